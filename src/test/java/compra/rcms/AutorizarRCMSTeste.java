/*
 * Hosts the AutorizarRCMS panel in a window and seeds RCMS rows with an optional winning quote.
 * The tests drive the grid's tick column, the buttons, the tab and the filter and removal dialogs,
 * then check RCMS columns in the database, the grid's colours and the messages recorded. Grid
 * column 0 is the authorise tick and column 2 the RCMS id. The rcms and coluna helpers are static,
 * and other test classes in the package import them. The @After resets Global.cotaMensal, which
 * one test turns on, and closes the windows, so no state reaches the next test.
 */
package compra.rcms;

import static compra.Tela.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import compra.BaseTeste;
import compra.DlgFiltroBuscaAutorizarRCMS;
import compra.Global;
import comum.rcms.DlgEmissaoRCMS;
import comum.rcms.DlgMotivoExclusao;
import comum.rcms.RCMSCad;
import eddydata.modelo.tabela.EddyTableModel;
import java.awt.Color;
import java.sql.Date;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import org.junit.After;
import org.junit.Test;

public class AutorizarRCMSTeste extends BaseTeste {

    private JFrame janela;
    private AutorizarRCMS painel;
    private JTable tabela;
    /**
     * Set by the close callback passed to the panel; the Fechar test checks it.
     */
    private boolean fechou;

    @After
    public void fecharJanela() throws Exception {
        // Global.cotaMensal is static and shared, so it is reset after every test to keep the
        // monthly-quota check off.
        Global.cotaMensal = false;
        fecharJanelas();
    }

    /** RCMS of the test órgão/exercício with one winning quote of the value (none when valor is null). */
    static void rcms(int id, String data, String finalizada, String bloqueado, Integer ficha, Double valor) throws Exception {
        // Every RCMS goes to exercise 2024 and órgão '010000', with requester 'REQ ' plus its id;
        // ficha and bloqueado may be null.
        exec("INSERT INTO RCMS (ID_RCMS, ID_EXERCICIO, ID_ORGAO, DATA, REQUERENTE, FINALIZADA, BLOQUEADO, ID_FICHA) VALUES (?, 2024, '010000', ?, ?, ?, ?, ?)",
                id, Date.valueOf(data), "REQ " + id, finalizada, bloqueado, ficha);
        if (valor != null) {
            // The quote row reuses the RCMS id as its ID_REGRCMS and always names supplier 1 as
            // the winner.
            exec("INSERT INTO RCMS_FORNECE_ITEM (ID_REGRCMS, ID_FORNECEDOR, ID_RCMS, ID_EXERCICIO, ID_ORGAO, VALOR, VENCEDOR) VALUES (?, 1, ?, 2024, '010000', ?, 'S')",
                    id, id, valor);
        }
    }

    static String coluna(String coluna, int idRcms) throws Exception {
        // The column name is concatenated into the SQL, so only literal column names are passed;
        // dates come back as yyyy-mm-dd, which is why they compare with LocalDate.toString().
        return consultarValor("SELECT " + coluna + " FROM RCMS WHERE ID_RCMS = ?", idRcms);
    }

    /** As FrmPrincipal.exibirAutorizarRCMS: the panel in the body, its callback back to the dashboard. */
    private void abrir() throws Exception {
        // The window is kept in janela; the callback only records that the panel asked to close.
        janela = hospedar(() -> painel = new AutorizarRCMS(() -> fechou = true, acesso));
        // A null text makes achar return the panel's table without matching a label.
        tabela = achar(painel, JTable.class, null);
    }

    private List<Integer> linhas() throws Exception {
        // Rows are read on the event thread so the grid is not read while Swing updates it.
        return valorNaEdt(() -> {
            List<Integer> ids = new ArrayList<Integer>();
            for (int i = 0; i < tabela.getRowCount(); i++) {
                ids.add((Integer) tabela.getValueAt(i, 2));
            }
            return ids;
        });
    }

    private JButton botao(String texto) {
        return achar(painel, JButton.class, texto);
    }

    /** The month's finished RCMSs with quotes are listed; ticking "Autorizado" saves it; a lote is generated for the ticked rows. */
    @Test
    public void autorizaEGeraLote() throws Exception {
        rcms(1, "2024-03-05", "S", null, null, 100.0);
        rcms(2, "2024-03-07", "S", null, null, 40.0);
        rcms(3, "2024-04-02", "S", null, null, 60.0); // another month
        rcms(4, "2024-03-08", "S", null, null, null); // no quote
        abrir();
        // RCMS 3 is dated April and RCMS 4 has no quote row, so only 1 and 2 are listed.
        assertEquals(List.of(1, 2), linhas());

        // Ticking saves immediately: RCMS 1 gets 'S' and today's date, while the unticked RCMS 2
        // keeps 'N'.
        marcar(tabela, 0, 0);
        assertEquals("S", coluna("AUTORIZADO", 1));
        assertEquals(LocalDate.now().toString(), coluna("DATA_AUTORIZACAO", 1));
        assertEquals("N", coluna("AUTORIZADO", 2));

        clicar(botao("Gerar Lote"));
        // The lote number is read back from RCMS 1, because the program chooses it; the message
        // must quote that same number.
        String lote = coluna("LOTE", 1);
        assertEquals("Lote número " + lote + " gerado com sucesso!", esperarMensagem("Lote"));
        assertEquals(LocalDate.now().toString(), coluna("DT_LOTE", 1));
        // RCMS 2 was never ticked, so it gets no lote.
        assertNull(coluna("LOTE", 2));

        // Imprimir opens the RCMS printing (stand-in) for the selected RCMS
        clicarSemEsperar(botao("Imprimir"));
        DlgEmissaoRCMS emissao = esperarJanela(DlgEmissaoRCMS.class);
        assertEquals("Emissão de RCMS 1", emissao.getTitle());
        // Disposed on the event thread so the printing dialog does not stay open for later steps.
        naEdt(emissao::dispose);

        // Fechar takes the panel out of the body and calls back
        clicar(botao("12 - Fechar"));
        assertTrue(fechou);
        // No parent left means the panel removed itself from the hosting window.
        assertNull(painel.getParent());
    }

    /** Removing asks the reason (DlgMotivoExclusao); recovering is refused while the ficha has no balance or quota for it. */
    @Test
    public void removeComMotivoERecuperaComSaldo() throws Exception {
        // March forecast of 100 for ficha 10, against which the two RCMSs of this ficha are
        // measured.
        exec("INSERT INTO CONTABIL_PREVISAO_DESPESA (ID_ORGAO, ID_EXERCICIO, ID_FICHA, MES, VALOR) VALUES ('010000', 2024, 10, 3, 100)");
        rcms(5, "2024-03-01", "S", null, 10, 80.0); // already uses 80 of the 100
        rcms(4, "2024-03-10", "S", null, 10, 50.0);
        abrir();
        // RCMS 5, dated 1 March, is row 0 and RCMS 4, dated 10 March, is row 1.
        assertEquals(List.of(5, 4), linhas());

        naEdt(() -> tabela.setRowSelectionInterval(1, 1));
        clicarSemEsperar(botao(" Excluir"));
        DlgMotivoExclusao dlg = esperarJanela(DlgMotivoExclusao.class);
        naEdt(() -> {
            achar(dlg, JTextArea.class, null).setText("SEM DOTACAO");
            achar(dlg, JButton.class, "Remover").doClick();
        });
        // The reason typed in the dialog is stored as the administrative justification.
        assertEquals("S", coluna("EXCLUIDA", 4));
        assertEquals("SEM DOTACAO", coluna("JUSTIFICATIVA_ADM", 4));
        // A removed RCMS is painted light grey in the id column.
        assertEquals(Color.LIGHT_GRAY, valorNaEdt(() -> ((EddyTableModel) tabela.getModel()).getCellAt(1, 2).getForeground()));

        // budget: 100 - 80 leaves 20 for 50
        clicar(botao("Recuperar"));
        assertEquals("Não há saldo para recuperar RCMS!", esperarMensagem("Não há saldo"));
        // The refusal leaves RCMS 4 removed.
        assertEquals("S", coluna("EXCLUIDA", 4));

        // budget enough, but the ficha controls its quota: the month's forecast leaves 20
        exec("INSERT INTO CONTABIL_PREVISAO_DESPESA (ID_ORGAO, ID_EXERCICIO, ID_FICHA, MES, VALOR) VALUES ('010000', 2024, 10, 4, 200)");
        exec("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_EXERCICIO, ID_ORGAO, CONTROLA_COTA) VALUES (10, 2024, '010000', 'S')");
        // Cleared so that esperarMensagem can only match the refusal from this click.
        mensagens.clear();
        clicar(botao("Recuperar"));
        esperarMensagem("Não há saldo");
        assertEquals("S", coluna("EXCLUIDA", 4));

        // monthly quota (COMPRA_COTA_MENSAL) of 200 leaves 120
        Global.cotaMensal = true;
        exec("INSERT INTO COMPRA_COTA_MENSAL (ID_ORGAO, ID_EXERCICIO, ID_FICHA, MES, VALOR) VALUES ('010000', 2024, 10, 3, 200)");
        mensagens.clear();
        clicar(botao("Recuperar"));
        // Only the confirmation prompt appears, with no refusal: the monthly quota of 200, less
        // the 80 already used, leaves 120, which covers RCMS 4's 50.
        assertEquals(List.of("Deseja recuperar o item selecionado?"), mensagens);
        assertEquals("N", coluna("EXCLUIDA", 4));
        assertNull(coluna("JUSTIFICATIVA_ADM", 4));
        // Recovery also empties the row's column 6 in the grid, besides clearing the flags in the
        // database.
        assertNull(valorNaEdt(() -> tabela.getValueAt(1, 6)));
    }

    /** Unticked, "Exibir RCMS não Finalizadas" keeps only finished RCMSs; ticked it shows all. */
    @Test
    public void filtroExibirNaoFinalizadas() throws Exception {
        rcms(1, "2024-03-05", "S", null, null, 100.0);
        rcms(2, "2024-03-06", "N", null, null, 50.0);
        abrir();

        // RCMS 2 is not finished ('N'), so only RCMS 1 remains with the box unticked.
        filtrar(false);
        assertEquals(List.of(1), linhas());
        filtrar(true);
        assertEquals(List.of(1, 2), linhas());
    }

    private void filtrar(boolean naoFinalizadas) throws Exception {
        // Clicked without waiting, since the click opens the filter dialog that is then filled on
        // the event thread.
        clicarSemEsperar(botao("Filtros"));
        DlgFiltroBuscaAutorizarRCMS dlg = esperarJanela(DlgFiltroBuscaAutorizarRCMS.class);
        naEdt(() -> {
            achar(dlg, JCheckBox.class, "Exibir RCMS não Finalizadas").setSelected(naoFinalizadas);
            achar(dlg, JButton.class, "F6 - Ok").doClick();
        });
        // Lets the grid reload before linhas reads it.
        esperarEdt();
    }

    /** "Visualizar RCMS" opens the RCMS form (stand-in) with the SIOPS id of the selected RCMS. */
    @Test
    public void visualizarComSiopsDaRcmsSelecionada() throws Exception {
        rcms(1, "2024-03-05", "S", null, null, 100.0);
        rcms(7, "2024-03-06", "S", null, null, 100.0);
        exec("UPDATE RCMS SET ID_SIOPS = 55 WHERE ID_RCMS = 7");
        abrir();
        JTabbedPane abas = achar(painel, JTabbedPane.class, null);

        naEdt(() -> abas.setSelectedIndex(1));
        assertEquals("Selecione uma RCMS!", esperarMensagem("Selecione"));
        // The refusal also turns the tabs back to the list tab, index 0.
        assertEquals(0, (int) valorNaEdt(() -> abas.getSelectedIndex()));

        naEdt(() -> tabela.setRowSelectionInterval(1, 1));
        naEdt(() -> abas.setSelectedIndex(1));
        esperarEdt();
        assertTrue(valorNaEdt(() -> achar(painel, RCMSCad.class, null) != null));
        // Row 1 is RCMS 7, the only one given SIOPS 55; campo reads the panel's idSiops field.
        assertEquals(55, (int) campo(painel, "idSiops"));
    }

    /** The program's own refusals: no row selected, an RCMS not removed, a blocked RCMS, an RCMS tied to an unfinished reservation. */
    @Test
    public void recusas() throws Exception {
        rcms(1, "2024-03-05", "S", null, null, 100.0);
        rcms(2, "2024-03-06", "S", "S", null, 100.0);
        rcms(3, "2024-03-07", "S", null, null, 100.0);
        exec("INSERT INTO CONTABIL_RESERVA2 (ID_RESERVA, ID_ORGAO, ID_EXERCICIO, DATA) VALUES (1, '010000', 2024, ?)", Date.valueOf("2024-03-01"));
        exec("INSERT INTO CONTABIL_RESERVA2_ITEM (ID_RESERVA_ITEM, ID_RESERVA, ID_FICHA, VALOR, ATIVO) VALUES (1, 1, 10, 500, 'S')");
        // RCMS 3 is tied to an active item of a reservation; the test checks that this blocks
        // authorising it.
        exec("UPDATE RCMS SET ID_RESERVA_ITEM = 1 WHERE ID_RCMS = 3");
        abrir();
        assertEquals(List.of(1, 2, 3), linhas());

        clicar(botao(" Excluir"));
        clicar(botao("Recuperar"));
        // With no row selected, both buttons refuse with the same message, in click order.
        assertEquals(List.of("Selecione um item!", "Selecione um item!"), mensagens);

        naEdt(() -> tabela.setRowSelectionInterval(0, 0));
        clicar(botao("Recuperar"));
        // Row 0 is RCMS 1, which was never removed, so Recuperar refuses it.
        assertEquals("Essa RCMS não foi removida!", mensagens.get(2));

        marcar(tabela, 1, 0);
        assertEquals("A RCMS está bloqueada para análise! É necessário desbloqueá-la antes de prosseguir.", mensagens.get(3));
        assertEquals("N", coluna("AUTORIZADO", 2));
        // The refused tick on the blocked RCMS 2 is undone in the grid as well as in the database.
        assertEquals(Boolean.FALSE, valorNaEdt(() -> tabela.getValueAt(1, 0)));

        // the reservation's RCMS is shown in orange and cannot be authorised yet
        assertEquals(new Color(255, 153, 0), valorNaEdt(() -> ((EddyTableModel) tabela.getModel()).getCellAt(2, 2).getForeground()));
        marcar(tabela, 2, 0);
        assertTrue(mensagens.get(4).startsWith("A RCMS selecionada está vinculada a uma Reserva de Dotação."));
        assertEquals("N", coluna("AUTORIZADO", 3));
        // The tick on RCMS 3 is refused and reverted the same way; the message is matched only by
        // its opening sentence.
        assertFalse((Boolean) valorNaEdt(() -> tabela.getValueAt(2, 0)));
    }
}
