/*
 * Exercises the login window: how its órgão, exercício and month combos are filled and
 * preselected, and what entering stores in Global and in acesso.ini. It also covers which missing
 * choice is refused first, and how logoff from the main window leads back to a fresh login.
 * Sessao.abrirLogin takes acesso.ini entries as "key=value" strings, and Sessao.entrar types a
 * user and password. The message list and the queued answers stand for the dialogs.
 */
package compra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import componente.Propriedades;
import eddydata.modelo.Login2;
import java.time.LocalDate;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.Timer;
import org.junit.Rule;
import org.junit.Test;

public class LoginTeste extends BaseTeste {

    @Rule
    public final Sessao sessao = new Sessao();

    /** The login window fills its combos from the database and acesso.ini; entering loads the session and opens the main window. */
    @Test
    public void entraComOrgaoExercicioEMes() throws Exception {
        int anoServidor = LocalDate.now().getYear();
        // The current year must exist as an exercício for the combo to preselect it.
        exec("INSERT INTO EXERCICIO (ID_EXERCICIO) VALUES (?)", anoServidor);
        exec("INSERT INTO CONTABIL_ORGAO (ID_ORGAO, NOME) VALUES ('020000', 'CAMARA MUNICIPAL')");
        // Parameters for órgão 020000 in 2024: monthly quota 'S' and a signature, both of which
        // the session loads on entering.
        exec("INSERT INTO COMPRA_PARAMETRO (ID_EXERCICIO, ID_ORGAO, COTA_MENSAL, ASSINATURA) VALUES (2024, '020000', 'S', 'JOSE DA SILVA')");
        // Stock 7 and unit 020100 for user 1 in 2024 should become Global.id_estoque and
        // Global.id_unidade.
        exec("INSERT INTO ADMINISTRACAO_USUARIO (ID_USUARIO, ID_EXERCICIO, ID_ESTOQUE, ID_UNIDADE) VALUES (1, 2024, 7, '020100')");
        // Clearing these globals first means each later assertion shows that the login set the
        // value.
        Global.Orgao.nome = null;
        Global.Competencia.mes = 0;
        Global.exercicio = 0;
        Global.id_estoque = 0;
        Global.cotaMensal = false;

        Login2 login = Sessao.abrirLogin("ultimo_orgao=020000", "ultimo_mes=5");
        CorpoLogin corpo = Tela.achar(login, CorpoLogin.class, null);
        JComboBox<?> txtExercicio = Tela.campo(corpo, "txtExercicio");
        JComboBox<?> txtMes = Tela.campo(corpo, "txtMes");
        assertEquals("02.00.00 - CAMARA MUNICIPAL", String.valueOf(((JComboBox<?>) Tela.campo(corpo, "txtOrgao")).getSelectedItem()));
        // ultimo_mes=5 selects May, which is index 4 because January is index 0.
        assertEquals(4, txtMes.getSelectedIndex());
        // the exercício preselected is the database clock's year
        assertEquals(String.valueOf(anoServidor), String.valueOf(txtExercicio.getSelectedItem()));
        // Index 0 picks 2024 here, the year the parameter and user rows belong to, as the
        // assertions after entering show.
        txtExercicio.setSelectedIndex(0);

        Sessao.entrar(login, "ADMIN", "admin");

        FrmPrincipal frm = Global.principal;
        assertNotNull(frm);
        assertTrue(frm.isShowing());
        assertFalse(login.isDisplayable());
        assertEquals(2024, Global.exercicio);
        assertEquals("020000", Global.Orgao.id);
        assertEquals("CAMARA MUNICIPAL", Global.Orgao.nome);
        assertEquals(5, Global.Competencia.mes);
        assertEquals(2024, Global.Competencia.ano);
        assertEquals("ADMIN", Global.Usuario.login);
        assertTrue(Global.administrador);
        assertEquals(7, Global.id_estoque);
        assertEquals("020100", Global.id_unidade);
        assertTrue(Global.cotaMensal);
        assertEquals("JOSE DA SILVA", Global.assinatura);
        // Reloads acesso.ini from disk, where the login wrote back the chosen exercício, órgão and
        // month as the next defaults.
        Propriedades p = new Propriedades("acesso.ini");
        p.carregar();
        assertEquals("2024", p.getProperty("ultimo_exercicio"));
        assertEquals("020000", p.getProperty("ultimo_orgao"));
        assertEquals("5", p.getProperty("ultimo_mes"));
    }

    /** Without a month, órgão or exercício chosen the login refuses and the window stays. */
    @Test
    public void recusaSemOrgaoExercicioOuMes() throws Exception {
        // Set to null first so the final assertNull shows that no main window was opened.
        Global.principal = null;
        Login2 login = Sessao.abrirLogin("ultimo_orgao=010000");
        CorpoLogin corpo = Tela.achar(login, CorpoLogin.class, null);
        JComboBox<?> txtOrgao = Tela.campo(corpo, "txtOrgao");
        JComboBox<?> txtExercicio = Tela.campo(corpo, "txtExercicio");

        // no "ultimo_mes" in acesso.ini: no month selected
        Sessao.entrar(login, "ADMIN", "admin");
        // The month is checked before the órgão and the exercício, so each step below fixes one
        // choice and meets the next refusal.
        assertEquals("Selecione um mês de trabalho!", mensagens.get(0));

        ((JComboBox<?>) Tela.campo(corpo, "txtMes")).setSelectedIndex(2);
        // Index -1 clears the selection, which leaves the órgão as the only missing choice.
        txtOrgao.setSelectedIndex(-1);
        Sessao.entrar(login, "ADMIN", "admin");
        assertEquals("Selecione um órgão!", mensagens.get(1));

        txtOrgao.setSelectedIndex(0);
        txtExercicio.setSelectedIndex(-1);
        Sessao.entrar(login, "ADMIN", "admin");
        assertEquals("Selecione um exercício!", mensagens.get(2));

        // After three refusals the login window is still up.
        assertTrue(login.isShowing());
        assertNull(Global.principal);
    }

    /** Manutenção > Fazer logoff asks, and on "Sim" closes the main window and shows the login again. */
    @Test
    public void logoffVoltaAoLogin() throws Exception {
        FrmPrincipal frm = Sessao.entrarComoAdmin();
        JMenuItem itmLogoff = frm.itmLogoff;

        // The queued 1 answers the confirmation with "Não", so the main window stays and no new
        // login window exists.
        respostas.add(1);
        Tela.clicar(itmLogoff);
        assertEquals("Deseja efetuar logoff?", mensagens.get(0));
        assertTrue(frm.isShowing());
        assertNull(Sessao.login());

        // The queued 0 confirms: the main window is disposed and its RCMS timer stops.
        respostas.add(0);
        Tela.clicar(itmLogoff);
        assertFalse(frm.isDisplayable());
        Tela.esperarEdt();
        Timer atualizador = Tela.campo(frm, "atualizadorRCMS");
        assertFalse(atualizador.isRunning());
        Login2 login = Sessao.login();
        assertNotNull(login);
        // the new login window has its own connection and filled combos; a new session can start
        assertEquals(2, ((JComboBox<?>) Tela.campo(Tela.achar(login, CorpoLogin.class, null), "txtMes")).getSelectedIndex());
        Sessao.entrar(login, "ADMIN", "admin");
        assertTrue(Global.principal.isShowing());
        // The new session builds a new main window rather than reusing the closed one.
        assertFalse(Global.principal == frm);
    }
}
