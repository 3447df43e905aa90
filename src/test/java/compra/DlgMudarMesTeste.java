/*
 * Checks the dialog that changes the working month from the main window. Each opening goes through
 * the menu item and the window titled "Imprimir", and the month combo is changed on the Swing
 * event thread. Cancel must leave Global.Competencia.mes untouched. Ok must set it, write it to
 * acesso.ini as ultimo_mes and refresh the status bar and the monthly spending box.
 */
package compra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import componente.Propriedades;
import java.awt.Container;
import java.awt.Window;
import javax.swing.JButton;
import javax.swing.JComboBox;
import org.junit.Rule;
import org.junit.Test;

public class DlgMudarMesTeste extends BaseTeste {

    @Rule
    public final Sessao sessao = new Sessao();

    /**
     * The click does not wait for the handler; the dialog is found afterwards by its title, and a
     * null lookup fails the test.
     */
    private static Window abrir(FrmPrincipal frm) throws Exception {
        Tela.clicarSemEsperar(frm.itmMes);
        Window dlg = Tela.janela("Imprimir");
        assertNotNull(dlg);
        return dlg;
    }

    /** Cancelar keeps the month; Ok changes the competência, acesso.ini, the status bar and the "Gastos Mensais" box. */
    @Test
    public void alteraMesDeTrabalho() throws Exception {
        // Forecasts for months 3 and 5 and an 80 OF item dated May, so after switching to May the
        // box shows 250,00 and 80,00 rather than March's 1000.
        exec("INSERT INTO CONTABIL_PREVISAO_DESPESA (ID_ORGAO, ID_EXERCICIO, ID_FICHA, MES, VALOR) VALUES ('010000', 2024, 1, 3, 1000)");
        exec("INSERT INTO CONTABIL_PREVISAO_DESPESA (ID_ORGAO, ID_EXERCICIO, ID_FICHA, MES, VALOR) VALUES ('010000', 2024, 1, 5, 250)");
        exec("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, DATA) VALUES (1, 2024, '010000', '2024-05-10')");
        exec("INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, VALOR) VALUES (1, 1, 2024, '010000', 80)");
        FrmPrincipal frm = Sessao.entrarComoAdmin();

        Window dlg = abrir(frm);
        JComboBox<?> txtMes = Tela.campo(dlg, "txtMes");
        // Index 2 is month 3: the combo is zero-based against month numbers.
        assertEquals(2, txtMes.getSelectedIndex());
        Tela.naEdt(() -> txtMes.setSelectedIndex(4));
        Tela.clicar(Tela.achar((Container) dlg, JButton.class, "F5 - Cancelar"));
        // The month chosen before Cancel (index 4) must have been discarded.
        assertEquals(3, Global.Competencia.mes);

        dlg = abrir(frm);
        JComboBox<?> txtMes2 = Tela.campo(dlg, "txtMes");
        Tela.naEdt(() -> txtMes2.setSelectedIndex(4));
        // Index 4 is month 5, later shown as "Maio de 2024".
        Tela.clicar(Tela.achar((Container) dlg, JButton.class, "F6 - Ok"));

        assertTrue(!dlg.isShowing());
        assertEquals(5, Global.Competencia.mes);
        // acesso.ini is read back from disk to prove the month was persisted, not only kept in
        // Global.
        Propriedades p = new Propriedades("acesso.ini");
        p.carregar();
        assertEquals("5", p.getProperty("ultimo_mes"));
        assertEquals("Maio de 2024", Tela.texto(frm, "lblCompetencia"));
        assertEquals("Gastos Mensais - Maio/2024", Tela.texto(frm, "labTitulo"));
        assertEquals("Previsão de Despesa: 250,00", Tela.texto(frm, "labPrevisao"));
        assertEquals("Total Despesas: 80,00", Tela.texto(frm, "labGasto"));
    }
}
