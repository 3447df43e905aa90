/*
 * Checks the report of OFs by RCMS destination for March 2024. Each test seeds OFs and ties their
 * RCMS to one of two destinations. The helper builds the dialog from Global's organ, year, user
 * and footer, picks a destination by its combo position, types the period and returns the rendered
 * lines. Position 0 is destination 1 and position 1 is destination 2, as the header assertion
 * shows.
 */
package compra;

import static compra.Tela.campo;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import javax.swing.JComboBox;
import org.junit.Test;
import relatorio.DadosOf;

public class DlgImprimirOFDestinoRcmsTeste extends BaseTeste {

    /** The dialog with the destination (combo index) and March chosen: the report's lines. */
    private static List<String> visualizar(int destino) throws Exception {
        DlgImprimirOFDestinoRcms dlg = new DlgImprimirOFDestinoRcms(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape, null);
        ((JComboBox) campo(dlg, "comboDestino")).setSelectedIndex(destino);
        Tela.periodo(dlg, "01/03/2024", "31/03/2024");
        return Tela.visualizar(dlg);
    }

    /** The destination chosen lists the OFs whose RCMS goes there, in the period typed. */
    @Test
    public void listaOfsDoDestinoNoPeriodo() throws Exception {
        DadosOf.inserirBaseEOfs(3);
        exec("UPDATE CONTABIL_UNIDADE SET TIPO_UNIDADE = 'U' WHERE ID_UNIDADE = '020000'");
        exec("INSERT INTO ESTOQUE_DESTINO (ID_DESTINO, NOME) VALUES (1, 'ESCOLA MUNICIPAL')");
        exec("INSERT INTO ESTOQUE_DESTINO (ID_DESTINO, NOME) VALUES (2, 'POSTO DE SAUDE')");
        // RCMS 1 and 3 go to destination 1 and RCMS 2 to destination 2; OF 3 is then moved to May,
        // so destination 1 lists only 0001 for March.
        exec("UPDATE RCMS SET ID_DESTINO = 1 WHERE ID_RCMS IN (1, 3)");
        exec("UPDATE RCMS SET ID_DESTINO = 2 WHERE ID_RCMS = 2");
        exec("UPDATE COMPRA SET DATA = '2024-05-10' WHERE ID_COMPRA = 3");

        List<String> linhas = visualizar(0);
        assertTrue(linhas.contains("DESTINO RCMS: 1 - ESCOLA MUNICIPAL - PERIODO: 01/03/2024 A 31/03/2024"));
        assertTrue(linhas.contains("0001"));
        assertFalse(linhas.contains("0002"));
        assertFalse(linhas.contains("0003"));

        // Position 1 (destination 2) must list OF 2 alone, and no message may have been raised
        // along the way.
        linhas = visualizar(1);
        assertTrue(linhas.contains("0002"));
        assertFalse(linhas.contains("0001"));
        assertTrue(mensagens.isEmpty());
    }
}
