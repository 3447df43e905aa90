/*
 * Builds RCMS 1, whose item PAPEL A4 is quoted by four suppliers, two of them tied to the RCMS,
 * and RCMS 2 with another item. It then passes an item query for RCMS 1 to RptRcmsCotacao. The
 * printed lines must show the title, the item's unit and name, the supplier headers, the quotes up
 * to the fourth, and the tied suppliers' names and CNPJs, with nothing from RCMS 2.
 */
package relatorio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import compra.BaseTeste;
import compra.Tela;
import java.util.List;
import org.junit.Test;

public class RptRcmsCotacaoTeste extends BaseTeste {

    /** A caller's item query of one RCMS gives the price map with each supplier's price and the suppliers' subreport. */
    @Test
    public void mapaDeCotacao() throws Exception {
        exec("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, CPF_CNPJ) VALUES (1, '010000', 'PAPELARIA CENTRAL', '11.111.111/0001-11')");
        exec("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, CPF_CNPJ) VALUES (2, '010000', 'LIVRARIA NOVA', '22.222.222/0001-22')");
        exec("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, NOME, UNIDADE) VALUES ('0010001', 'PAPEL A4', 'RESMA')");
        exec("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, NOME, UNIDADE) VALUES ('0010002', 'CANETA AZUL', 'CX')");
        // Item ID_REGRCMS n belongs to RCMS n: PAPEL A4 in RCMS 1 and CANETA AZUL in RCMS 2.
        for (int rcms = 1; rcms <= 2; rcms++) {
            exec("INSERT INTO RCMS_ITEM (ID_REGRCMS, ID_RCMS, ID_EXERCICIO, ID_ORGAO, ID_MATERIAL, ID_ESTOQUE) VALUES (?, ?, 2024, '010000', ?, 1)",
                    rcms, rcms, rcms == 1 ? "0010001" : "0010002");
        }
        // Quotes for RCMS 1's item come from suppliers 1 to 4. Suppliers 3 and 4 have no
        // FORNECEDOR row, yet the fourth quote is still expected in print.
        exec("INSERT INTO RCMS_FORNECE_ITEM (ID_REGRCMS, ID_FORNECEDOR, ID_RCMS, ID_EXERCICIO, ID_ORGAO, VALOR) VALUES (1, 1, 1, 2024, '010000', 23.9)");
        exec("INSERT INTO RCMS_FORNECE_ITEM (ID_REGRCMS, ID_FORNECEDOR, ID_RCMS, ID_EXERCICIO, ID_ORGAO, VALOR) VALUES (1, 2, 1, 2024, '010000', 25.4)");
        exec("INSERT INTO RCMS_FORNECE_ITEM (ID_REGRCMS, ID_FORNECEDOR, ID_RCMS, ID_EXERCICIO, ID_ORGAO, VALOR) VALUES (1, 3, 1, 2024, '010000', 26.1)");
        exec("INSERT INTO RCMS_FORNECE_ITEM (ID_REGRCMS, ID_FORNECEDOR, ID_RCMS, ID_EXERCICIO, ID_ORGAO, VALOR) VALUES (1, 4, 1, 2024, '010000', 27.3)");
        // Only suppliers 1 and 2 are tied to RCMS 1; the checks below expect their name and CNPJ.
        exec("INSERT INTO RCMS_FORNECEDOR (ID_RCMS, ID_EXERCICIO, ID_ORGAO, ID_FORNECEDOR) VALUES (1, 2024, '010000', 1)");
        exec("INSERT INTO RCMS_FORNECEDOR (ID_RCMS, ID_EXERCICIO, ID_ORGAO, ID_FORNECEDOR) VALUES (1, 2024, '010000', 2)");

        // Columns in order: unit, name, material, estoque and RCMS of each item. The RCMS 1
        // condition keeps CANETA AZUL out.
        String sql = "SELECT M.UNIDADE, M.NOME, I.ID_MATERIAL, I.ID_ESTOQUE, I.ID_RCMS FROM RCMS_ITEM I "
                + "INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL "
                + "WHERE I.ID_RCMS = 1 AND I.ID_ORGAO = '010000' AND I.ID_EXERCICIO = 2024";
        new RptRcmsCotacao(acesso, true, sql).exibirRelatorio();

        List<String> linhas = Tela.linhasDoRelatorio();
        assertTrue(linhas.contains("MAPA DE COTAÇÃO DE PREÇOS"));
        assertTrue(linhas.contains("RESMA"));
        assertTrue(linhas.contains("PAPEL A4"));
        assertTrue(linhas.contains("Forn. 1"));
        assertTrue(linhas.contains("Forn. 2"));
        // 25,4 is supplier 2's quote for PAPEL A4.
        assertTrue(linhas.contains(Tela.valorImpresso(25.4)));
        assertTrue(linhas.contains(Tela.valorImpresso(27.3))); // the fourth quote
        assertTrue(linhas.contains("LIVRARIA NOVA"));
        assertTrue(linhas.contains("11.111.111/0001-11"));
        // RCMS 2's item is outside the query, so its name must not print.
        assertFalse(linhas.contains("CANETA AZUL"));
        assertTrue(mensagens.isEmpty());
    }
}
