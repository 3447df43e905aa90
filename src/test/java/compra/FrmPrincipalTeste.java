/*
 * Drives the main window after an administrator login or a profile-limited login, and checks what
 * it shows and what it enables. Each test fills tables through exec, logs in through Sessao, and
 * reaches widgets by field name through Tela. painelDoUsuario checks the pending-RCMS list, the
 * month's spending labels and the status bar, then fires the list timer by hand.
 * submenuDeConsultasPersonalizadas waits for the custom-query menu to fill. perfilBloqueiaMenus
 * checks the menu items and dashboard links that a profile denies. cadastrosAbremEVoltam opens
 * each Cadastro screen and closes it again.
 */
package compra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import componente.CampoValor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import org.junit.Rule;
import org.junit.Test;

public class FrmPrincipalTeste extends BaseTeste {

    /**
     * Declared as a JUnit rule so that it wraps each test; the tests also call its static entry
     * methods.
     */
    @Rule
    public final Sessao sessao = new Sessao();

    /**
     * Inserts RCMS id with one supplier item marked as winner (VENCEDOR 'S') at valorVencedor,
     * using id for both rows. The date is built as "2024-03-0" + id, so id must be a single digit:
     * id 1 gives 2024-03-01.
     */
    private static void inserirRcms(int id, String autorizado, String cotacao, double valorVencedor) throws Exception {
        exec("INSERT INTO RCMS (ID_RCMS, ID_EXERCICIO, ID_ORGAO, DATA, ID_DESTINO, AUTORIZADO, COTACAO) VALUES (?, 2024, '010000', ?, 3, ?, ?)",
                id, java.sql.Date.valueOf("2024-03-0" + id), autorizado, cotacao);
        exec("INSERT INTO RCMS_FORNECE_ITEM (ID_REGRCMS, ID_FORNECEDOR, ID_RCMS, ID_EXERCICIO, ID_ORGAO, VALOR, VENCEDOR) VALUES (?, 1, ?, 2024, '010000', ?, 'S')",
                id, id, valorVencedor);
    }

    /** The dashboard lists the RCMS awaiting authorisation (refreshed by its timer), the month's spending and the status bar. */
    @Test
    public void painelDoUsuario() throws Exception {
        // Destino 3 is the one every RCMS from inserirRcms points to, and its name appears in each
        // list line.
        exec("INSERT INTO ESTOQUE_DESTINO (ID_DESTINO, NOME) VALUES (3, 'ESCOLA CENTRAL')");
        // Only this RCMS should be listed: it is not authorised, it is in cotação, and its winning
        // value is 50.
        inserirRcms(1, "N", "S", 50);
        inserirRcms(2, "S", "N", 50);  // already authorised
        inserirRcms(3, "N", "N", 0);   // no winning value
        // Both forecasts are for ficha 1. Only the March one (1000) belongs to the working month,
        // so labPrevisao shows 1.000,00 and the April 70 is left out.
        exec("INSERT INTO CONTABIL_PREVISAO_DESPESA (ID_ORGAO, ID_EXERCICIO, ID_FICHA, MES, VALOR) VALUES ('010000', 2024, 1, 3, 1000)");
        exec("INSERT INTO CONTABIL_PREVISAO_DESPESA (ID_ORGAO, ID_EXERCICIO, ID_FICHA, MES, VALOR) VALUES ('010000', 2024, 1, 4, 70)");
        // OF 1 falls in March: items 100 + 250 = 350, minus discount 5, plus IPI 2, gives 347. OF
        // 2 (900) falls in April and is not counted.
        exec("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, DATA, VL_DESCONTO, VL_IPI) VALUES (1, 2024, '010000', '2024-03-10', 5, 2)");
        exec("INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, VALOR) VALUES (1, 1, 2024, '010000', 100)");
        exec("INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, VALOR) VALUES (3, 1, 2024, '010000', 250)");
        exec("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, DATA) VALUES (2, 2024, '010000', '2024-04-10')");
        exec("INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, VALOR) VALUES (2, 2, 2024, '010000', 900)");
        // a denial stored for the administrator's profile is not applied
        exec("INSERT INTO USUARIO_PERMISSAO (ID_PERFIL, ITEM, ACAO) VALUES (0, 'Principal, CADASTRO, ESTOQUE', 'N')");

        FrmPrincipal frm = Sessao.entrarComoAdmin();

        JList<?> lista = Tela.campo(frm, "listRequisicao");
        ListModel<?> m = lista.getModel();
        // Of the three RCMS only id 1 passes the filters, so the model holds one entry whose id is
        // "1".
        assertEquals(1, m.getSize());
        assertEquals("1", ((CampoValor) m.getElementAt(0)).getId());
        String linha = m.getElementAt(0).toString();
        // The line starts with the id padded to four digits, then the dd/MM/yyyy date, then the
        // destino name, and ends with the cotação status.
        assertTrue(linha, linha.startsWith("0001  01/03/2024  ESCOLA CENTRAL"));
        assertTrue(linha, linha.trim().endsWith("EM COTAÇÃO"));
        assertEquals("Gastos Mensais - Março/2024", Tela.texto(frm, "labTitulo"));
        assertEquals("Previsão de Despesa: 1.000,00", Tela.texto(frm, "labPrevisao"));
        // OF 1's discount and IPI count once, not once per item
        assertEquals("Total Despesas: 347,00", Tela.texto(frm, "labGasto"));
        assertEquals("PREFEITURA DE TESTE", Tela.texto(frm, "lblOrgao"));
        assertEquals("Março de 2024", Tela.texto(frm, "lblCompetencia"));
        assertEquals(componente.Util.hoje(), Tela.texto(frm, "lblData"));
        assertEquals("ADMINISTRADOR", frm.lblUsuario.getText());
        assertTrue(((JMenuItem) Tela.campo(frm, "itemEstoque")).isEnabled());

        // the timer refreshes the list every 30 s
        Timer atualizador = Tela.campo(frm, "atualizadorRCMS");
        assertTrue(atualizador.isRunning());
        assertEquals(30000, atualizador.getDelay());
        // Marking RCMS 2 as unauthorised makes it one more row for the next refresh to list.
        exec("UPDATE RCMS SET AUTORIZADO = 'N' WHERE ID_RCMS = 2");
        // Calling the timer's listeners on the event thread runs one refresh now instead of after
        // 30 s. The list then holds RCMS 1 and 2.
        SwingUtilities.invokeAndWait(() -> {
            for (ActionListener l : atualizador.getActionListeners()) {
                l.actionPerformed(new ActionEvent(atualizador, ActionEvent.ACTION_PERFORMED, null));
            }
        });
        assertEquals(2, lista.getModel().getSize());

        // a dashboard link opens its panel
        Tela.clicarLink(frm, "Fornecedores");
        assertTrue(Tela.achar(frm.getContentPane(), JLabel.class, "Fornecedor").isShowing());
        Tela.fecharTela(frm.getContentPane());
        assertTrue(((JPanel) Tela.campo(frm, "pnlCorpoPadrao")).isShowing());
    }

    /** "Consultas Personalizadas" holds the system's queries, under their menu's name or straight under it. */
    @Test
    public void submenuDeConsultasPersonalizadas() throws Exception {
        // One menu holds two queries, one query has no menu, and one belongs to another
        // application (CONTABIL) and must not appear.
        exec("INSERT INTO CONSULTA_MENU (ID_CONSULTA_MENU, NOME) VALUES (1, 'FINANCEIRO')");
        exec("INSERT INTO CONSULTA_PERSONALIZADA (ID_CONSULTA, NOME, ID_CONSULTA_MENU, ID_APLICATIVO) VALUES (1, 'GASTOS POR FICHA', 1, 'COMPRA')");
        exec("INSERT INTO CONSULTA_PERSONALIZADA (ID_CONSULTA, NOME, ID_CONSULTA_MENU, ID_APLICATIVO) VALUES (2, 'ATRASOS', 1, 'COMPRA')");
        exec("INSERT INTO CONSULTA_PERSONALIZADA (ID_CONSULTA, NOME, ID_CONSULTA_MENU, ID_APLICATIVO) VALUES (3, 'LISTA SIMPLES', NULL, 'COMPRA')");
        exec("INSERT INTO CONSULTA_PERSONALIZADA (ID_CONSULTA, NOME, ID_CONSULTA_MENU, ID_APLICATIVO) VALUES (4, 'DE OUTRO SISTEMA', NULL, 'CONTABIL')");

        FrmPrincipal frm = Sessao.entrarComoAdmin();

        JMenu mnu = Tela.campo(frm, "mnuConsultaPersonalizada");
        // The menu fills after login rather than at once, so the loop polls every 100 ms for up to
        // about 10 s until two entries exist. The extra 200 ms lets any late entry arrive and
        // break the count.
        for (int i = 0; i < 100 && mnu.getItemCount() < 2; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(200);
        assertEquals(2, mnu.getItemCount());
        // rows without a menu come first (null name sorts first)
        assertEquals("LISTA SIMPLES", mnu.getItem(0).getText());
        assertFalse(mnu.getItem(0) instanceof JMenu);
        JMenu financeiro = (JMenu) mnu.getItem(1);
        assertEquals("FINANCEIRO", financeiro.getText());
        // Inside FINANCEIRO the queries are in name order, so ATRASOS (id 2) comes before GASTOS
        // POR FICHA (id 1).
        assertEquals(2, financeiro.getItemCount());
        assertEquals("ATRASOS", financeiro.getItem(0).getText());
        assertEquals("GASTOS POR FICHA", financeiro.getItem(1).getText());
    }

    /** A user whose profile denies menu items finds them (and their dashboard links) disabled, and may not unblock RCMS. */
    @Test
    public void perfilBloqueiaMenus() throws Exception {
        // User MARIA gets profile 5 of the COMPRA system, which denies the Estoque register, the
        // pedido de material movement and RCMS unblocking.
        exec("INSERT INTO USUARIO (ID_USUARIO, NOME, LOGIN, SENHA) VALUES (2, 'MARIA SOUZA', 'MARIA', 'segredo')");
        exec("INSERT INTO USUARIO_PERFIL (ID_PERFIL, NOME, ID_SISTEMA, ID_ORGAO) VALUES (5, 'COMPRADOR', 'COMPRA', '010000')");
        exec("INSERT INTO USUARIO_SISTEMA (ID_USUARIO, ID_PERFIL) VALUES (2, 5)");
        exec("INSERT INTO USUARIO_PERMISSAO (ID_PERFIL, ITEM, ACAO) VALUES (5, 'Principal, CADASTRO, ESTOQUE', 'N')");
        exec("INSERT INTO USUARIO_PERMISSAO (ID_PERFIL, ITEM, ACAO) VALUES (5, 'Principal, MOVIMENTO, PEDIDO_MATERIAL', 'N')");
        exec("INSERT INTO USUARIO_PERMISSAO (ID_PERFIL, ITEM, ACAO) VALUES (5, 'Principal, DESBLOQUEAR_RCMS', 'N')");
        // The flag starts as true, so the later assertFalse shows that the login cleared it
        // because of the DESBLOQUEAR_RCMS denial.
        Global.podeDesbloquearRcms = true;

        // The login options are given as acesso.ini entries: órgão 010000 and month March.
        Sessao.entrar(Sessao.abrirLogin("ultimo_orgao=010000", "ultimo_mes=3"), "MARIA", "segredo");
        FrmPrincipal frm = Global.principal;
        // Lets pending event-thread work from the login finish before any widget is read.
        Tela.esperarEdt();

        assertFalse(Global.administrador);
        assertEquals("MARIA SOUZA", frm.lblUsuario.getText());
        assertFalse(((JMenuItem) Tela.campo(frm, "itemEstoque")).isEnabled());
        // itemGrupo has no denial row, so it stays enabled next to the denied itemEstoque.
        assertTrue(((JMenuItem) Tela.campo(frm, "itemGrupo")).isEnabled());
        assertFalse(((JMenuItem) Tela.campo(frm, "itmPedido")).isEnabled());
        // The dashboard pedido link follows the denied itmPedido; labUsuario has no denial and
        // stays enabled.
        assertFalse(frm.labPedido.isEnabled());
        assertTrue(frm.labUsuario.isEnabled());
        assertFalse(Global.podeDesbloquearRcms);
    }

    /** Each Cadastro item opens its screen, Cadastro and Movimento are off meanwhile, and closing it brings the dashboard back. */
    @Test
    public void cadastrosAbremEVoltam() throws Exception {
        FrmPrincipal frm = Sessao.entrarComoAdmin();
        JPanel painel = Tela.campo(frm, "pnlCorpoPadrao");
        // Each pair holds a menu item's field name and the title label its screen must show.
        String[][] itens = {
            {"itemEstoque", "Estoque"}, {"itemGrupo", "Grupos de Estoque"}, {"itemMaterial", "Itens do Estoque"},
            {"itmFornecedorTipo", "Tipos de Fornecedores"}, {"itemFornecedor", "Fornecedor"}, {"itmCliente", "Cliente"},
            {"itmPrazoContrato", "Prazo de Contrato"}, {"itmContrato", "Contratos e Aditivos"}, {"itemDestino", "Destino"},
            {"itemMetas", "Metas"}, {"itemModalidade", "Tipos de Modalidade"}, {"itemSubelemento", "Sub-elementos"}};
        for (String[] item : itens) {
            Tela.clicar((JMenuItem) Tela.campo(frm, item[0]));
            JLabel titulo = Tela.achar(frm.getContentPane(), JLabel.class, item[1]);
            assertNotNull(item[1], titulo);
            assertTrue(item[1], titulo.isShowing());
            // While a register screen is open, the dashboard body is hidden and the Cadastro and
            // Movimento menus are disabled; closing the screen must restore all three.
            assertFalse(painel.isShowing());
            assertFalse(frm.mnuCadastro.isEnabled());
            assertFalse(frm.mnuMovimento.isEnabled());
            Tela.fecharTela(frm.getContentPane());
            assertTrue(item[1], painel.isShowing());
            assertTrue(frm.mnuCadastro.isEnabled());
            assertTrue(frm.mnuMovimento.isEnabled());
        }

        // E-mail is a window of its own over the dashboard
        Tela.clicarSemEsperar((JMenuItem) Tela.campo(frm, "itemEmail"));
        Window email = Tela.janela("Cadastro de E-mail");
        assertNotNull(email);
        Tela.fecharTela((java.awt.Container) email);
        assertFalse(email.isShowing());
        assertTrue(painel.isShowing());
    }
}
