/*
 * Opens the spend-by-month chart from the main window's menu after an admin login. The test checks
 * its monthly totals, prints it and closes it, then builds one panel directly for another
 * exercício.
 */
package compra.graficos;

import static compra.Tela.campo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import compra.BaseTeste;
import compra.FrmPrincipal;
import compra.Global;
import compra.Sessao;
import compra.Tela;
import java.util.Arrays;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import org.jfree.data.category.CategoryDataset;
import org.junit.Rule;
import org.junit.Test;

public class GraficoGastoFornecedorTeste extends BaseTeste {

    /**
     * The rule puts Global back after the test, which also undoes the exercício set to 2023 below.
     */
    @Rule
    public final Sessao sessao = new Sessao();

    /**
     * From its menu in the main window: the month-by-month spend of the exercício, drawn
     * when the panel opens, then printed; F12 - Fechar goes back to the dashboard. Another
     * exercício, other months.
     */
    @Test
    public void gastosPorMes() throws Exception {
        Graficos.inserirPagamentos();
        FrmPrincipal frm = Sessao.entrarComoAdmin();
        Tela.clicar((JMenuItem) campo(frm, "itmGraficoGastosFornecedor"));
        JPanel corpo = campo(frm, "pnlCorpo");
        GraficoGastoFornecedor pan = Tela.achar(corpo, GraficoGastoFornecedor.class, null);
        CategoryDataset d = Graficos.barras(pan);
        assertEquals(Arrays.asList("Março", "Abril", "Maio"), d.getColumnKeys());
        // The single row "x" holds each month's total: March 400 = 300 + 100, and 400 + 50 + 20 =
        // 470 is the sum the comparison chart splits.
        assertEquals(400.0, d.getValue("x", "Março").doubleValue(), 0.001);
        assertEquals(50.0, d.getValue("x", "Abril").doubleValue(), 0.001);
        assertEquals(20.0, d.getValue("x", "Maio").doubleValue(), 0.001);

        Graficos.imprimeComGrafico(pan, "GASTOS COM FORNECEDORES");

        Tela.clicar((JButton) campo(pan, "btnFechar"));
        // Closing puts the dashboard panel back as the body's first component.
        assertSame(campo(frm, "pnlCorpoPadrao"), corpo.getComponent(0));

        Global.exercicio = 2023;
        // No button is clicked here: the chart is already drawn once the panel is built, this time
        // for 2023.
        d = Graficos.barras(new GraficoGastoFornecedor(null, acesso));
        assertEquals(Arrays.asList("Março"), d.getColumnKeys());
        assertEquals(5000.0, d.getValue("x", "Março").doubleValue(), 0.001);
    }
}
