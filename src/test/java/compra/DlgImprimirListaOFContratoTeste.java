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

public class DlgImprimirListaOFContratoTeste extends BaseTeste {

    /** OF 1 (March) and 3 (May) are tied to contracts; OF 2 (March) to none. */
    @Before
    public void inserirOfs() throws Exception {
        DadosOf.inserirBaseEOfs(3);
        exec("UPDATE COMPRA SET ID_CONTRATO = '12', OPERADOR = 'OUTRO' WHERE ID_COMPRA = 1");
        exec("UPDATE COMPRA SET ID_CONTRATO = '15', OPERADOR = 'ADMIN', DATA = '2024-05-10' WHERE ID_COMPRA = 3");
        exec("UPDATE COMPRA SET OPERADOR = 'ADMIN' WHERE ID_COMPRA = 2");
    }

    /** The dialog with the number range ticked and typed. */
    private static DlgImprimirListaOFContrato faixa(String inicio, String fim) {
        DlgImprimirListaOFContrato dlg = new DlgImprimirListaOFContrato(acesso, null);
        ((JCheckBox) campo(dlg, "ckFicha")).setSelected(true);
        ((EddyNumericField) campo(dlg, "txtFicha1")).setText(inicio);
        ((EddyNumericField) campo(dlg, "txtFicha2")).setText(fim);
        return dlg;
    }

    /** The period typed lists the OFs of a contract in those dates, under their contract. */
    @Test
    public void listaOfsDeContratoDoPeriodo() throws Exception {
        DlgImprimirListaOFContrato dlg = new DlgImprimirListaOFContrato(acesso, null);
        ((JCheckBox) campo(dlg, "ckPeriodo")).setSelected(true);
        Tela.periodo(dlg, "01/03/2024", "31/03/2024");

        List<String> linhas = Tela.visualizar(dlg);
        assertTrue(linhas.contains("Contrato: 12"));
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
        DlgImprimirListaOFContrato dlg = faixa("2", "3");
        List<String> linhas = Tela.visualizar(dlg);
        assertTrue(linhas.contains("Contrato: 15"));
        assertTrue(linhas.contains("0003"));
        assertFalse(linhas.contains("0001"));
        assertFalse(linhas.contains("0002"));

        dlg = faixa("3", "1");
        ((JButton) campo(dlg, "btnVisualizar")).doClick();
        assertTrue(Tela.relatorios().isEmpty());
        assertTrue(dlg.isDisplayable());
        dlg.dispose();
    }

    /** The contract number typed lists that contract's OFs. */
    @Test
    public void numeroDoContrato() throws Exception {
        DlgImprimirListaOFContrato dlg = new DlgImprimirListaOFContrato(acesso, null);
        ((JCheckBox) campo(dlg, "ckContrato")).setSelected(true);
        ((EddyNumericField) campo(dlg, "txtContrato")).setText("15");
        List<String> linhas = Tela.visualizar(dlg);
        assertTrue(linhas.contains("Contrato: 15"));
        assertTrue(linhas.contains("0003"));
        assertFalse(linhas.contains("0001"));
    }

    /** "Somente as do usuário" keeps the user's OFs tied to a contract (slips.md 7: OF 2 has none). */
    @Test
    public void somenteAsDoUsuario() throws Exception {
        DlgImprimirListaOFContrato dlg = new DlgImprimirListaOFContrato(acesso, null);
        ((JRadioButton) campo(dlg, "rdParcial")).setSelected(true);
        List<String> linhas = Tela.visualizar(dlg);
        assertTrue(linhas.contains("0003"));
        assertFalse(linhas.contains("0001"));
        assertFalse(linhas.contains("0002"));
    }
}
