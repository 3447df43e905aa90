package compra.graficos;

import static compra.FiltroTela.campo;
import static compra.FiltroTela.sair;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import componente.EddyNumericField;
import compra.BaseTeste;
import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JPanel;
import net.sf.jasperreports.engine.JRPrintImage;
import net.sf.jasperreports.engine.JasperPrint;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.PieDataset;
import org.junit.Test;
import relatorio.Visor;

public class GraficoComparativoFornecedorTeste extends BaseTeste {

    /** Job 50: the top supplier against the rest, then one supplier by its code against the rest; printed with the chart. */
    @Test
    public void comparaFornecedoresEscolhidos() throws Exception {
        DadosPagamento.inserir();
        GraficoComparativoFornecedor pan = new GraficoComparativoFornecedor(null, acesso);
        new JPanel().add(pan);

        ((EddyNumericField) campo(pan, "txtNroFornecedores")).setText("1");
        ((JButton) campo(pan, "jButton1")).doClick();
        PieDataset d = pizza(pan);
        assertEquals(Arrays.asList("MERCADO CENTRAL - 63.82%", "OUTROS - 36.17%"), d.getKeys());
        assertEquals(300.0, d.getValue(0).doubleValue(), 0.001);
        assertEquals(170.0, d.getValue(1).doubleValue(), 0.001);

        ((EddyNumericField) campo(pan, "txtNroFornecedores")).setText("");
        EddyNumericField codigo = campo(pan, "txtCodFornecedor");
        codigo.setText("1");
        sair(codigo);
        ((JButton) campo(pan, "jButton1")).doClick();
        d = pizza(pan);
        assertEquals(Arrays.asList("POSTO BOA VIAGEM - 31.91%", "OUTROS - 68.08%"), d.getKeys());
        assertEquals(150.0, d.getValue(0).doubleValue(), 0.001);
        assertEquals(1, pan.getComponentCount() - 2);

        ((JButton) campo(pan, "btnImprimir")).doClick();
        List<JasperPrint> impressos = Visor.fechar();
        assertEquals(1, impressos.size());
        assertTrue(Visor.textos(impressos.get(0)).contains("COMPARATIVO DE FORNECEDORES"));
        assertTrue(impressos.get(0).getPages().get(0).getElements().stream().anyMatch(e -> e instanceof JRPrintImage));
    }

    /** A cleared supplier code with no count gives the panel's message instead of a chart of everyone. */
    @Test
    public void codigoApagado() throws Exception {
        DadosPagamento.inserir();
        GraficoComparativoFornecedor pan = new GraficoComparativoFornecedor(null, acesso);
        EddyNumericField codigo = campo(pan, "txtCodFornecedor");
        codigo.setText("1");
        sair(codigo);
        codigo.setText("");
        sair(codigo);
        ((JButton) campo(pan, "jButton1")).doClick();
        assertEquals(Arrays.asList("Favor, informar o fornecedor ou a quantidade de fornecedores a ser listada!"), mensagens);
        assertEquals(null, ((BorderLayout) pan.getLayout()).getLayoutComponent(BorderLayout.CENTER));
    }

    private static PieDataset pizza(JPanel pan) {
        ChartPanel c = (ChartPanel) ((BorderLayout) pan.getLayout()).getLayoutComponent(BorderLayout.CENTER);
        return ((PiePlot) c.getChart().getPlot()).getDataset();
    }
}
