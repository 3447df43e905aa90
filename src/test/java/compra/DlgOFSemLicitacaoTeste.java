/*
 * Checks the report of OFs without licitação for a typed period. dialogo types the dates and
 * clicks Visualizar, returning the dialog so a caller can check whether it stayed open. visualizar
 * also reads the produced report and requires the dialog to be closed. The second test leaves the
 * end date empty and expects only the dialog's message.
 */
package compra;

import static compra.Tela.campo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import javax.swing.JButton;
import org.junit.Test;
import relatorio.DadosOf;

public class DlgOFSemLicitacaoTeste extends BaseTeste {

    private static DlgOFSemLicitacao dialogo(String data1, String data2) throws Exception {
        DlgOFSemLicitacao dlg = new DlgOFSemLicitacao(null, acesso);
        Tela.periodo(dlg, data1, data2);
        ((JButton) campo(dlg, "btnVisualizar")).doClick();
        return dlg;
    }

    private static List<String> visualizar(String data1, String data2) throws Exception {
        DlgOFSemLicitacao dlg = dialogo(data1, data2);
        List<String> linhas = Tela.linhasDoRelatorio();
        assertFalse(dlg.isDisplayable());
        return linhas;
    }

    /** The OFs of the period that have no licitação; the one tied to a licitação stays out. */
    @Test
    public void listaOfsSemLicitacaoDoPeriodo() throws Exception {
        DadosOf.inserirBaseEOfs(3);
        // OF 2 is moved into March but tied to licitação 5/2024 in both COMPRA and its RCMS, so
        // its date 15/03/2024 must be missing from the report.
        exec("UPDATE COMPRA SET DATA = '2024-03-15', ID_LICITACAO = '5/2024' WHERE ID_COMPRA = 2");
        exec("UPDATE RCMS SET ID_LICITACAO = '5/2024' WHERE ID_RCMS = 2");
        // OF 3 goes to May: absent from March, and the only date listed for May.
        exec("UPDATE COMPRA SET DATA = '2024-05-10' WHERE ID_COMPRA = 3");

        List<String> linhas = visualizar("01/03/2024", "31/03/2024");
        assertTrue(linhas.contains("PERÍODO DE 01/03/2024 A 31/03/2024"));
        assertTrue(linhas.contains("10/03/2024"));
        assertTrue(linhas.contains("POSTO BOA VIAGEM LTDA"));
        assertFalse(linhas.contains("15/03/2024"));
        assertFalse(linhas.contains("10/05/2024"));

        linhas = visualizar("01/05/2024", "31/05/2024");
        assertTrue(linhas.contains("10/05/2024"));
        assertFalse(linhas.contains("10/03/2024"));
    }

    /** A missing date gives the dialog's message; no report, the dialog stays open. */
    @Test
    public void dataAusente() throws Exception {
        DlgOFSemLicitacao dlg = dialogo("01/03/2024", "");
        assertEquals(Arrays.asList("Informe as duas datas!"), mensagens);
        // An empty Tela.relatorios() means no report was generated.
        assertTrue(Tela.relatorios().isEmpty());
        assertTrue(dlg.isDisplayable());
        // The dialog stays open after the message, so it is disposed here.
        dlg.dispose();
    }
}
