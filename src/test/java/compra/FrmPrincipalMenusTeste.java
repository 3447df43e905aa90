package compra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import org.junit.Rule;
import org.junit.Test;

/** The menu items whose screens are the maker's (stand-ins): each opens its window or panel and comes back to the dashboard. */
public class FrmPrincipalMenusTeste extends BaseTeste {

    @Rule
    public final Sessao sessao = new Sessao();

    /**
     * Items are reached by their field name in FrmPrincipal, so renaming a field there breaks
     * these tests.
     */
    private static JMenuItem item(FrmPrincipal frm, String nome) throws Exception {
        return Tela.campo(frm, nome);
    }

    /**
     * isShowing checks every ancestor, so the dashboard counts as back only when it is really in
     * the frame again.
     */
    private static boolean painelPadrao(FrmPrincipal frm) throws Exception {
        return ((JPanel) Tela.campo(frm, "pnlCorpoPadrao")).isShowing();
    }

    /** A modal window opens over the dashboard with that title; "Fechar" closes it. Returns it. */
    private static Window abrirJanela(FrmPrincipal frm, AbstractButton item, String titulo) throws Exception {
        // The window is modal, so a waiting click would block this thread until the window closed.
        Tela.clicarSemEsperar(item);
        Window w = Tela.janela(titulo);
        // The title is the failure message, so a failing test names the screen that did not open.
        assertNotNull(titulo, w);
        assertTrue(Tela.achar((Container) w, JLabel.class, titulo) != null);
        Tela.fecharTela((Container) w);
        assertFalse(w.isShowing());
        assertTrue(painelPadrao(frm));
        // The window is returned so a caller can check that a second opening reuses the same one.
        return w;
    }

    /** A panel opens in the main window under that title; "Fechar" brings the dashboard back. */
    private static void abrirPainel(FrmPrincipal frm, AbstractButton item, String titulo) throws Exception {
        // Panels open inside the main frame, so a plain waiting click is enough here.
        Tela.clicar(item);
        JLabel lbl = Tela.achar(frm.getContentPane(), JLabel.class, titulo);
        assertNotNull(titulo, lbl);
        assertTrue(lbl.isShowing());
        // While the panel shows, the dashboard must be out of the frame.
        assertFalse(painelPadrao(frm));
        Tela.fecharTela(frm.getContentPane());
        assertTrue(painelPadrao(frm));
    }

    /** Planejamento inicial - Cota mensal. */
    @Test
    public void cotaMensal() throws Exception {
        FrmPrincipal frm = Sessao.entrarComoAdmin();
        abrirPainel(frm, item(frm, "itmCota"), "Cota Mensal");
    }

    /** Exportar OF para PDF por fornecedor. */
    @Test
    public void exportarOfParaPdfPorFornecedor() throws Exception {
        FrmPrincipal frm = Sessao.entrarComoAdmin();
        abrirJanela(frm, item(frm, "jMenuItem2"), "Exportar OF para PDF por fornecedor");
    }

    /** Consulta > Saldo de Contratos. */
    @Test
    public void saldoDeContratos() throws Exception {
        FrmPrincipal frm = Sessao.entrarComoAdmin();
        abrirJanela(frm, item(frm, "jMenuItem19"), "Saldo de Contratos");
    }

    /** Consulta > Ficha Despesa. */
    @Test
    public void fichaDespesa() throws Exception {
        FrmPrincipal frm = Sessao.entrarComoAdmin();
        abrirPainel(frm, item(frm, "itmPsqFichaDespesa"), "Consulta de despesa");
    }

    /** A query of the "Consultas Personalizadas" submenu opens its window. */
    @Test
    public void consultaPersonalizadaDoSubmenu() throws Exception {
        // Only queries with ID_APLICATIVO 'COMPRA' go into the submenu.
        exec("INSERT INTO CONSULTA_PERSONALIZADA (ID_CONSULTA, NOME, ID_APLICATIVO) VALUES (7, 'FORNECEDORES ATIVOS', 'COMPRA')");
        FrmPrincipal frm = Sessao.entrarComoAdmin();
        JMenu mnu = Tela.campo(frm, "mnuConsultaPersonalizada");
        // The submenu is filled after login returns, so this polls every 100 ms for up to 10 s
        // until its first item appears.
        for (int i = 0; i < 100 && mnu.getItemCount() == 0; i++) {
            Thread.sleep(100);
        }
        abrirJanela(frm, mnu.getItem(0), "FORNECEDORES ATIVOS");
    }

    /** Relatórios > Fornecedores. */
    @Test
    public void relatorioDeFornecedores() throws Exception {
        FrmPrincipal frm = Sessao.entrarComoAdmin();
        abrirJanela(frm, item(frm, "itmRptFornecedor"), "Relatório de Fornecedores");
    }

    /** The requisition reports (all, baixadas, aguardando autorização, por unidades, por destino). */
    @Test
    public void relatoriosDeRequisicoes() throws Exception {
        FrmPrincipal frm = Sessao.entrarComoAdmin();
        abrirJanela(frm, item(frm, "itemRptListaRcms"), "Requisições");
        abrirJanela(frm, item(frm, "itemRcmsBaixada"), "Requisições baixadas");
        abrirJanela(frm, item(frm, "itmRcmsAutorizar"), "Requisições aguardando autorização");
        abrirJanela(frm, item(frm, "itmRcmsUnidade"), "Requisições por unidades");
        abrirJanela(frm, item(frm, "itmRcmsDestino"), "Requisições por destino");
    }

    /** "por UFESP" is shown only when the UFESP parameter is on. */
    @Test
    public void ordensPorUfesp() throws Exception {
        FrmPrincipal frm = Sessao.entrarComoAdmin();
        assertFalse(item(frm, "itmRptListaOFUFESP").isVisible());
        // The UFESP parameter is read when the session starts, so the test needs a fresh login
        // after inserting the row.
        Sessao.encerrar();

        // The row must use the admin session's exercício and órgão, or it is not picked up.
        exec("INSERT INTO COMPRA_PARAMETRO (ID_EXERCICIO, ID_ORGAO, UTILIZAR_UFESP, UFESP) VALUES (2024, '010000', 'S', 2500)");
        frm = Sessao.entrarComoAdmin();
        assertTrue(item(frm, "itmRptListaOFUFESP").isVisible());
        // The UFESP value is loaded into Global.qtdUfesp at login; the delta is there because the
        // value is a double.
        assertEquals(2500, Global.qtdUfesp, 0.001);
        abrirJanela(frm, item(frm, "itmRptListaOFUFESP"), "Ordens de Fornecimento por UFESP");
    }

    /** Emissão de OFs. */
    @Test
    public void emissaoDeOfs() throws Exception {
        FrmPrincipal frm = Sessao.entrarComoAdmin();
        abrirJanela(frm, item(frm, "itmRptOrdem"), "Emissão de OFs");
    }

    /** Reserva de dotação. */
    @Test
    public void reservaDeDotacao() throws Exception {
        FrmPrincipal frm = Sessao.entrarComoAdmin();
        abrirJanela(frm, item(frm, "itmRptReserva"), "Reserva de Dotação");
    }

    /** Empenhos não liquidados. */
    @Test
    public void empenhosNaoLiquidados() throws Exception {
        FrmPrincipal frm = Sessao.entrarComoAdmin();
        abrirJanela(frm, item(frm, "itmEmpenhoNLiquidado"), "EMPENHOS NAO LIQUIDADOS");
    }

    /** Relatórios > Contrato (saldo, dados, saldos negativos, ativos/inativos). */
    @Test
    public void relatoriosDeContrato() throws Exception {
        FrmPrincipal frm = Sessao.entrarComoAdmin();
        abrirJanela(frm, item(frm, "itmRptSaldoContrato"), "Saldo de Contrato");
        abrirJanela(frm, item(frm, "itmRptDadosContrato"), "Emissão de Contratos");
        // These last two items share the "Saldo de Contrato" title, so only the opening of a
        // window is checked for them.
        abrirJanela(frm, item(frm, "itmRptSaldoContrato1"), "Saldo de Contrato");
        abrirJanela(frm, item(frm, "itmRptSaldoContrato2"), "Saldo de Contrato");
    }

    /** Calculadora; the same calculator comes back at the second opening. */
    @Test
    public void calculadora() throws Exception {
        FrmPrincipal frm = Sessao.entrarComoAdmin();
        Window primeira = abrirJanela(frm, item(frm, "itmCalculadora"), "Calculadora");
        // The calculator window is reused, not rebuilt, at the second opening.
        assertSame(primeira, abrirJanela(frm, item(frm, "itmCalculadora"), "Calculadora"));
    }

    /** Usuários e permissões, from the menu and from its dashboard link; the status bar's user opens the user's own record. */
    @Test
    public void usuariosEPermissoes() throws Exception {
        FrmPrincipal frm = Sessao.entrarComoAdmin();
        Tela.clicarSemEsperar(frm.itmUsuario);
        Window w = Tela.janela("Usuários e Permissões");
        assertNotNull(w);
        assertNotNull(Tela.achar((Container) w, JLabel.class, "Dados do usuário no módulo Compras"));
        Tela.fecharTela((Container) w);

        // The link opens a modal window, so it is clicked from a queued task and Tela.janela can
        // find the window meanwhile.
        javax.swing.SwingUtilities.invokeLater(() -> Tela.clicarLink(frm, "Usuários e Permissões"));
        w = Tela.janela("Usuários e Permissões");
        assertNotNull(w);
        Tela.fecharTela((Container) w);

        // The status bar shows the logged user's name as a link that opens that user's own record.
        javax.swing.SwingUtilities.invokeLater(() -> Tela.clicarLink(frm, "ADMINISTRADOR"));
        w = Tela.janela("Cadastro do Usuário");
        assertNotNull(w);
        Tela.fecharTela((Container) w);
        assertTrue(painelPadrao(frm));
    }

    /** Mudar exercício comes disabled from the form; its handler opens the dialog and refreshes the status bar. */
    @Test
    public void mudarExercicio() throws Exception {
        FrmPrincipal frm = Sessao.entrarComoAdmin();
        // The form disables this item, so it is enabled by hand to reach its handler.
        assertFalse(frm.itmMudarExercicio.isEnabled());
        frm.itmMudarExercicio.setEnabled(true);
        // The name is changed before the dialog opens, so seeing it in lblOrgao afterwards proves
        // the status bar reread Global.
        Global.Orgao.nome = "OUTRO ORGAO";
        abrirJanela(frm, frm.itmMudarExercicio, "Mudar Exercício");
        // The status bar refresh runs on the EDT after the dialog closes, so the test waits for it
        // first.
        Tela.esperarEdt();
        assertEquals("OUTRO ORGAO", Tela.texto(frm, "lblOrgao"));
    }

    /** Auditoria. */
    @Test
    public void auditoria() throws Exception {
        FrmPrincipal frm = Sessao.entrarComoAdmin();
        abrirJanela(frm, item(frm, "itmAuditoria"), "Auditoria");
    }

    /** Menu Consulta (a panel) and Consulta Personalizada (a window). */
    @Test
    public void menuConsultaEConsultaPersonalizada() throws Exception {
        FrmPrincipal frm = Sessao.entrarComoAdmin();
        abrirPainel(frm, item(frm, "itmMenuConsulta"), "Menu Consulta");
        abrirJanela(frm, item(frm, "itemConsultaPersonalizada"), "Consulta Personalizada");
    }

    /** Helpwiki hands its address to Util.abrirURL (no browser under Xvfb: Util says so). */
    @Test
    public void helpwiki() throws Exception {
        FrmPrincipal frm = Sessao.entrarComoAdmin();
        Tela.clicar(item(frm, "itmEddydataHelpwiki"));
        // With no browser available, the shown failure message is the only observable outcome.
        assertEquals("Não foi possível abrir o endereço http://ajuda.example/helpwiki/index.php/Compras", mensagens.get(0));
    }
}
