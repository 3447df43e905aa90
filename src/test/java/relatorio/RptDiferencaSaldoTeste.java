/*
 * Passes a nine-column query for OF 2 to RptDiferencaSaldo and checks the printed lines. They must
 * hold the title, the padded OF number, the date, the supplier, the sub-element and the item sum,
 * and OF 1 must be absent.
 */
package relatorio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import compra.BaseTeste;
import compra.Tela;
import java.util.List;
import org.junit.Test;

public class RptDiferencaSaldoTeste extends BaseTeste {

    /** A caller's OF query (nine columns) gives the listing with its title, rows and sub-element. */
    @Test
    public void listagemDaConsulta() throws Exception {
        DadosOf.inserirBaseEOfs(2);

        // Columns in order: OF, date, ficha, the ficha's despesa, recurso, supplier name,
        // sub-element code and name, then the item sum from a correlated subquery.
        String sql = "SELECT C.ID_COMPRA, C.DATA, C.ID_FICHA, D.ID_DESPESA, FH.ID_RECURSO, F.NOME, S.ID_DESPESA, S.NOME, "
                + "(SELECT SUM(I.VALOR) FROM COMPRA_ITEM I WHERE I.ID_COMPRA = C.ID_COMPRA AND I.ID_ORGAO = C.ID_ORGAO AND I.ID_EXERCICIO = C.ID_EXERCICIO) "
                + "FROM COMPRA C "
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO "
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA "
                + "INNER JOIN CONTABIL_DESPESA S ON S.ID_REGDESPESA = C.ID_SUBELEMENTO "
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO "
                + "WHERE C.ID_COMPRA = 2 AND C.ID_ORGAO = '010000' AND C.ID_EXERCICIO = 2024";
        new RptDiferencaSaldo(acesso, true, sql, "DIFERENÇA DE SALDO").exibirRelatorio();

        List<String> linhas = Tela.linhasDoRelatorio();
        assertTrue(linhas.contains("DIFERENÇA DE SALDO"));
        // OF 2 is printed zero-padded to four digits.
        assertTrue(linhas.contains("0002"));
        assertTrue(linhas.contains("10/03/2024"));
        assertTrue(linhas.contains("POSTO BOA VIAGEM LTDA"));
        // Sub-element 33903001 COMBUSTIVEIS is expected as "01 - COMBUSTIVEIS": the code's last
        // two digits, then the name.
        assertTrue(linhas.contains("01 - COMBUSTIVEIS"));
        // 100 + 50 from the subquery; the OF's desconto and IPI are not part of this column.
        assertTrue(linhas.contains(Tela.valorImpresso(150)));
        // The query selects only OF 2, so OF 1's number must not print.
        assertFalse(linhas.contains("0001"));
        assertTrue(mensagens.isEmpty());
    }
}
