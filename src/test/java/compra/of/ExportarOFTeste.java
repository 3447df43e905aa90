/*
 * Drives the ExportarOF panel through its buttons and its filter dialog, on data seeded by
 * DadosOf, and checks three things: which OF numbers the grid lists, the CONTABIL_EMPENHO rows
 * that exporting writes, and the mail sent. The exportar helper clicks export and checks that the
 * first message recorded after its click is the confirmation prompt. The filtrar helper opens the
 * filter dialog, fills it on the event thread and waits for that thread before the grid is read.
 * The empenhos helper orders rows by register key, so list indexes follow the generator's
 * sequence.
 */
package compra.of;

import static compra.Tela.campo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import compra.BaseTeste;
import compra.Tela;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import org.junit.Test;
import relatorio.DadosOf;

public class ExportarOFTeste extends BaseTeste {

    /**
     * The OFs chosen by number, then by date, become EMO empenhos (register key from
     * GEN_ID_REGEMPENHO, empenho numbers in sequence, value and history from the items); the
     * requester of the exported OF gets the pre-empenho by e-mail and the órgão a notice.
     */
    @Test
    public void exportaOfsFiltradas() throws Exception {
        GreenMail smtp = servidorEmail();
        try {
            DadosOf.inserirBaseEOfs(3);
            // OF 1 stays on 2024-03-10, so the later date filter of 14/03 to 30/04 picks only OFs
            // 2 (15 March) and 3 (2 April).
            exec("UPDATE COMPRA SET DATA = '2024-03-15' WHERE ID_COMPRA = 2");
            exec("UPDATE COMPRA SET DATA = '2024-04-02' WHERE ID_COMPRA = 3");
            // Only RCMS 1 keeps an e-mail address, so exactly two messages are expected: OF 1's
            // pre-empenho to its requester and the notice to the órgão.
            exec("UPDATE RCMS SET EMAIL = NULL WHERE ID_RCMS > 1");
            // GEN_ID with an increment of 0 reads the Firebird generator without advancing it, so
            // adding 1 gives the register key the first exported empenho should get.
            int gerador = Integer.parseInt(consultarValor("SELECT GEN_ID(GEN_ID_REGEMPENHO, 0) FROM RDB$DATABASE")) + 1;

            ExportarOF pan = new ExportarOF(acesso, () -> { });
            new JPanel().add(pan);
            // Column 1 of the grid holds the OF number, and with no filter all three seeded OFs
            // are listed.
            assertEquals(Arrays.asList("1", "2", "3"), ofsNaGrade(pan));

            filtrar(pan, "rdoOF", "txtCompra1", "1", "txtCompra2", "1");
            assertEquals(Arrays.asList("1"), ofsNaGrade(pan));
            exportar(pan);
            // The exported OF leaves the grid at once, and the filter stays on OF 1 to 1, so
            // nothing is left.
            assertEquals(Arrays.asList(), ofsNaGrade(pan));
            // Columns are joined in the empenhos query's order; the last two are null because
            // neither the ficha nor the RCMS had previous-year or SIOPS data yet.
            assertEquals(Arrays.asList(gerador + "|1|1|EMO|2024-03-10|145.00|ORD|20,0 LT GASOLINA; 10,0 LT ETANOL|202403|null|null"), empenhos());

            // the ficha's previous-year resources and the RCMS's SIOPS block go into the empenho
            exec("UPDATE CONTABIL_FICHA_DESPESA SET DISPONIBILIDADE_ANTERIOR = 'S'");
            exec("UPDATE RCMS SET ID_SIOPS = 44 WHERE ID_RCMS = 3");
            filtrar(pan, "rdoData", "txtData1", "14/03/2024", "txtData2", "30/04/2024");
            assertEquals(Arrays.asList("2", "3"), ofsNaGrade(pan));
            exportar(pan);
            assertEquals(3, empenhos().size());
            // Both later OFs take the next generator values in grid order: OF 2 gets gerador + 1
            // with 'S' but no SIOPS, and OF 3 gets gerador + 2 with SIOPS 44, since only RCMS 3
            // was updated.
            assertEquals((gerador + 1) + "|2|2|EMO|2024-03-15|145.00|ORD|20,0 LT GASOLINA; 10,0 LT ETANOL|202403|S|null", empenhos().get(1));
            assertEquals((gerador + 2) + "|3|3|EMO|2024-04-02|145.00|ORD|20,0 LT GASOLINA; 10,0 LT ETANOL|202403|S|44", empenhos().get(2));

            // waitForIncomingEmail returns false if two messages have not arrived within 30
            // seconds, so a missing mail fails here rather than on the array read.
            assertTrue(smtp.waitForIncomingEmail(30000, 2));
            MimeMessage[] recebidos = smtp.getReceivedMessages();
            assertEquals(2, recebidos.length);
            assertEquals("Envio de Pré-empenho - Nº OF: 1", recebidos[0].getSubject());
            assertEquals("requerente@teste.gov", recebidos[0].getAllRecipients()[0].toString());
            // Body part 1 is the attachment, named from the OF number padded to four digits.
            assertEquals("OF_0001.pdf", ((Multipart) recebidos[0].getContent()).getBodyPart(1).getFileName());
            assertEquals("Envio de Pré-empenho", recebidos[1].getSubject());
            assertEquals("compras@teste.gov", recebidos[1].getAllRecipients()[0].toString());
        } finally {
            // Runs even when an assertion fails, so the mail server never outlives the test.
            smtp.stop();
        }
    }

    /** An OF dated before the last empenho, or one whose items sum to zero, stops the export with the panel's message. */
    @Test
    public void exportacaoRecusada() throws Exception {
        DadosOf.inserirBaseEOfs(1);
        exec("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, TIPO_DESPESA, ID_EXERCICIO, ID_ORGAO, DATA) VALUES (900, 7, 'EMO', 2024, '010000', ?)",
                Date.valueOf("2024-03-12"));
        ExportarOF pan = new ExportarOF(acesso, () -> { });
        exportar(pan);
        // Index 1 because index 0 is the confirmation prompt that exportar checks; the stored
        // empenho is dated 12 March, after OF 1's 10 March.
        assertEquals("Há OF com data inferior ao último empenho!", mensagens.get(1));

        // Moving the empenho to 1 March clears the date check, so the next export reaches the
        // value check; zeroing every item makes OF 1 sum to 0.
        exec("UPDATE CONTABIL_EMPENHO SET DATA = '2024-03-01'");
        exec("UPDATE COMPRA_ITEM SET VALOR = 0");
        // Cleared so that exportar's prompt is again at index 0 and the refusal at index 1.
        mensagens.clear();
        exportar(pan);
        assertEquals("A OF 1 possui valor menor ou igual à zero! Exportação cancelada.", mensagens.get(1));
        // Only the empenho inserted by hand remains, so neither refusal wrote a row.
        assertEquals(1, empenhos().size());
    }

    /** Exported OFs are marked, so their dates no longer stop a later export without a filter. */
    @Test
    public void exportaDepoisDasJaExportadas() throws Exception {
        DadosOf.inserirBaseEOfs(3);
        exec("UPDATE RCMS SET EMAIL = NULL");
        exec("UPDATE COMPRA SET DATA = '2024-03-15' WHERE ID_COMPRA = 2");
        exec("UPDATE COMPRA SET DATA = '2024-03-20' WHERE ID_COMPRA = 3");
        ExportarOF pan = new ExportarOF(acesso, () -> { });
        filtrar(pan, "rdoOF", "txtCompra1", "1", "txtCompra2", "2");
        exportar(pan);
        // After the first export the last empenho is dated 15 March (OF 2), which is later than OF
        // 1's 10 March. The second, unfiltered export would be refused if the already-exported OF
        // 1 were still counted.
        filtrar(pan, "rdoSemFiltro", "txtCompra1", "", "txtCompra2", "");
        exportar(pan);
        assertEquals("Ordens de Fornecimento exportadas com sucesso!", mensagens.get(mensagens.size() - 1));
        assertEquals(Arrays.asList("1|S", "2|S", "3|S"), consultar("SELECT ID_COMPRA, EXPORTADO FROM COMPRA ORDER BY 1"));
    }

    /** Exportar, answered yes; waits for the closing message. */
    private static void exportar(ExportarOF pan) throws Exception {
        // The prompt is looked up relative to the messages already recorded, so the helper works
        // after earlier exports in the same test.
        int antes = mensagens.size();
        ((JButton) campo(pan, "btnIncluir")).doClick();
        assertEquals("Tem certeza que deseja EXPORTAR as OFs exibidas na grade?", mensagens.get(antes));
    }

    /** Filtro opens the filter dialog; the radio and the two fields are filled, then Ok. */
    private static void filtrar(ExportarOF pan, String radio, String campo1, String valor1, String campo2, String valor2) throws Exception {
        // Clicked without waiting, because the click opens a dialog the test thread must find and
        // fill itself.
        Tela.clicarSemEsperar((JButton) campo(pan, "btnCancelar1"));
        DlgFiltroExportarOF filtro = Tela.esperarJanela(DlgFiltroExportarOF.class);
        // Swing components are changed on the event thread; clicking Ok applies the filter and
        // closes the dialog.
        Tela.naEdt(() -> {
            ((JRadioButton) campo(filtro, radio)).setSelected(true);
            ((javax.swing.text.JTextComponent) campo(filtro, campo1)).setText(valor1);
            ((javax.swing.text.JTextComponent) campo(filtro, campo2)).setText(valor2);
            ((JButton) campo(filtro, "btnOk")).doClick();
        });
        // Lets the grid refresh triggered by Ok finish before any caller reads it.
        Tela.esperarEdt();
    }

    private static List<String> ofsNaGrade(ExportarOF pan) throws Exception {
        JTable t = campo(pan, "tblPrincipal");
        List<String> ofs = new ArrayList<String>();
        for (int i = 0; i < t.getRowCount(); i++) {
            ofs.add(String.valueOf(t.getValueAt(i, 1)));
        }
        return ofs;
    }

    /**
     * Each row is its columns joined with '|', with nulls printed as 'null', as the assertions
     * compare.
     */
    private static List<String> empenhos() throws Exception {
        return consultar("SELECT ID_REGEMPENHO, ID_EMPENHO, ID_COMPRA, TIPO_DESPESA, DATA, VALOR, TIPO_EMPENHO, HISTORICO, COMP_CADASTRO, "
                + "DISPONIBILIDADE_ANTERIOR, ID_SIOPS FROM CONTABIL_EMPENHO ORDER BY ID_REGEMPENHO");
    }
}
