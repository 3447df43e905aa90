package compra;

import static compra.Tela.campo;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import componente.EddyConnection;
import componente.EddyNumericField;
import java.sql.SQLException;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import org.junit.Before;
import org.junit.Test;
import relatorio.DadosOf;

public class DlgImprimirListaOFLicitacaoTeste extends BaseTeste {

    /** OF 1 (March) and 3 (May) come from licitações; OF 2 (March) from none. */
    @Before
    public void inserirOfs() throws Exception {
        DadosOf.inserirBaseEOfs(3);
        exec("UPDATE COMPRA SET ID_LICITACAO = '001/2024', OPERADOR = 'OUTRO' WHERE ID_COMPRA = 1");
        exec("UPDATE COMPRA SET ID_LICITACAO = '002/2024', OPERADOR = 'ADMIN', DATA = '2024-05-10' WHERE ID_COMPRA = 3");
        exec("UPDATE COMPRA SET OPERADOR = 'ADMIN' WHERE ID_COMPRA = 2");
    }

    /** The dialog with the number range ticked and typed. */
    private static DlgImprimirListaOFLicitacao faixa(String inicio, String fim) {
        DlgImprimirListaOFLicitacao dlg = new DlgImprimirListaOFLicitacao(acesso, null);
        ((JCheckBox) campo(dlg, "ckFicha")).setSelected(true);
        ((EddyNumericField) campo(dlg, "txtFicha1")).setText(inicio);
        ((EddyNumericField) campo(dlg, "txtFicha2")).setText(fim);
        return dlg;
    }

    /** The period typed lists the OFs of a licitação in those dates, under their licitação. */
    @Test
    public void listaOfsDeLicitacaoDoPeriodo() throws Exception {
        DlgImprimirListaOFLicitacao dlg = new DlgImprimirListaOFLicitacao(acesso, null);
        ((JCheckBox) campo(dlg, "ckPeriodo")).setSelected(true);
        Tela.periodo(dlg, "01/03/2024", "31/03/2024");

        List<String> linhas = Tela.visualizar(dlg);
        assertTrue(linhas.contains("Licitação: 001/2024"));
        assertTrue(linhas.contains("0001"));
        assertFalse(linhas.contains("0002"));
        assertFalse(linhas.contains("0003"));
        assertTrue(mensagens.isEmpty());
        // the dialog's own transaction ends with it
        EddyConnection transacao = campo(dlg, "transacao");
        assertThrows(SQLException.class, transacao::createEddyStatement);
    }

    /** The number range lists its OFs; an inverted one shows nothing and keeps the dialog open. */
    @Test
    public void faixaDeNumeros() throws Exception {
        DlgImprimirListaOFLicitacao dlg = faixa("2", "3");
        List<String> linhas = Tela.visualizar(dlg);
        assertTrue(linhas.contains("Licitação: 002/2024"));
        assertTrue(linhas.contains("0003"));
        assertFalse(linhas.contains("0001"));
        assertFalse(linhas.contains("0002"));

        dlg = faixa("3", "1");
        ((JButton) campo(dlg, "btnVisualizar")).doClick();
        assertTrue(Tela.relatorios().isEmpty());
        assertTrue(dlg.isDisplayable());
        dlg.dispose();
    }

    /** "Somente as do usuário" keeps the user's OFs that come from a licitação. */
    @Test
    public void somenteAsDoUsuario() throws Exception {
        DlgImprimirListaOFLicitacao dlg = new DlgImprimirListaOFLicitacao(acesso, null);
        ((JRadioButton) campo(dlg, "rdParcial")).setSelected(true);
        List<String> linhas = Tela.visualizar(dlg);
        assertTrue(linhas.contains("0003"));
        assertFalse(linhas.contains("0001"));
        assertFalse(linhas.contains("0002"));
    }
}
