package compra.graficos;

import static compra.BaseTeste.exec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import compra.Tela;
import java.awt.BorderLayout;
import java.sql.Date;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JPanel;
import net.sf.jasperreports.engine.JRPrintImage;
import net.sf.jasperreports.engine.JasperPrint;
import org.jfree.chart.ChartPanel;
import org.jfree.data.category.CategoryDataset;

/** The chart panels' tests: the suppliers' payments they sum, the chart drawn and the chart printed. */
class Graficos {

    /**
     * 2024, not annulled, supplier type 1: POSTO 100 (March) + 50 (April), MERCADO 300 (March),
     * PAPELARIA 20 (May). Left out: an annulled payment, a type-2 supplier, another exercise.
     */
    static void inserirPagamentos() throws Exception {
        fornecedor(1, "POSTO BOA VIAGEM", 1);
        fornecedor(2, "MERCADO CENTRAL", 1);
        fornecedor(3, "PAPELARIA ESCOLAR", 1);
        fornecedor(4, "SERVIDOR JOAO", 2);
        empenho(1, 1, 2024);
        empenho(2, 2, 2024);
        empenho(3, 3, 2024);
        empenho(4, 4, 2024);
        // Empenho 5 ties POSTO to 2023, so its 5000 falls in the other exercise rather than in
        // 2024's March.
        empenho(5, 1, 2023);
        pagamento(1, 100, "2024-03-10", "N");
        pagamento(1, 50, "2024-04-10", "N");
        // ANULACAO 'S' marks the annulled payment, which keeps April's sum at 50 instead of 750.
        pagamento(1, 700, "2024-04-11", "S");
        pagamento(2, 300, "2024-03-15", "N");
        pagamento(3, 20, "2024-05-02", "N");
        // Empenho 4 belongs to the type-2 supplier, so this 999 in March must not reach the chart.
        pagamento(4, 999, "2024-03-20", "N");
        pagamento(5, 5000, "2023-03-20", "N");
    }

    private static void fornecedor(int id, String nome, int tipo) throws Exception {
        exec("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, ID_TIPO) VALUES (?, '010000', ?, ?)", id, nome, tipo);
    }

    private static void empenho(int id, int fornecedor, int exercicio) throws Exception {
        exec("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, TIPO_DESPESA, ID_FORNECEDOR, ID_EXERCICIO, ID_ORGAO) VALUES (?, ?, 'EMO', ?, ?, '010000')",
                id, id, fornecedor, exercicio);
    }

    private static void pagamento(int empenho, double valor, String data, String anulacao) throws Exception {
        exec("INSERT INTO CONTABIL_PAGAMENTO (ID_REGEMPENHO, VALOR, DATA, ANULACAO) VALUES (?, ?, ?, ?)", empenho, valor, Date.valueOf(data), anulacao);
    }

    /** The chart in the panel's centre. */
    static ChartPanel grafico(JPanel pan) {
        // This assumes the panel uses a BorderLayout with a ChartPanel in the centre; anything
        // else fails the cast.
        return (ChartPanel) ((BorderLayout) pan.getLayout()).getLayoutComponent(BorderLayout.CENTER);
    }

    /** The data of the panel's bar chart. */
    static CategoryDataset barras(JPanel pan) {
        return grafico(pan).getChart().getCategoryPlot().getDataset();
    }

    /** "Imprimir" shows one report with the title and the chart's image. */
    static void imprimeComGrafico(JPanel pan, String titulo) {
        ((JButton) Tela.campo(pan, "btnImprimir")).doClick();
        List<JasperPrint> impressos = Tela.relatorios();
        // The click must produce exactly one report, and only its first page is searched for the
        // image.
        assertEquals(1, impressos.size());
        assertTrue(Tela.textos(impressos.get(0)).contains(titulo));
        assertTrue(impressos.get(0).getPages().get(0).getElements().stream().anyMatch(e -> e instanceof JRPrintImage));
    }
}
