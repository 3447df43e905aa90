package compra.graficos;

import static compra.FiltroTela.campo;
import static compra.FiltroTela.sair;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import componente.EddyNumericField;
import compra.BaseTeste;
import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import net.sf.jasperreports.engine.JRPrintImage;
import net.sf.jasperreports.engine.JasperPrint;
import org.jfree.chart.ChartPanel;
import org.jfree.data.category.CategoryDataset;
import org.junit.Test;
import relatorio.Visor;

public class GraficoComprasFornecedorTeste extends BaseTeste {

    /** Job 48: the top two suppliers month by month, then one supplier by its code; printed with the chart. */
    @Test
    public void comprasDosFornecedoresEscolhidos() throws Exception {
        DadosPagamento.inserir();
        GraficoComprasFornecedor pan = new GraficoComprasFornecedor(null, acesso);
        new JPanel().add(pan);

        ((EddyNumericField) campo(pan, "txtNroFornecedores")).setText("2");
        ((JButton) campo(pan, "jButton1")).doClick();
        CategoryDataset d = grafico(pan);
        assertEquals(new HashSet<>(Arrays.asList("MERCADO CENTRAL", "POSTO BOA VIAGEM")), new HashSet<>(d.getRowKeys()));
        assertEquals(Arrays.asList("Março", "Abril"), d.getColumnKeys());
        assertEquals(300.0, d.getValue("MERCADO CENTRAL", "Março").doubleValue(), 0.001);
        assertEquals(100.0, d.getValue("POSTO BOA VIAGEM", "Março").doubleValue(), 0.001);
        assertEquals(50.0, d.getValue("POSTO BOA VIAGEM", "Abril").doubleValue(), 0.001);

        ((EddyNumericField) campo(pan, "txtNroFornecedores")).setText("");
        EddyNumericField codigo = campo(pan, "txtCodFornecedor");
        codigo.setText("3");
        sair(codigo);
        assertEquals("PAPELARIA ESCOLAR", ((JTextField) campo(pan, "txtFornecedor")).getText());
        ((JButton) campo(pan, "jButton1")).doClick();
        d = grafico(pan);
        assertEquals(Arrays.asList("PAPELARIA ESCOLAR"), d.getRowKeys());
        assertEquals(20.0, d.getValue("PAPELARIA ESCOLAR", "Maio").doubleValue(), 0.001);
        assertEquals(1, pan.getComponentCount() - 2);

        ((JButton) campo(pan, "btnImprimir")).doClick();
        List<JasperPrint> impressos = Visor.fechar();
        assertEquals(1, impressos.size());
        assertTrue(Visor.textos(impressos.get(0)).contains("COMPRAS POR FORNECEDOR"));
        assertTrue(impressos.get(0).getPages().get(0).getElements().stream().anyMatch(e -> e instanceof JRPrintImage));
    }

    /** Neither supplier nor count (also after the code was cleared) gives the panel's message. */
    @Test
    public void semFornecedorNemQuantidade() throws Exception {
        DadosPagamento.inserir();
        GraficoComprasFornecedor pan = new GraficoComprasFornecedor(null, acesso);
        ((JButton) campo(pan, "jButton1")).doClick();
        EddyNumericField codigo = campo(pan, "txtCodFornecedor");
        codigo.setText("1");
        sair(codigo);
        codigo.setText("");
        sair(codigo);
        ((JButton) campo(pan, "jButton1")).doClick();
        assertEquals(Arrays.asList("Favor, informar o fornecedor ou a quantidade de fornecedores a ser listada!",
                "Favor, informar o fornecedor ou a quantidade de fornecedores a ser listada!"), mensagens);
        assertEquals(null, ((BorderLayout) pan.getLayout()).getLayoutComponent(BorderLayout.CENTER));
    }

    static CategoryDataset grafico(JPanel pan) {
        ChartPanel c = (ChartPanel) ((BorderLayout) pan.getLayout()).getLayoutComponent(BorderLayout.CENTER);
        return c.getChart().getCategoryPlot().getDataset();
    }
}
