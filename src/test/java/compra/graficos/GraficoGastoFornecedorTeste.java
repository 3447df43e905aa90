package compra.graficos;

import static compra.FiltroTela.campo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import compra.BaseTeste;
import compra.FrmPrincipal;
import compra.Global;
import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.Timer;
import net.sf.jasperreports.engine.JRPrintImage;
import net.sf.jasperreports.engine.JasperPrint;
import org.jfree.data.category.CategoryDataset;
import org.junit.Test;
import relatorio.Visor;

public class GraficoGastoFornecedorTeste extends BaseTeste {

    /**
     * Job 49, from its menu in the main window: the month-by-month spend of the exercício, drawn
     * when the panel opens, then printed; F12 - Fechar goes back to the dashboard. Another
     * exercício, other months.
     */
    @Test
    public void gastosPorMes() throws Exception {
        DadosPagamento.inserir();
        FrmPrincipal frm = new FrmPrincipal(acesso); // never shown: closing it would end the JVM
        ((Timer) campo(frm, "atualizadorRCMS")).stop();
        ((JMenuItem) campo(frm, "itmGraficoGastosFornecedor")).doClick();
        JPanel corpo = campo(frm, "pnlCorpo");
        GraficoGastoFornecedor pan = procurar(corpo);
        CategoryDataset d = GraficoComprasFornecedorTeste.grafico(pan);
        assertEquals(Arrays.asList("Março", "Abril", "Maio"), d.getColumnKeys());
        assertEquals(400.0, d.getValue("x", "Março").doubleValue(), 0.001);
        assertEquals(50.0, d.getValue("x", "Abril").doubleValue(), 0.001);
        assertEquals(20.0, d.getValue("x", "Maio").doubleValue(), 0.001);

        ((JButton) campo(pan, "btnImprimir")).doClick();
        List<JasperPrint> impressos = Visor.fechar();
        assertEquals(1, impressos.size());
        assertTrue(Visor.textos(impressos.get(0)).contains("GASTOS COM FORNECEDORES"));
        assertTrue(impressos.get(0).getPages().get(0).getElements().stream().anyMatch(e -> e instanceof JRPrintImage));

        ((JButton) campo(pan, "btnFechar")).doClick();
        assertSame(campo(frm, "pnlCorpoPadrao"), corpo.getComponent(0));

        Global.exercicio = 2023;
        d = GraficoComprasFornecedorTeste.grafico(new GraficoGastoFornecedor(null, acesso));
        assertEquals(Arrays.asList("Março"), d.getColumnKeys());
        assertEquals(5000.0, d.getValue("x", "Março").doubleValue(), 0.001);
    }

    private static GraficoGastoFornecedor procurar(Container c) {
        for (Component f : c.getComponents()) {
            if (f instanceof GraficoGastoFornecedor) {
                return (GraficoGastoFornecedor) f;
            }
            if (f instanceof Container && procurar((Container) f) != null) {
                return procurar((Container) f);
            }
        }
        return null;
    }
}
