/*
 * Tests the general OF listing. The fixture holds two OFs from the shared base, with OF 2 moved to
 * May. Each test builds a fresh dialog, sets one filter (period, number range, own user, modality
 * or supplier) and reads the preview lines. An inverted number range must produce no report and
 * leave the dialog open. A supplier code that is found and then cleared must stop filtering.
 */
package compra;

import static compra.Tela.campo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import componente.EddyNumericField;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import org.junit.Before;
import org.junit.Test;
import relatorio.DadosOf;

public class DlgImprimirListaOFTeste extends BaseTeste {

    @Before
    public void inserirOfs() throws Exception {
        DadosOf.inserirBaseEOfs(2);
        exec("UPDATE COMPRA SET DATA = '2024-05-10' WHERE ID_COMPRA = 2");
    }

    /** The dialog with the number range ticked and typed. */
    private static DlgImprimirListaOF faixa(String inicio, String fim) {
        // The dialog takes a null parent, and the number box must be ticked before the range
        // applies.
        DlgImprimirListaOF dlg = new DlgImprimirListaOF(null, acesso);
        ((JCheckBox) campo(dlg, "ckNumero")).setSelected(true);
        ((EddyNumericField) campo(dlg, "txtNumero1")).setText(inicio);
        ((EddyNumericField) campo(dlg, "txtNumero2")).setText(fim);
        return dlg;
    }

    /** The period typed lists the OFs of those dates only. */
    @Test
    public void listaOfsDoPeriodo() throws Exception {
        DlgImprimirListaOF dlg = new DlgImprimirListaOF(null, acesso);
        ((JCheckBox) campo(dlg, "ckPeriodo")).setSelected(true);
        Tela.periodo(dlg, "01/03/2024", "31/03/2024");

        List<String> linhas = Tela.visualizar(dlg);
        // The header repeats the period in yyyy-MM-dd form, although it was typed as dd/MM/yyyy,
        // for example 01/03/2024 becomes 2024-03-01.
        assertTrue(linhas.contains("LISTAGEM GERAL DE ORDENS DE FORNECIMENTO  - PERIODO DE 2024-03-01 A 2024-03-31"));
        assertTrue(linhas.contains("0001"));
        assertTrue(linhas.contains("POSTO BOA VIAGEM LTDA"));
        assertFalse(linhas.contains("0002"));
        assertFalse(dlg.isDisplayable());
    }

    /** The number range lists its OFs; an inverted one shows nothing and keeps the dialog open. */
    @Test
    public void faixaDeNumeros() throws Exception {
        // The range is inclusive: 2 to 2 yields OF 2 alone.
        DlgImprimirListaOF dlg = faixa("2", "2");
        List<String> linhas = Tela.visualizar(dlg);
        assertTrue(linhas.contains("0002"));
        assertFalse(linhas.contains("0001"));

        // An inverted range, 2 to 1, is refused without building a report.
        dlg = faixa("2", "1");
        ((JButton) campo(dlg, "btnVisualizar")).doClick();
        assertTrue(Tela.relatorios().isEmpty());
        assertTrue(dlg.isDisplayable());
        dlg.dispose();
    }

    /** "Somente as do usuário", the modality and the supplier each narrow the listing. */
    @Test
    public void filtrosDeUsuarioModalidadeEFornecedor() throws Exception {
        // ADMIN owns OF 1 and OUTRO owns OF 2. The header expected below shows ADMIN as the user
        // that "somente as do usuário" keeps.
        exec("UPDATE COMPRA SET OPERADOR = 'ADMIN', ID_MODALIDADE = 1 WHERE ID_COMPRA = 1");
        exec("UPDATE COMPRA SET OPERADOR = 'OUTRO', ID_MODALIDADE = 2, ID_FORNECEDOR = 2 WHERE ID_COMPRA = 2");
        // Supplier 2 and the modalities are inserted after the OFs point at them. They are only
        // read when the dialogs below run.
        exec("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (2, '010000', 'AUTO PECAS SUL')");
        exec("INSERT INTO LICITACAO_MODALIDADE (ID_MODALIDADE, NOME) VALUES (1, 'CONVITE')");
        exec("INSERT INTO LICITACAO_MODALIDADE (ID_MODALIDADE, NOME) VALUES (2, 'PREGAO')");

        DlgImprimirListaOF dlg = new DlgImprimirListaOF(null, acesso);
        ((JRadioButton) campo(dlg, "rdParcial")).setSelected(true);
        List<String> linhas = Tela.visualizar(dlg);
        assertTrue(linhas.contains("LISTAGEM GERAL DE ORDENS DE FORNECIMENTO - USUARIO: ADMIN"));
        assertTrue(linhas.contains("0001"));
        assertFalse(linhas.contains("0002"));

        // The modality radio is clicked rather than set, so its action listener runs; setSelected
        // fires no action event. Index 1 then selects the modality that OF 2 carries, as the
        // assertion on 0002 shows.
        dlg = new DlgImprimirListaOF(null, acesso);
        ((JRadioButton) campo(dlg, "rbModalidade")).doClick();
        ((JComboBox) campo(dlg, "cbModalidade")).setSelectedIndex(1);
        linhas = Tela.visualizar(dlg);
        assertTrue(linhas.contains("0002"));
        assertFalse(linhas.contains("0001"));

        dlg = new DlgImprimirListaOF(null, acesso);
        EddyNumericField codigo = campo(dlg, "txtCodFornecedor");
        codigo.setText("2");
        // Leaving the code field fills in the supplier name, and that lookup is what makes the
        // code filter.
        Tela.sair(codigo);
        assertEquals("AUTO PECAS SUL", Tela.texto(dlg, "txtFornecedor"));
        linhas = Tela.visualizar(dlg);
        assertTrue(linhas.contains("AUTO PECAS SUL"));
        assertFalse(linhas.contains("0001"));

        // a code found and then cleared filters no more
        dlg = new DlgImprimirListaOF(null, acesso);
        codigo = campo(dlg, "txtCodFornecedor");
        codigo.setText("2");
        Tela.sair(codigo);
        // Blanking the code and leaving the field again must clear the filter, so OF 1 of supplier
        // 1 appears again.
        codigo.setText("");
        Tela.sair(codigo);
        linhas = Tela.visualizar(dlg);
        assertTrue(linhas.contains("0001"));
        assertTrue(mensagens.isEmpty());
    }
}
