/*
 * Checks the OF-by-process report, where a typed licitação process number selects its bid items
 * and the OFs bought under it. inserirProcesso writes one process with one item, its quote and an
 * OF with one item. It reuses the item number as process key, OF number and item ids, so several
 * processes can coexist. visualizar types the number and triggers the report either with F7 or
 * through Tela.visualizar, then requires the dialog to have been disposed. The second test covers
 * modality 7, where a lot row or a pregão negotiation row is added after the process.
 */
package compra;

import static compra.Tela.campo;
import static compra.Tela.valorImpresso;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import javax.swing.JTextField;
import org.junit.Test;

public class DlgImprimirOFProcessoTeste extends BaseTeste {

    /** A process with one item (id item) of the modality, the quote and an OF bought under it. */
    private static void inserirProcesso(int item, String processo, int modalidade, Integer lote, String descricao) throws Exception {
        // The process key is "P" plus the item number, while the typed number goes in PROCESSO;
        // the COMPRA row below links back by that typed number, not by the key.
        exec("INSERT INTO LICITACAO_PROCESSO (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, PROCESSO) VALUES (?, ?, 2024, '010000', ?)",
                "P" + item, modalidade, processo);
        exec("INSERT INTO LICITACAO_PROCESSO_ITEM (ID_PROCESSO_ITEM, ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, ID_LOTE, DESCRICAO, QUANTIDADE, ORDEM) "
                + "VALUES (?, ?, ?, 2024, '010000', ?, ?, 10, 1)", item, "P" + item, modalidade, lote, descricao);
        // Each quote is supplier 1 at 2.50 with classification '1'; the winner column gets 0 for
        // modality 7 and 2 for every other modality.
        exec("INSERT INTO LICITACAO_COTACAO (ID_PROCESSO_ITEM, ID_FORNECEDOR, ID_ORGAO, ID_MODALIDADE, VL_UNITARIO, VENCEDOR, CLASSIFICACAO) "
                + "VALUES (?, 1, '010000', ?, 2.5, ?, '1')", item, modalidade, modalidade == 7 ? 0 : 2);
        exec("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, DATA, ID_FORNECEDOR, ID_PROCESSO) VALUES (?, 2024, '010000', '2024-03-10', 1, ?)", item, processo);
        // The OF item is 4 × 2.50 = 10.00, and its text gets " COMPRADA" appended, so the
        // assertions can tell the bid item from the purchased item in the same report.
        exec("INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, QUANTIDADE, DESCRICAO, VL_UNITARIO, VALOR) VALUES (?, ?, 2024, '010000', 4, ?, 2.5, 10)",
                item, item, descricao + " COMPRADA");
    }

    /**
     * With f7 true the report comes from the dialog's F7 handler, otherwise from Tela.visualizar;
     * either way the rendered report's lines are returned.
     */
    private static List<String> visualizar(String processo, boolean f7) throws Exception {
        DlgImprimirOFProcesso dlg = new DlgImprimirOFProcesso(acesso, null);
        ((JTextField) campo(dlg, "txtProcesso")).setText(processo);
        List<String> linhas;
        if (f7) {
            dlg.eventoF7();
            linhas = Tela.linhasDoRelatorio();
        } else {
            linhas = Tela.visualizar(dlg);
        }
        // Both paths must have closed the dialog once the report is produced.
        assertFalse(dlg.isDisplayable());
        return linhas;
    }

    /** The typed process shows its bid item with the winning price and the OFs bought under it. */
    @Test
    public void visualizaProcesso() throws Exception {
        exec("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (1, '010000', 'PAPELARIA CENTRAL')");
        inserirProcesso(1, "12/2024", 3, null, "CADERNO");
        inserirProcesso(2, "34/2024", 3, null, "LAPIS");

        List<String> linhas = visualizar("12/2024", true);
        assertTrue(linhas.contains("Processo: 12/2024"));
        assertTrue(linhas.contains("CADERNO"));
        // 25,00 is the process item's quantity 10 times the quoted unit price 2.50.
        assertTrue(linhas.contains(valorImpresso(25)));
        assertTrue(linhas.contains("CADERNO COMPRADA"));
        assertFalse(linhas.contains("LAPIS"));
        assertFalse(linhas.contains("LAPIS COMPRADA"));

        linhas = visualizar("34/2024", false);
        assertTrue(linhas.contains("LAPIS COMPRADA"));
        assertFalse(linhas.contains("CADERNO"));
        assertTrue(mensagens.isEmpty());
    }

    /** Pregão (modality 7): with lots the lot query is used, without them the negotiated price. */
    @Test
    public void pregaoComESemLote() throws Exception {
        exec("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (1, '010000', 'PAPELARIA CENTRAL')");
        inserirProcesso(1, "56/2024", 7, 1, "KIT ESCOLAR");
        // The lot row points at item 1 of process 56/2024, which was inserted with lot 1; process
        // 78/2024 has no lot.
        exec("INSERT INTO LICITACAO_PROCESSO_LOTE (ID_PROCESSO_ITEM, QUANTIDADE, DESCRICAO) VALUES (1, 3, 'LOTE MATERIAL ESCOLAR')");
        inserirProcesso(2, "78/2024", 7, null, "BORRACHA");
        // Negotiated unit price 1.75 for item 2 of supplier 1.
        exec("INSERT INTO LICITACAO_PREGAO_NEGOCIACAO (ID_PROCESSO_ITEM, ID_FORNECEDOR, ID_ORGAO, VALOR_UNITARIO, STATUS) VALUES (2, 1, '010000', 1.75, 3)");

        List<String> linhas = visualizar("56/2024", false);
        assertTrue(linhas.contains("LOTE MATERIAL ESCOLAR"));
        assertTrue(linhas.contains("KIT ESCOLAR"));
        assertTrue(linhas.contains(valorImpresso(2.5)));
        assertTrue(linhas.contains(valorImpresso(25))); // lot total: 10 x 2,50

        linhas = visualizar("78/2024", false);
        assertTrue(linhas.contains("BORRACHA"));
        // 17,50 is the item quantity 10 times the negotiated 1.75, not the quoted 2.50.
        assertTrue(linhas.contains(valorImpresso(17.5)));
        assertTrue(mensagens.isEmpty());
    }
}
