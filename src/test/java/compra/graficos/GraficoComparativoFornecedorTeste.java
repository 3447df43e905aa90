/*
 * Drives the supplier comparison pie panel with the payments Graficos inserts. Each test sets the
 * panel's private fields and clicks its generate button directly, then checks the pie's keys and
 * values, or the messages the program showed.
 */
package compra.graficos;

import static compra.Tela.campo;
import static compra.Tela.sair;
import static org.junit.Assert.assertEquals;

import componente.EddyNumericField;
import compra.BaseTeste;
import java.util.Arrays;
import javax.swing.JButton;
import javax.swing.JPanel;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.PieDataset;
import org.junit.Test;

public class GraficoComparativoFornecedorTeste extends BaseTeste {

    /** The top supplier against the rest, then one supplier by its code against the rest; printed with the chart. */
    @Test
    public void comparaFornecedoresEscolhidos() throws Exception {
        Graficos.inserirPagamentos();
        GraficoComparativoFornecedor pan = new GraficoComparativoFornecedor(null, acesso);
        // Puts the panel in a parent container before any chart is generated, as the main window's
        // body would hold it.
        new JPanel().add(pan);

        ((EddyNumericField) campo(pan, "txtNroFornecedores")).setText("1");
        ((JButton) campo(pan, "jButton1")).doClick();
        PieDataset d = pizza(pan);
        // The two slices total 300 + 170 = 470, so the leader's share is 300 / 470 and the rest is
        // 170 / 470, each label carrying two decimals.
        assertEquals(Arrays.asList("MERCADO CENTRAL - 63.82%", "OUTROS - 36.17%"), d.getKeys());
        assertEquals(300.0, d.getValue(0).doubleValue(), 0.001);
        assertEquals(170.0, d.getValue(1).doubleValue(), 0.001);

        ((EddyNumericField) campo(pan, "txtNroFornecedores")).setText("");
        EddyNumericField codigo = campo(pan, "txtCodFornecedor");
        codigo.setText("1");
        // Leaving the field runs its focus listeners, as a user tabbing out would, before the
        // chart is asked for.
        sair(codigo);
        ((JButton) campo(pan, "jButton1")).doClick();
        d = pizza(pan);
        assertEquals(Arrays.asList("POSTO BOA VIAGEM - 31.91%", "OUTROS - 68.08%"), d.getKeys());
        assertEquals(150.0, d.getValue(0).doubleValue(), 0.001);
        // After the second click the panel holds just one component beyond two, so the new chart
        // did not pile up beside the first.
        assertEquals(1, pan.getComponentCount() - 2);

        Graficos.imprimeComGrafico(pan, "COMPARATIVO DE FORNECEDORES");
    }

    /** A cleared supplier code with no count gives the panel's message instead of a chart of everyone. */
    @Test
    public void codigoApagado() throws Exception {
        Graficos.inserirPagamentos();
        GraficoComparativoFornecedor pan = new GraficoComparativoFornecedor(null, acesso);
        EddyNumericField codigo = campo(pan, "txtCodFornecedor");
        codigo.setText("1");
        sair(codigo);
        // Typing a code, leaving, then clearing and leaving again checks that a cleared code
        // counts as no supplier at all.
        codigo.setText("");
        sair(codigo);
        ((JButton) campo(pan, "jButton1")).doClick();
        // Exactly one message and no chart show that the click stopped at the check.
        assertEquals(Arrays.asList("Favor, informar o fornecedor ou a quantidade de fornecedores a ser listada!"), mensagens);
        assertEquals(null, Graficos.grafico(pan));
    }

    private static PieDataset pizza(JPanel pan) {
        return ((PiePlot) Graficos.grafico(pan).getChart().getPlot()).getDataset();
    }
}
