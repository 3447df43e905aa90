/*
 * Checks the report of OFs by budget unit for March 2024. The helper builds the dialog from
 * Global's organ, year, user and footer, selects a unit by combo position, types the period and
 * returns the report lines. The test adds a second unit with a child unit and a ficha under that
 * child, then points OF 2 at that ficha, so OF 2 moves to the second unit's listing.
 */
package compra;

import static compra.Tela.campo;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import javax.swing.JComboBox;
import org.junit.Test;
import relatorio.DadosOf;

public class DlgImprimirOFUnidadeTeste extends BaseTeste {

    /** The dialog with the unit (combo index) and March chosen: the report's lines. */
    private static List<String> visualizar(int unidade) throws Exception {
        DlgImprimirOFUnidade dlg = new DlgImprimirOFUnidade(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape, null);
        ((JComboBox) campo(dlg, "comboUnidade")).setSelectedIndex(unidade);
        Tela.periodo(dlg, "01/03/2024", "31/03/2024");
        return Tela.visualizar(dlg);
    }

    /**
     * The unit chosen lists the OFs whose ficha belongs to one of its executing units, in the
     * period typed; OF 3 is out of the period, OF 4 was removed.
     */
    @Test
    public void listaOfsDaUnidadeNoPeriodo() throws Exception {
        DadosOf.inserirBaseEOfs(3);
        // OF 4 is inserted with flag "S", which the test treats as removed; it must be absent from
        // the first listing.
        DadosOf.inserirOf(4, "S");
        exec("UPDATE CONTABIL_UNIDADE SET TIPO_UNIDADE = 'U' WHERE ID_UNIDADE = '020000'");
        exec("INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_EXERCICIO, ID_ORGAO, NOME, TIPO_UNIDADE) VALUES ('030000', 2024, '010000', 'SECRETARIA DE SAUDE', 'U')");
        // Child unit 030100 hangs under 030000 through ID_PARENTE; ficha 2 belongs to the child,
        // so OF 2 reaches 030000's listing through its executing unit.
        exec("INSERT INTO CONTABIL_UNIDADE (ID_UNIDADE, ID_EXERCICIO, ID_ORGAO, NOME, ID_PARENTE, TIPO_UNIDADE) VALUES ('030100', 2024, '010000', 'POSTO CENTRAL', '030000', 'E')");
        exec("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_EXERCICIO, ID_ORGAO, ID_REGDESPESA, ID_UNIDADE) VALUES (2, 2024, '010000', 1, '030100')");
        exec("UPDATE COMPRA SET ID_FICHA = 2 WHERE ID_COMPRA = 2");
        // Moving OF 3 to May keeps it out of the March period.
        exec("UPDATE COMPRA SET DATA = '2024-05-10' WHERE ID_COMPRA = 3");

        List<String> linhas = visualizar(0);
        // Position 0 is unit 020000, printed in the header with dots as 02.00.00.
        assertTrue(linhas.contains("UNIDADE: 02.00.00 - SECRETARIA DE OBRAS - PERIODO: 01/03/2024 A 31/03/2024"));
        assertTrue(linhas.contains("0001"));
        assertFalse(linhas.contains("0002"));
        assertFalse(linhas.contains("0003"));
        assertFalse(linhas.contains("0004"));

        // Position 1 (the second unit) lists OF 2 alone.
        linhas = visualizar(1);
        assertTrue(linhas.contains("0002"));
        assertFalse(linhas.contains("0001"));
        assertTrue(mensagens.isEmpty());
    }
}
