package compra;

import static compra.FiltroTela.campo;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import java.util.Arrays;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import org.junit.Before;
import org.junit.Test;
import relatorio.DadosOf;
import relatorio.Visor;

public class DlgImprimirListaOFLicitacaoTeste extends BaseTeste {

    /** OF 1 (March) and 3 (May) come from licitações; OF 2 (March) from none. */
    @Before
    public void inserirOfs() throws Exception {
        DadosOf.inserirBase();
        DadosOf.inserirOf(1, "N");
        DadosOf.inserirOf(2, "N");
        DadosOf.inserirOf(3, "N");
        exec("UPDATE COMPRA SET ID_LICITACAO = '001/2024', OPERADOR = 'OUTRO' WHERE ID_COMPRA = 1");
        exec("UPDATE COMPRA SET ID_LICITACAO = '002/2024', OPERADOR = 'ADMIN', DATA = '2024-05-10' WHERE ID_COMPRA = 3");
        exec("UPDATE COMPRA SET OPERADOR = 'ADMIN' WHERE ID_COMPRA = 2");
    }

    private List<String> visualizar(DlgImprimirListaOFLicitacao dlg) throws Exception {
        ((JButton) campo(dlg, "btnVisualizar")).doClick();
        String texto = textoDoRelatorio();
        return texto == null ? null : Arrays.asList(texto.split("\n"));
    }

    /** Job 29: the period typed lists the OFs of a licitação in those dates, under their licitação. */
    @Test
    public void listaOfsDeLicitacaoDoPeriodo() throws Exception {
        DlgImprimirListaOFLicitacao dlg = new DlgImprimirListaOFLicitacao(acesso, null);
        ((JCheckBox) campo(dlg, "ckPeriodo")).setSelected(true);
        ((EddyFormattedTextField) campo(dlg, "txtData1")).setText("01/03/2024");
        ((EddyFormattedTextField) campo(dlg, "txtData2")).setText("31/03/2024");

        List<String> linhas = visualizar(dlg);
        assertTrue(linhas.contains("Licitação: 001/2024"));
        assertTrue(linhas.contains("0001"));
        assertFalse(linhas.contains("0002"));
        assertFalse(linhas.contains("0003"));
        assertTrue(mensagens.isEmpty());
    }

    /** The number range lists its OFs; an inverted one shows nothing and keeps the dialog open. */
    @Test
    public void faixaDeNumeros() throws Exception {
        DlgImprimirListaOFLicitacao dlg = new DlgImprimirListaOFLicitacao(acesso, null);
        ((JCheckBox) campo(dlg, "ckFicha")).setSelected(true);
        ((EddyNumericField) campo(dlg, "txtFicha1")).setText("2");
        ((EddyNumericField) campo(dlg, "txtFicha2")).setText("3");
        List<String> linhas = visualizar(dlg);
        assertTrue(linhas.contains("Licitação: 002/2024"));
        assertTrue(linhas.contains("0003"));
        assertFalse(linhas.contains("0001"));
        assertFalse(linhas.contains("0002"));

        dlg = new DlgImprimirListaOFLicitacao(acesso, null);
        ((JCheckBox) campo(dlg, "ckFicha")).setSelected(true);
        ((EddyNumericField) campo(dlg, "txtFicha1")).setText("3");
        ((EddyNumericField) campo(dlg, "txtFicha2")).setText("1");
        ((JButton) campo(dlg, "btnVisualizar")).doClick();
        assertTrue(Visor.fechar().isEmpty());
        assertTrue(dlg.isDisplayable());
        dlg.dispose();
    }

    /** "Somente as do usuário" keeps the user's OFs that come from a licitação. */
    @Test
    public void somenteAsDoUsuario() throws Exception {
        DlgImprimirListaOFLicitacao dlg = new DlgImprimirListaOFLicitacao(acesso, null);
        ((JRadioButton) campo(dlg, "rdParcial")).setSelected(true);
        List<String> linhas = visualizar(dlg);
        assertTrue(linhas.contains("0003"));
        assertFalse(linhas.contains("0001"));
        assertFalse(linhas.contains("0002"));
    }
}
