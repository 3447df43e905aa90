package compra;

import static compra.Tela.campo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import org.junit.Before;
import org.junit.Test;

/**
 * Checks the report of suppliers whose purchases without licitação pass a limit in a period. Setup
 * creates two modalities, four suppliers and five one-item OFs. dialogo opens the dialog with a
 * typed period, and visualizar produces the report and asserts that the dialog closed. The tests
 * cover the filter by period and by modality, the three orderings and the date messages.
 */
public class DlgFornecedorModalidadeTeste extends BaseTeste {

    @Before
    public void inserirCompras() throws Exception {
        exec("INSERT INTO LICITACAO_MODALIDADE (ID_MODALIDADE, NOME) VALUES (1, 'DISPENSA')");
        exec("INSERT INTO LICITACAO_MODALIDADE (ID_MODALIDADE, NOME) VALUES (2, 'INEXIGIBILIDADE')");
        exec("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (1, '010000', 'ZETA COMERCIO')");
        exec("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (2, '010000', 'BETA SERVICOS')");
        exec("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (3, '010000', 'ALFA LTDA')");
        exec("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (4, '010000', 'GAMA OBRAS')");
        // ZETA COMERCIO (1) has 7000 + 5000 = 12000 in modality 1 and BETA SERVICOS (2) has 5000.
        // ALFA LTDA (3) has 9000 in modality 2, and GAMA OBRAS (4) has 20000 tied to licitação
        // 3/2024. So only ZETA and ALFA pass 8.000,00 without licitação.
        inserirCompra(1, 1, 1, null, "2024-03-10", 7000);
        inserirCompra(2, 1, 1, null, "2024-03-11", 5000);
        inserirCompra(3, 2, 1, null, "2024-03-12", 5000);
        inserirCompra(4, 3, 2, null, "2024-03-13", 9000);
        inserirCompra(5, 4, 1, "3/2024", "2024-03-14", 20000);
    }

    private static void inserirCompra(int of, int fornecedor, int modalidade, String licitacao, String data, double valor) throws Exception {
        exec("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, DATA, ID_FORNECEDOR, ID_MODALIDADE, ID_LICITACAO) VALUES (?, 2024, '010000', ?, ?, ?, ?)",
                of, data, fornecedor, modalidade, licitacao);
        // A single item per OF carries the OF's whole value.
        exec("INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, VALOR) VALUES (?, ?, 2024, '010000', ?)", of, of, valor);
    }

    private static DlgFornecedorModalidade dialogo(String data1, String data2) throws Exception {
        DlgFornecedorModalidade dlg = new DlgFornecedorModalidade(null, acesso);
        Tela.periodo(dlg, data1, data2);
        return dlg;
    }

    private static List<String> visualizar(DlgFornecedorModalidade dlg) throws Exception {
        List<String> linhas = Tela.visualizar(dlg);
        // Every produced report must close the dialog.
        assertFalse(dlg.isDisplayable());
        return linhas;
    }

    /** Suppliers whose purchases without licitação in the period pass 8.000,00, for all or one modality. */
    @Test
    public void fornecedoresAcimaDoLimite() throws Exception {
        DlgFornecedorModalidade dlg = dialogo("01/03/2024", "31/03/2024");
        dlg.eventoF7();
        List<String> linhas = Tela.linhasDoRelatorio();
        assertTrue(linhas.contains("Período: 01/03/2024 à 31/03/2024"));
        assertTrue(linhas.contains("1 - ZETA COMERCIO"));
        assertTrue(linhas.contains("3 - ALFA LTDA"));
        assertFalse(linhas.contains("2 - BETA SERVICOS"));
        assertFalse(linhas.contains("4 - GAMA OBRAS"));

        dlg = dialogo("01/03/2024", "31/03/2024");
        ((JRadioButton) campo(dlg, "rbModalidade")).doClick();
        JComboBox combo = campo(dlg, "cbModalidade");
        assertTrue(combo.isEnabled());
        // Index 1 keeps ALFA's modality-2 purchase and drops ZETA's modality-1 ones.
        combo.setSelectedIndex(1);
        linhas = visualizar(dlg);
        assertTrue(linhas.contains("3 - ALFA LTDA"));
        assertFalse(linhas.contains("1 - ZETA COMERCIO"));

        // From 11/03 on, ZETA keeps only OF 2's 5000, which is below the limit.
        linhas = visualizar(dialogo("11/03/2024", "31/03/2024"));
        assertFalse(linhas.contains("1 - ZETA COMERCIO"));
        assertTrue(mensagens.isEmpty());
    }

    /** The ordering radios: supplier code, name or total value. */
    @Test
    public void ordem() throws Exception {
        String[][] casos = {{"rdCodigo", "1 - ZETA COMERCIO", "3 - ALFA LTDA"}, {"rdNome", "3 - ALFA LTDA", "1 - ZETA COMERCIO"},
            {"rdValor", "3 - ALFA LTDA", "1 - ZETA COMERCIO"}};
        // After these updates ZETA totals 7000 + 5000 + 5000 = 17000 and ALFA totals 10000. Code
        // order puts ZETA first, name order puts ALFA first, and value order, ascending, also puts
        // ALFA first.
        exec("UPDATE COMPRA_ITEM SET VALOR = 10000 WHERE ID_COMPRA = 4");
        exec("UPDATE COMPRA SET ID_FORNECEDOR = 1 WHERE ID_COMPRA = 3");
        for (String[] caso : casos) {
            DlgFornecedorModalidade dlg = dialogo("01/03/2024", "31/03/2024");
            ((JRadioButton) campo(dlg, caso[0])).doClick();
            List<String> linhas = visualizar(dlg);
            assertTrue(caso[0], linhas.indexOf(caso[1]) < linhas.indexOf(caso[2]));
        }
    }

    /** An invalid start or end date gives its own message and keeps the dialog open. */
    @Test
    public void datasInvalidas() throws Exception {
        // An empty start date gives the first message.
        DlgFornecedorModalidade dlg = dialogo("", "31/03/2024");
        ((JButton) campo(dlg, "btnVisualizar")).doClick();
        // Day 32 makes only the end date invalid, so the second message is the end date's.
        Tela.periodo(dlg, "01/03/2024", "32/03/2024");
        ((JButton) campo(dlg, "btnVisualizar")).doClick();
        assertEquals(Arrays.asList("Data inicial inválida!", "Data final inválida!"), mensagens);
        // No report was produced by either click.
        assertTrue(Tela.relatorios().isEmpty());
        assertTrue(dlg.isDisplayable());
        dlg.dispose();
    }
}
