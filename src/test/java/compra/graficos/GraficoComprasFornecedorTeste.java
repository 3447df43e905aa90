/*
 * Drives the supplier purchases bar chart panel with the payments Graficos inserts, setting
 * private fields and clicking the generate button directly. The dataset has one row per supplier
 * and one column per month. A second test checks the message when neither a supplier nor a count
 * is given.
 */
package compra.graficos;

import static compra.Tela.campo;
import static compra.Tela.sair;
import static org.junit.Assert.assertEquals;

import componente.EddyNumericField;
import compra.BaseTeste;
import compra.Tela;
import java.util.Arrays;
import java.util.HashSet;
import javax.swing.JButton;
import javax.swing.JPanel;
import org.jfree.data.category.CategoryDataset;
import org.junit.Test;

public class GraficoComprasFornecedorTeste extends BaseTeste {

    /** The top two suppliers month by month, then one supplier by its code; printed with the chart. */
    @Test
    public void comprasDosFornecedoresEscolhidos() throws Exception {
        Graficos.inserirPagamentos();
        GraficoComprasFornecedor pan = new GraficoComprasFornecedor(null, acesso);
        new JPanel().add(pan);

        ((EddyNumericField) campo(pan, "txtNroFornecedores")).setText("2");
        ((JButton) campo(pan, "jButton1")).doClick();
        CategoryDataset d = Graficos.barras(pan);
        // Rows are compared as sets, so their order is not part of the check; the month columns
        // keep their order.
        assertEquals(new HashSet<>(Arrays.asList("MERCADO CENTRAL", "POSTO BOA VIAGEM")), new HashSet<>(d.getRowKeys()));
        assertEquals(Arrays.asList("Março", "Abril"), d.getColumnKeys());
        // These agree with the comparison chart: MERCADO CENTRAL 300 in March, POSTO BOA VIAGEM
        // 100 + 50 = 150 over two months.
        assertEquals(300.0, d.getValue("MERCADO CENTRAL", "Março").doubleValue(), 0.001);
        assertEquals(100.0, d.getValue("POSTO BOA VIAGEM", "Março").doubleValue(), 0.001);
        assertEquals(50.0, d.getValue("POSTO BOA VIAGEM", "Abril").doubleValue(), 0.001);

        ((EddyNumericField) campo(pan, "txtNroFornecedores")).setText("");
        EddyNumericField codigo = campo(pan, "txtCodFornecedor");
        codigo.setText("3");
        sair(codigo);
        // Leaving the code field fills in the supplier's name before any chart is generated.
        assertEquals("PAPELARIA ESCOLAR", Tela.texto(pan, "txtFornecedor"));
        ((JButton) campo(pan, "jButton1")).doClick();
        d = Graficos.barras(pan);
        // Only the chosen supplier's row is present, and May is the month it is checked in.
        assertEquals(Arrays.asList("PAPELARIA ESCOLAR"), d.getRowKeys());
        assertEquals(20.0, d.getValue("PAPELARIA ESCOLAR", "Maio").doubleValue(), 0.001);
        assertEquals(1, pan.getComponentCount() - 2);

        Graficos.imprimeComGrafico(pan, "COMPRAS POR FORNECEDOR");
    }

    /** Neither supplier nor count (also after the code was cleared) gives the panel's message. */
    @Test
    public void semFornecedorNemQuantidade() throws Exception {
        Graficos.inserirPagamentos();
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
        assertEquals(null, Graficos.grafico(pan));
    }
}
