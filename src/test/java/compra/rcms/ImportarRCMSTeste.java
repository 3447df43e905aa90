/*
 * Drives ImportarRCMS. Its combo lists RCMSs ready for import, tblPrincipal shows one row per
 * winning supplier of the chosen RCMS, and tblItem shows the items of the selected supplier row.
 * Importar asks for a date in DlgData, then writes one COMPRA per winning supplier with its
 * COMPRA_ITEM rows and links the winning quotes to it. The @Before scenario gives every test one
 * authorised RCMS with two items won by different suppliers. Tests that change what the combo
 * should offer do so before abrir, while checks made at import time may be changed afterwards.
 */
package compra.rcms;

import static compra.rcms.AutorizarRCMSTeste.coluna;
import static compra.Tela.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import compra.BaseTeste;
import compra.DlgData;
import compra.Global;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ImportarRCMSTeste extends BaseTeste {

    private ImportarRCMS painel;
    private JComboBox combo;
    private JTable tblPrincipal;
    private JTable tblItem;

    @After
    public void fecharJanela() throws Exception {
        fecharJanelas();
    }

    /**
     * RCMS 1 (authorised, March): CANETA won by ALFA for 20, PAPEL won by BETA for 250; its ficha 10 is of
     * element 339030 like its sub-element. RCMS 2 is not authorised.
     */
    @Before
    public void cenario() throws Exception {
        exec("INSERT INTO ESTOQUE_DESTINO (ID_DESTINO, NOME) VALUES (1, 'ESCOLA')");
        exec("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (1, '010000', 'ALFA')");
        exec("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (2, '010000', 'BETA')");
        // Ficha 10's expense, 33903000, and sub-element 101, 33903016, share the first six digits
        // 339030, which is the match the import requires.
        exec("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, ID_EXERCICIO) VALUES (100, '33903000', 2024)");
        exec("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, ID_EXERCICIO) VALUES (101, '33903016', 2024)");
        exec("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_EXERCICIO, ID_ORGAO, ID_REGDESPESA) VALUES (10, 2024, '010000', 100)");
        for (int id = 1; id <= 2; id++) {
            // Both RCMSs are identical except AUTORIZADO, which is 'S' only for RCMS 1, so only
            // RCMS 1 is offered.
            exec("INSERT INTO RCMS (ID_RCMS, ID_EXERCICIO, ID_ORGAO, DATA, ID_DESTINO, PRAZO, AUTORIZADO, FINALIZADA, ID_FICHA, ID_SUBELEMENTO, "
                    + "ID_MODALIDADE, TIPO_RCMS, ADIANTAMENTO, REFORCO) VALUES (?, 2024, '010000', ?, 1, '10 DIAS', ?, 'S', 10, 101, 1, 'ORD', 'N', 'N')",
                    id, Date.valueOf("2024-03-05"), id == 1 ? "S" : "N");
        }
        exec("INSERT INTO RCMS_ITEM (ID_REGRCMS, ID_RCMS, ID_EXERCICIO, ID_ORGAO, QUANTIDADE, UNIDADE, DESCRICAO) VALUES (1, 1, 2024, '010000', 2, 'UN', 'CANETA')");
        exec("INSERT INTO RCMS_ITEM (ID_REGRCMS, ID_RCMS, ID_EXERCICIO, ID_ORGAO, QUANTIDADE, UNIDADE, DESCRICAO) VALUES (2, 1, 2024, '010000', 10, 'CX', 'PAPEL')");
        // Item 1 (CANETA): ALFA wins at 20 over BETA's 25. Item 2 (PAPEL): BETA wins at 250 over
        // ALFA's 300. Item 3 belongs to the unauthorised RCMS 2.
        cotacao(1, 1, 1, 20, "S");
        cotacao(1, 2, 1, 25, "N");
        cotacao(2, 1, 1, 300, "N");
        cotacao(2, 2, 1, 250, "S");
        cotacao(3, 1, 2, 90, "S");
    }

    private static void cotacao(int item, int fornecedor, int rcms, double valor, String vencedor) throws Exception {
        // The first parameter is stored as ID_REGRCMS, tying the quote to the RCMS_ITEM with that
        // id.
        exec("INSERT INTO RCMS_FORNECE_ITEM (ID_REGRCMS, ID_FORNECEDOR, ID_RCMS, ID_EXERCICIO, ID_ORGAO, VALOR, VENCEDOR) VALUES (?, ?, ?, 2024, '010000', ?, ?)",
                item, fornecedor, rcms, valor, vencedor);
    }

    /** As FrmPrincipal.exibirDlgImportarRCMS. */
    private void abrir() throws Exception {
        // The close callback does nothing here; the panel receives the current login, which ends
        // up in COMPRA.OPERADOR.
        hospedar(() -> painel = new ImportarRCMS(acesso, () -> {
        }, Global.Usuario.login));
        // campo reads the panel's components by field name, so these names must match the panel's
        // fields.
        combo = campo(painel, "txtRcms");
        tblPrincipal = campo(painel, "tblPrincipal");
        tblItem = campo(painel, "tblItem");
    }

    private List<String> linhas(JTable t, int... colunas) throws Exception {
        return valorNaEdt(() -> {
            List<String> l = new ArrayList<String>();
            for (int i = 0; i < t.getRowCount(); i++) {
                StringBuilder sb = new StringBuilder();
                for (int c : colunas) {
                    // The separator is added only after the first value, so a row reads like
                    // '1|ALFA|20,00'.
                    sb.append(sb.length() > 0 ? "|" : "").append(t.getValueAt(i, c));
                }
                l.add(sb.toString());
            }
            return l;
        });
    }

    /** Clicks Importar and answers the date dialog with the date. */
    private void importar(String data) throws Exception {
        // Clicked without waiting, because the click opens the date dialog that the test must
        // fill.
        clicarSemEsperar(achar(painel, JButton.class, "Importar"));
        DlgData dlg = esperarJanela(DlgData.class);
        naEdt(() -> {
            ((JTextField) campo(dlg, "txtData")).setText(data);
            achar(dlg, JButton.class, "Ok").doClick();
        });
    }

    private static int geradorItemCompra() throws Exception {
        // Reads the item generator without advancing it, so the new items are expected at this
        // value plus 1 and plus 2.
        return Integer.parseInt(consultarValor("SELECT GEN_ID(GEN_ID_ITEMCOMPRA, 0) FROM RDB$DATABASE"));
    }

    /** The authorised RCMS is offered, its winners per supplier shown, and importing makes one OF per supplier. */
    @Test
    public void importaUmaOfPorFornecedor() throws Exception {
        Global.Usuario.login = "JOSE"; // a user other than ADMIN goes through the reservation profile query (GETDATE)
        abrir();
        assertEquals(1, (int) valorNaEdt(() -> combo.getItemCount()));
        // The count of 1 shows that RCMS 2, which is not authorised, is left out; the item text is
        // the RCMS number padded to five digits, with destination and deadline.
        assertEquals("00001 - Destino: 'ESCOLA', Prazo: '10 DIAS'", valorNaEdt(() -> combo.getItemAt(0).toString()));

        naEdt(() -> combo.setSelectedIndex(0));
        // Each supplier row shows supplier id, RCMS, name, winning total, RCMS date and a tick;
        // ALFA won 20 and BETA 250.
        assertEquals(List.of("1|1|ALFA|20,00|05/03/2024|true", "2|1|BETA|250,00|05/03/2024|true"), linhas(tblPrincipal, 0, 1, 2, 3, 4, 5));
        naEdt(() -> tblPrincipal.setRowSelectionInterval(1, 1));
        // After selecting BETA's row, the test clicks the grid with the mouse before reading
        // tblItem.
        clicarComMouse(tblPrincipal);
        // Only BETA's winning item is shown: 10 boxes of PAPEL totalling 250.
        assertEquals(List.of("10,0000|PAPEL|250,00"), linhas(tblItem, 0, 1, 2));

        int gerador = geradorItemCompra();
        importar("15/03/2024");
        assertEquals("RCMS importada com sucesso!", esperarMensagem("RCMS importada"));
        // One COMPRA per winning supplier, in grid order (ALFA then BETA), dated with the typed
        // 15/03/2024 and carrying the RCMS's ficha, sub-element, modality and type.
        assertEquals(List.of("1|1|1|2024-03-15|10|101|1|ORD|N|N|JOSE", "2|2|1|2024-03-15|10|101|1|ORD|N|N|JOSE"),
                consultar("SELECT ID_COMPRA, ID_FORNECEDOR, ID_RCMS, DATA, ID_FICHA, ID_SUBELEMENTO, ID_MODALIDADE, TIPO_COMPRA, "
                        + "ADIANTAMENTO, EXCLUIDA, OPERADOR FROM COMPRA ORDER BY ID_COMPRA"));
        // The unit price is derived from the winning total and quantity: 20 / 2 = 10 for CANETA
        // and 250 / 10 = 25 for PAPEL.
        assertEquals(List.of((gerador + 1) + "|1|2.0000|UN|CANETA|10.0000|20.00", (gerador + 2) + "|2|10.0000|CX|PAPEL|25.0000|250.00"),
                consultar("SELECT ID_ITEMCOMPRA, ID_COMPRA, QUANTIDADE, UNIDADE, DESCRICAO, VL_UNITARIO, VALOR FROM COMPRA_ITEM ORDER BY ID_ITEMCOMPRA"));
        assertEquals("S", coluna("BAIXA", 1));
        // Sorting by VENCEDOR descending lists winners first: each is linked to its supplier's
        // COMPRA, while the losing quotes keep a null ID_COMPRA.
        assertEquals(List.of("1|1|1", "2|2|2", "1|2|null", "2|1|null"),
                consultar("SELECT ID_REGRCMS, ID_FORNECEDOR, ID_COMPRA FROM RCMS_FORNECE_ITEM WHERE ID_RCMS = 1 ORDER BY VENCEDOR DESC, ID_REGRCMS"));
        // Once fully imported, RCMS 1 leaves the combo.
        assertEquals(0, (int) valorNaEdt(() -> combo.getItemCount()));
    }

    /** The program's refusals: no RCMS chosen, no lote typed, a date before the last OF, a supplier not authorised. */
    @Test
    public void recusas() throws Exception {
        abrir();
        importar("15/03/2024");
        // No RCMS is chosen yet, so the import stops before writing anything.
        assertEquals("Selecione a(s) RCMS(s)!", esperarMensagem("Selecione"));

        naEdt(() -> achar(painel, JRadioButton.class, "Por Lote:").setSelected(true));
        clicar(achar(painel, JButton.class, "Filtrar"));
        assertEquals("Digite o número do lote!", esperarMensagem("Digite"));

        // An existing OF dated 20 March makes any import date earlier than that refused, as the
        // next import of 15 March shows.
        exec("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, DATA) VALUES (9, 2024, '010000', ?)", Date.valueOf("2024-03-20"));
        naEdt(() -> combo.setSelectedIndex(0));
        importar("15/03/2024");
        assertEquals("Data inferior à útima data de compra: 20/03/2024", esperarMensagem("Data inferior"));

        // Only BETA is marked unauthorised, so the question names BETA; the queued answer
        // declines, and the import then stops.
        exec("UPDATE FORNECEDOR SET AUTORIZADO = 'N' WHERE ID_FORNECEDOR = 2");
        respostas.add(1); // not now
        importar("25/03/2024");
        assertEquals("Todos os fornecedores da RCMS devem estar autorizados antes da importação!", esperarMensagem("Todos"));
        assertTrue(mensagens.contains("O fornecedor 'BETA' não foi autorizado! Deseja autorizá-lo agora?"));
        // Only the hand-inserted COMPRA 9 exists and RCMS 1 keeps BAIXA 'N', so the refusal wrote
        // nothing.
        assertEquals(List.of("9"), consultar("SELECT ID_COMPRA FROM COMPRA"));
        assertEquals("N", coluna("BAIXA", 1));
    }

    /** An RCMS imported for only one of its two winning suppliers is offered again. */
    @Test
    public void rcmsImportadaEmParteVoltaALista() throws Exception {
        exec("UPDATE RCMS SET BAIXA = 'S' WHERE ID_RCMS = 1");
        // One COMPRA exists for RCMS 1 although it has two winning suppliers, ALFA and BETA, so
        // despite BAIXA 'S' the RCMS is still listed.
        exec("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, DATA, ID_RCMS, EXCLUIDA) VALUES (1, 2024, '010000', ?, 1, 'N')", Date.valueOf("2024-03-10"));
        abrir();
        assertEquals("00001 - Destino: 'ESCOLA', Prazo: '10 DIAS'", valorNaEdt(() -> combo.getItemAt(0).toString()));
    }

    /** An RCMS whose sub-element is not of its ficha's element is not imported. */
    @Test
    public void elementoDiferenteDaFichaNaoImporta() throws Exception {
        // The sub-element becomes 33903916, whose first six digits, 339039, no longer match the
        // ficha's 339030.
        exec("UPDATE CONTABIL_DESPESA SET ID_DESPESA = '33903916' WHERE ID_REGDESPESA = 101");
        abrir();
        naEdt(() -> combo.setSelectedIndex(0));
        importar("15/03/2024");
        String msg = esperarMensagem("RCMS: 1");
        assertEquals("RCMS: 1, Licitação: null e Processo: null;\nRCMS: 1, Licitação: null e Processo: null;\n"
                + "As RCMS listadas não foram importadas pois o subelemento está diferente do elemento da ficha de Despesa!\n", msg);
        // No COMPRA is written and BAIXA stays 'N', so the RCMS remains available after
        // correction.
        assertEquals(List.of(), consultar("SELECT ID_COMPRA FROM COMPRA"));
        assertEquals("N", coluna("BAIXA", 1));
    }
}
