package compra;

import static compra.FiltroTela.campo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import java.util.Arrays;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComboBox;
import org.junit.Before;
import org.junit.Test;
import relatorio.DadosOf;
import relatorio.Visor;

public class DlgImprimirListaOFFichaTeste extends BaseTeste {

    /** OFs 1 (March) and 3 (May) on ficha 1, OF 2 (March) on ficha 2. */
    @Before
    public void inserirOfs() throws Exception {
        DadosOf.inserirBase();
        exec("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_EXERCICIO, ID_ORGAO, ID_REGDESPESA, ID_UNIDADE) VALUES (2, 2024, '010000', 1, '020100')");
        for (int i = 1; i <= 3; i++) {
            DadosOf.inserirOf(i, "N");
        }
        exec("UPDATE COMPRA SET ID_FICHA = 2 WHERE ID_COMPRA = 2");
        exec("UPDATE COMPRA SET DATA = '2024-05-10' WHERE ID_COMPRA = 3");
    }

    private DlgImprimirListaOFFicha abrir() throws Exception {
        DlgImprimirListaOFFicha dlg = new DlgImprimirListaOFFicha(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape, null);
        ((EddyFormattedTextField) campo(dlg, "txtData1")).setText("01/03/2024");
        ((EddyFormattedTextField) campo(dlg, "txtData2")).setText("31/03/2024");
        return dlg;
    }

    private List<String> visualizar(DlgImprimirListaOFFicha dlg) throws Exception {
        ((JButton) campo(dlg, "btnVisualizar")).doClick();
        return Arrays.asList(textoDoRelatorio().split("\n"));
    }

    /** Job 31: the ficha typed (or picked in the list) gives its OFs of the period. */
    @Test
    public void listaOfsDaFichaNoPeriodo() throws Exception {
        DlgImprimirListaOFFicha dlg = abrir();
        EddyNumericField codigo = campo(dlg, "txtCodFicha");
        codigo.setText("2");
        FiltroTela.digitar(codigo);
        assertEquals(1, ((JComboBox) campo(dlg, "txtFicha")).getSelectedIndex());
        List<String> linhas = visualizar(dlg);
        assertTrue(linhas.contains("FICHA: 002 - 3.3.90.30 020100 MATERIAL DE CONSUMO - PERIODO: 01/03/2024 A 31/03/2024"));
        assertTrue(linhas.contains("0002"));
        assertFalse(linhas.contains("0001"));

        dlg = abrir();
        ((JComboBox) campo(dlg, "txtFicha")).setSelectedIndex(1);
        ((JComboBox) campo(dlg, "txtFicha")).setSelectedIndex(0);
        assertEquals("1", ((EddyNumericField) campo(dlg, "txtCodFicha")).getText());
        linhas = visualizar(dlg);
        assertTrue(linhas.contains("0001"));
        assertFalse(linhas.contains("0002"));
        assertFalse(linhas.contains("0003"));
        assertTrue(mensagens.isEmpty());
    }

    /** With the ficha code erased the dialog asks for one and stays open. */
    @Test
    public void semFichaPedeUma() throws Exception {
        DlgImprimirListaOFFicha dlg = abrir();
        EddyNumericField codigo = campo(dlg, "txtCodFicha");
        codigo.setText("");
        FiltroTela.digitar(codigo);
        ((JButton) campo(dlg, "btnVisualizar")).doClick();
        assertEquals(Arrays.asList("Atenção. Selecione uma ficha!"), mensagens);
        assertTrue(Visor.fechar().isEmpty());
        assertTrue(dlg.isDisplayable());
        dlg.dispose();
    }
}
