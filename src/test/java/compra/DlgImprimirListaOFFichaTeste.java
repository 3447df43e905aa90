/*
 * Tests the OF listing by ficha. On top of the shared three-OF base, the fixture adds ficha 2
 * (unit 020100), moves OF 2 onto it and moves OF 3 to May. abrir always types a March period,
 * which leaves OF 3 out of each run. The ficha can be chosen by typing its code or by picking it
 * in the combo, and the two stay in step.
 */
package compra;

import static compra.Tela.campo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import componente.EddyNumericField;
import java.util.Arrays;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComboBox;
import org.junit.Before;
import org.junit.Test;
import relatorio.DadosOf;

public class DlgImprimirListaOFFichaTeste extends BaseTeste {

    /** OFs 1 (March) and 3 (May) on ficha 1, OF 2 (March) on ficha 2. */
    @Before
    public void inserirOfs() throws Exception {
        DadosOf.inserirBaseEOfs(3);
        exec("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_EXERCICIO, ID_ORGAO, ID_REGDESPESA, ID_UNIDADE) VALUES (2, 2024, '010000', 1, '020100')");
        exec("UPDATE COMPRA SET ID_FICHA = 2 WHERE ID_COMPRA = 2");
        exec("UPDATE COMPRA SET DATA = '2024-05-10' WHERE ID_COMPRA = 3");
    }

    private DlgImprimirListaOFFicha abrir() throws Exception {
        // The dialog takes its órgão, exercise, login and footer from Global.
        DlgImprimirListaOFFicha dlg = new DlgImprimirListaOFFicha(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape, null);
        Tela.periodo(dlg, "01/03/2024", "31/03/2024");
        return dlg;
    }

    /** The ficha typed (or picked in the list) gives its OFs of the period. */
    @Test
    public void listaOfsDaFichaNoPeriodo() throws Exception {
        DlgImprimirListaOFFicha dlg = abrir();
        Tela.digitar((EddyNumericField) campo(dlg, "txtCodFicha"), "2");
        // Typing code 2 moves the combo to its second entry.
        assertEquals(1, ((JComboBox) campo(dlg, "txtFicha")).getSelectedIndex());
        List<String> linhas = Tela.visualizar(dlg);
        // The header pads the ficha to three digits and shows the element code, the unit and the
        // element name, with the period as typed.
        assertTrue(linhas.contains("FICHA: 002 - 3.3.90.30 020100 MATERIAL DE CONSUMO - PERIODO: 01/03/2024 A 31/03/2024"));
        assertTrue(linhas.contains("0002"));
        assertFalse(linhas.contains("0001"));

        // The combo is moved to index 1 and then back to 0, so picking the first ficha is a real
        // change, which writes 1 into the code field.
        dlg = abrir();
        ((JComboBox) campo(dlg, "txtFicha")).setSelectedIndex(1);
        ((JComboBox) campo(dlg, "txtFicha")).setSelectedIndex(0);
        assertEquals("1", Tela.texto(dlg, "txtCodFicha"));
        linhas = Tela.visualizar(dlg);
        assertTrue(linhas.contains("0001"));
        assertFalse(linhas.contains("0002"));
        assertFalse(linhas.contains("0003"));
        assertTrue(mensagens.isEmpty());
    }

    /** With the ficha code erased the dialog asks for one and stays open. */
    @Test
    public void semFichaPedeUma() throws Exception {
        DlgImprimirListaOFFicha dlg = abrir();
        // Erasing the code leaves no ficha chosen, even though the combo still holds entries.
        Tela.digitar((EddyNumericField) campo(dlg, "txtCodFicha"), "");
        ((JButton) campo(dlg, "btnVisualizar")).doClick();
        assertEquals(Arrays.asList("Atenção. Selecione uma ficha!"), mensagens);
        assertTrue(Tela.relatorios().isEmpty());
        // The dialog stays open after the warning, so the test disposes it.
        assertTrue(dlg.isDisplayable());
        dlg.dispose();
    }
}
