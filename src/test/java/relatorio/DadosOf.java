/*
 * Fixtures shared by the OF tests. inserirBase adds the despesas, the unidades, ficha 1 and
 * supplier 1, all of which each OF refers to; the tests call it before inserirOf. inserirOf adds
 * one RCMS, one OF and two items, all keyed from the same id, and inserirBaseEOfs repeats
 * inserirOf for ids 1 to n.
 */
package relatorio;

import static compra.BaseTeste.exec;

import java.sql.Date;

/** Rows of an OF as the OF document's SQL joins them (ficha, despesa, unidades, fornecedor, RCMS). */
public class DadosOf {

    /**
     * Despesa 1 (339030) is ficha 1's element and despesa 2 (33903001) is each OF's sub-element.
     * Unit 020100 hangs under 020000 through ID_PARENTE.
     */
    public static void inserirBase() throws Exception {
        exec("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, ID_EXERCICIO) VALUES (1, '339030', 'MATERIAL DE CONSUMO', 2024)");
        exec("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, ID_EXERCICIO) VALUES (2, '33903001', 'COMBUSTIVEIS', 2024)");
        exec("INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_EXERCICIO, ID_ORGAO, NOME, TIPO_UNIDADE) VALUES ('020000', 2024, '010000', 'SECRETARIA DE OBRAS', 'O')");
        exec("INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_EXERCICIO, ID_ORGAO, NOME, ID_PARENTE, TIPO_UNIDADE) VALUES ('020100', 2024, '010000', 'GARAGEM', '020000', 'E')");
        exec("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_EXERCICIO, ID_ORGAO, ID_REGDESPESA, ID_UNIDADE) VALUES (1, 2024, '010000', 1, '020100')");
        // Supplier 1 is the ID_FORNECEDOR of every OF that inserirOf creates, so its name appears
        // in the OF reports and in the supplier letter.
        exec("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, ENDERECO, NUMERO, BAIRRO, CIDADE, ESTADO, CEP, CPF_CNPJ, E_MAIL) "
                + "VALUES (1, '010000', 'POSTO BOA VIAGEM LTDA', 'RUA A', '10', 'CENTRO', 'CIDADE', 'SP', '13000-000', '12.345.678/0001-90', 'posto@teste.com')");
    }

    /** inserirBase() and OFs 1 to quantidade (inserirOf), none removed. */
    public static void inserirBaseEOfs(int quantidade) throws Exception {
        inserirBase();
        // With quantidade 0 the loop does not run, and only the base rows are inserted.
        for (int id = 1; id <= quantidade; id++) {
            inserirOf(id, "N");
        }
    }

    /** OF id (RCMS id too) with items 100,00 and 50,00, desconto 10,00 and IPI 5,00: total 145,00. */
    public static void inserirOf(int id, String excluida) throws Exception {
        // The RCMS takes the OF's id, is inserted with BAIXA 'S', and carries the requerente
        // e-mail that RptOrdemTeste expects as the recipient.
        exec("INSERT INTO RCMS (ID_RCMS, ID_EXERCICIO, ID_ORGAO, DATA, REQUERENTE, EMAIL, BAIXA) VALUES (?, 2024, '010000', ?, 'JOAO', 'requerente@teste.gov', 'S')",
                id, Date.valueOf("2024-03-05"));
        // Dated 2024-03-10 and due 2024-03-20, with ficha 1, sub-element 2 and supplier 1 fixed.
        // excluida goes into EXCLUIDA; the tests pass 'N' or 'S'.
        exec("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, DATA, VENCIMENTO, ID_RCMS, ID_FICHA, ID_SUBELEMENTO, ID_FORNECEDOR, "
                + "TIPO_COMPRA, VL_DESCONTO, VL_IPI, EXCLUIDA) VALUES (?, 2024, '010000', ?, ?, ?, 1, 2, 1, 'ORD', 10, 5, ?)",
                id, Date.valueOf("2024-03-10"), Date.valueOf("2024-03-20"), id, excluida);
        // Item ids are id*10+1 and id*10+2, so OF 3 owns items 31 and 32: 20 LT × 5 = 100 and 10
        // LT × 5 = 50.
        exec("INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, QUANTIDADE, UNIDADE, DESCRICAO, VL_UNITARIO, VALOR) "
                + "VALUES (?, ?, 2024, '010000', 20, 'LT', 'GASOLINA', 5, 100)", id * 10 + 1, id);
        exec("INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, QUANTIDADE, UNIDADE, DESCRICAO, VL_UNITARIO, VALOR) "
                + "VALUES (?, ?, 2024, '010000', 10, 'LT', 'ETANOL', 5, 50)", id * 10 + 2, id);
    }
}
