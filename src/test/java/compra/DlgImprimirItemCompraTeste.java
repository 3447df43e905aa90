/*
 * Tests the dialog that prints the items of the OFs of one sub-element by driving its widgets and
 * reading the report lines that Tela captures. The @Before fixture loads three expense rows, one
 * ficha and four one-item OFs. Sub-element 2 gets OFs 1, 2 and 4, and sub-element 3 gets OF 3.
 * Only OF 2 has a licitação, and only OF 4 falls in May. The dialogo helper picks the sub-element
 * in the combo, and visualizar renders the report and checks that the dialog has closed.
 */
package compra;

import static compra.Tela.campo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import java.util.Arrays;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import org.junit.Before;
import org.junit.Test;

public class DlgImprimirItemCompraTeste extends BaseTeste {

    @Before
    public void inserirOfs() throws Exception {
        // Row 1 is the element that ficha 1 points to. Rows 2 and 3 are the level-5 active
        // sub-elements, and the OFs' ID_SUBELEMENTO refers to them by ID_REGDESPESA.
        exec("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, ID_EXERCICIO, ID_PARENTE) VALUES (1, '33903000', 'MATERIAL DE CONSUMO', 2024, 100)");
        exec("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, ID_EXERCICIO, ID_PARENTE, NIVEL, ATIVO) VALUES (2, '33903001', 'COMBUSTIVEIS', 2024, 100, 5, 'S')");
        exec("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, ID_EXERCICIO, ID_PARENTE, NIVEL, ATIVO) VALUES (3, '33903007', 'GENEROS ALIMENTICIOS', 2024, 100, 5, 'S')");
        exec("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_EXERCICIO, ID_ORGAO, ID_REGDESPESA) VALUES (1, 2024, '010000', 1)");
        // OF 1 is March gasoline without a licitação, OF 2 is March diesel under licitação 7/2024,
        // OF 3 is rice on the other sub-element, and OF 4 is May ethanol.
        inserirOf(1, 2, "2024-03-10", null, "GASOLINA");
        inserirOf(2, 2, "2024-03-12", "7/2024", "OLEO DIESEL");
        inserirOf(3, 3, "2024-03-14", null, "ARROZ");
        inserirOf(4, 2, "2024-05-10", null, "ETANOL");
    }

    /**
     * Writes one COMPRA row and its single COMPRA_ITEM row, reusing the OF number as the item id.
     * Every OF is in exercise 2024, órgão 010000 and ficha 1, with 10 LT at 60. The bind values
     * follow the placeholder order: of, data, subelemento, licitacao.
     */
    private static void inserirOf(int of, int subelemento, String data, String licitacao, String item) throws Exception {
        exec("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, DATA, ID_FICHA, ID_SUBELEMENTO, ID_LICITACAO) VALUES (?, 2024, '010000', ?, 1, ?, ?)",
                of, data, subelemento, licitacao);
        exec("INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, QUANTIDADE, UNIDADE, DESCRICAO, VALOR) VALUES (?, ?, 2024, '010000', 10, 'LT', ?, 60)",
                of, of, item);
    }

    /** The user picks the sub-element in the combo (its code field follows). */
    private static DlgImprimirItemCompra dialogo(String subelemento) throws Exception {
        DlgImprimirItemCompra dlg = new DlgImprimirItemCompra(null, acesso);
        JComboBox combo = campo(dlg, "txtSubelemento");
        for (int i = 0; i < combo.getItemCount(); i++) {
            // Matching on the end of the entry text finds the entry by name, as the code comes
            // first in it. If nothing matches, the selection is left as it was.
            if (combo.getItemAt(i).toString().endsWith(subelemento)) {
                combo.setSelectedIndex(i);
            }
        }
        return dlg;
    }

    private static List<String> visualizar(DlgImprimirItemCompra dlg) throws Exception {
        List<String> linhas = Tela.visualizar(dlg);
        // A successful preview disposes the dialog, so every report built here also proves the
        // dialog closed.
        assertFalse(dlg.isDisplayable());
        return linhas;
    }

    /** The items of the OFs of the chosen sub-element (without licitação by default). */
    @Test
    public void itensDoSubelemento() throws Exception {
        DlgImprimirItemCompra dlg = dialogo("COMBUSTIVEIS");
        // Picking the combo entry fills the code field in its dotted form: '33903001' is shown as
        // 3.3.90.30.01.
        assertEquals("3.3.90.30.01", ((EddyFormattedTextField) campo(dlg, "txtCodSubelemento")).getText());
        List<String> linhas = visualizar(dlg);
        assertTrue(linhas.contains("3.3.90.30.01 - COMBUSTIVEIS"));
        assertTrue(linhas.contains("GASOLINA"));
        assertTrue(linhas.contains("ETANOL"));
        // OF 2 is the right sub-element but has a licitação, which the default leaves out.
        assertFalse(linhas.contains("OLEO DIESEL"));
        assertFalse(linhas.contains("ARROZ"));

        linhas = visualizar(dialogo("GENEROS ALIMENTICIOS"));
        assertTrue(linhas.contains("ARROZ"));
        assertFalse(linhas.contains("GASOLINA"));
        // No message box was raised in either run.
        assertTrue(mensagens.isEmpty());
    }

    /** "Com licitação" lists only the OFs tied to a licitação; the period and number ranges narrow the OFs. */
    @Test
    public void licitacaoPeriodoENumero() throws Exception {
        // With the licitação box ticked, only OF 2 qualifies among the fuel OFs.
        DlgImprimirItemCompra dlg = dialogo("COMBUSTIVEIS");
        ((JCheckBox) campo(dlg, "ckLicitacao")).setSelected(true);
        List<String> linhas = visualizar(dlg);
        assertTrue(linhas.contains("OLEO DIESEL"));
        assertFalse(linhas.contains("GASOLINA"));

        dlg = dialogo("COMBUSTIVEIS");
        ((JCheckBox) campo(dlg, "ckPeriodo")).setSelected(true);
        // The May period keeps OF 4 (10/05) and drops the March OFs.
        Tela.periodo(dlg, "01/05/2024", "31/05/2024");
        linhas = visualizar(dlg);
        assertTrue(linhas.contains("ETANOL"));
        assertFalse(linhas.contains("GASOLINA"));

        // The range 1 to 3 keeps OF 1 and drops OF 4. OF 2 stays out because the licitação box is
        // unticked, and OF 3 is on another sub-element.
        dlg = dialogo("COMBUSTIVEIS");
        ((JCheckBox) campo(dlg, "ckNumero")).setSelected(true);
        ((EddyNumericField) campo(dlg, "txtNumero1")).setText("1");
        ((EddyNumericField) campo(dlg, "txtNumero2")).setText("3");
        linhas = visualizar(dlg);
        assertTrue(linhas.contains("GASOLINA"));
        assertFalse(linhas.contains("ETANOL"));
    }

    /** Without a sub-element the dialog asks for one and stays open. */
    @Test
    public void semSubelemento() throws Exception {
        // No sub-element is picked, so the button hits the dialog's own check.
        DlgImprimirItemCompra dlg = new DlgImprimirItemCompra(null, acesso);
        ((JButton) campo(dlg, "btnVisualizar")).doClick();
        assertEquals(Arrays.asList("Selecione um sub-elemento!"), mensagens);
        assertTrue(Tela.relatorios().isEmpty());
        // The dialog stays open after the warning, so the test disposes it itself.
        assertTrue(dlg.isDisplayable());
        dlg.dispose();
    }
}
