package compra.rcms;

import static compra.rcms.AutorizarRCMSTeste.coluna;
import static compra.rcms.AutorizarRCMSTeste.rcms;
import static compra.Tela.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import compra.BaseTeste;
import compra.Global;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JTable;
import org.junit.After;
import org.junit.Test;

public class DesbloqueioRCMSTeste extends BaseTeste {

    private DesbloqueioRCMS painel;
    private JTable tabela;
    private boolean fechou;

    @After
    public void fecharJanela() throws Exception {
        // Global.liberaRcmsSemCotacao is static, so it is reset after the test that sets it.
        Global.liberaRcmsSemCotacao = false;
        fecharJanelas();
    }

    /** As FrmPrincipal.exibirDesbloqueioRCMS: the panel in the body, its callback back to the dashboard. */
    private void abrir() throws Exception {
        hospedar(() -> painel = new DesbloqueioRCMS(() -> fechou = true, acesso));
        tabela = achar(painel, JTable.class, null);
    }

    /** Rows as "RCMS:Valor". */
    private List<String> linhas() throws Exception {
        return valorNaEdt(() -> {
            List<String> l = new ArrayList<String>();
            for (int i = 0; i < tabela.getRowCount(); i++) {
                // Column 1 is the RCMS and column 5 the value. A null cell would print "null", so
                // the expected "2:" means the cell holds an empty string.
                l.add(tabela.getValueAt(i, 1) + ":" + tabela.getValueAt(i, 5));
            }
            return l;
        });
    }

    /** The month's blocked RCMSs with quotes are listed with their winning value; unticking "Bloqueado" unblocks one. */
    @Test
    public void listaBloqueadasEDesbloqueia() throws Exception {
        // The process of this parameter row is copied into ID_PROCESSO when an RCMS is unblocked.
        exec("INSERT INTO RCMS_PARAMETRO (ID_ORGAO, ID_EXERCICIO, ID_PROCESSO_DISP) VALUES ('010000', 2024, 'DISP 7/2024')");
        rcms(1, "2024-03-05", "S", "S", null, 120.0);
        // A losing quote of 130 for the same item must not replace the winning 120.
        exec("INSERT INTO RCMS_FORNECE_ITEM (ID_REGRCMS, ID_FORNECEDOR, ID_RCMS, ID_EXERCICIO, ID_ORGAO, VALOR, VENCEDOR) VALUES (1, 2, 1, 2024, '010000', 130, 'N')");
        rcms(2, "2024-03-06", "S", null, null, 50.0); // not blocked
        rcms(3, "2024-03-07", "S", "S", null, 70.0);
        // RCMS 3 is blocked but goes to a bidding, so it is not listed.
        exec("UPDATE RCMS SET RCMS_LICITACAO = 'S' WHERE ID_RCMS = 3"); // goes to a bidding
        abrir();
        assertEquals(List.of("1:120.0"), linhas());

        marcar(tabela, 0, 0);
        assertEquals("N", coluna("BLOQUEADO", 1));
        assertEquals("DISP 7/2024", coluna("ID_PROCESSO", 1));
        assertEquals(LocalDate.now().toString(), coluna("DATA_AUTORIZACAO", 1));

        // blocking again from here is refused (the program's guard)
        marcar(tabela, 0, 0);
        // The second tick is refused with this message and BLOQUEADO stays "N".
        assertEquals(List.of("A RCMS está bloqueada para análise! É necessário desbloqueá-la antes de prosseguir."), mensagens);
        assertEquals("N", coluna("BLOQUEADO", 1));

        clicar(achar(painel, JButton.class, "Atualizar"));
        // After refreshing, the unblocked RCMS no longer appears.
        assertEquals(List.of(), linhas());

        clicar(achar(painel, JButton.class, "12 - Fechar"));
        assertTrue(fechou);
        assertNull(painel.getParent());
    }

    /** With "libera RCMS sem cotação" RCMSs without quotes are listed too, and the Valor column still shows the winning value. */
    @Test
    public void semCotacaoMostraValor() throws Exception {
        Global.liberaRcmsSemCotacao = true;
        rcms(1, "2024-03-05", "S", "S", null, 75.0);
        exec("UPDATE RCMS SET JUSTIFICATIVA_ADM = 'EM ANALISE' WHERE ID_RCMS = 1");
        rcms(2, "2024-03-06", "S", "S", null, null);
        abrir();
        assertEquals(List.of("1:75.0", "2:"), linhas());
    }
}
