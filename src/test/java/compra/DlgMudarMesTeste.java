package compra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import componente.Propriedades;
import java.awt.Container;
import java.awt.Window;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DlgMudarMesTeste extends BaseTeste {

    @Before
    public void guardar() throws Exception {
        Sessao.iniciar();
    }

    @After
    public void fechar() throws Exception {
        Sessao.encerrar();
    }

    private static Window abrir(FrmPrincipal frm) throws Exception {
        Sessao.clicarSemEsperar(frm.itmMes);
        Window dlg = Cliques.janela("Imprimir");
        assertNotNull(dlg);
        return dlg;
    }

    private static String texto(FrmPrincipal frm, String campo) throws Exception {
        return ((JLabel) FiltroTela.campo(frm, campo)).getText();
    }

    /** Job 55: Cancelar keeps the month; Ok changes the competência, acesso.ini, the status bar and the "Gastos Mensais" box. */
    @Test
    public void alteraMesDeTrabalho() throws Exception {
        exec("INSERT INTO CONTABIL_PREVISAO_DESPESA (ID_ORGAO, ID_EXERCICIO, ID_FICHA, MES, VALOR) VALUES ('010000', 2024, 1, 3, 1000)");
        exec("INSERT INTO CONTABIL_PREVISAO_DESPESA (ID_ORGAO, ID_EXERCICIO, ID_FICHA, MES, VALOR) VALUES ('010000', 2024, 1, 5, 250)");
        exec("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, DATA) VALUES (1, 2024, '010000', '2024-05-10')");
        exec("INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, VALOR) VALUES (1, 1, 2024, '010000', 80)");
        FrmPrincipal frm = Sessao.entrarComoAdmin();

        Window dlg = abrir(frm);
        JComboBox<?> txtMes = FiltroTela.campo(dlg, "txtMes");
        assertEquals(2, txtMes.getSelectedIndex());
        SwingUtilities.invokeAndWait(() -> txtMes.setSelectedIndex(4));
        Sessao.clicar(Cliques.achar((Container) dlg, JButton.class, "F5 - Cancelar"));
        assertEquals(3, Global.Competencia.mes);

        dlg = abrir(frm);
        JComboBox<?> txtMes2 = FiltroTela.campo(dlg, "txtMes");
        SwingUtilities.invokeAndWait(() -> txtMes2.setSelectedIndex(4));
        Sessao.clicar(Cliques.achar((Container) dlg, JButton.class, "F6 - Ok"));

        assertTrue(!dlg.isShowing());
        assertEquals(5, Global.Competencia.mes);
        Propriedades p = new Propriedades("acesso.ini");
        p.carregar();
        assertEquals("5", p.getProperty("ultimo_mes"));
        assertEquals("Maio de 2024", texto(frm, "lblCompetencia"));
        assertEquals("Gastos Mensais - Maio/2024", texto(frm, "labTitulo"));
        assertEquals("Previsão de Despesa: 250,00", texto(frm, "labPrevisao"));
        assertEquals("Total Despesas: 80,00", texto(frm, "labGasto"));
    }
}
