/*
 * Checks the dialog that reports purchases by material or by group. Each test starts from the
 * DadosOf base rows plus three materials in two groups and three one-item purchases, opens a fresh
 * dialog, sets the filter through its named fields and reads the printed lines. The report is
 * either made with eventoF7 and read with linhasDoRelatorio, or made through Tela.visualizar. In
 * both cases a produced report closes the dialog.
 */
package compra;

import static compra.Tela.achar;
import static compra.Tela.campo;
import static compra.Tela.linhasDoRelatorio;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import componente.EddyNumericField;
import comum.DlgBuscaMaterial;
import java.util.Arrays;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.Before;
import org.junit.Test;
import relatorio.DadosOf;

public class DlgEntraMaterialTeste extends BaseTeste {

    @Before
    public void inserirCompras() throws Exception {
        DadosOf.inserirBase();
        exec("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (2, '010000', 'ARMAZEM SAO JOSE')");
        // Groups are typed by ID_REAL (5 and 6), not by ID_GRUPO: code "5" selects ID_GRUPO 1,
        // which holds CIMENTO and AREIA, while LAMPADA sits under 6.
        exec("INSERT INTO ESTOQUE_GRUPO (ID_GRUPO, ID_REAL, NOME) VALUES (1, 5, 'MATERIAL DE CONSTRUCAO')");
        exec("INSERT INTO ESTOQUE_GRUPO (ID_GRUPO, ID_REAL, NOME) VALUES (2, 6, 'MATERIAL ELETRICO')");
        inserirMaterial("0010001", "CIMENTO", 1);
        inserirMaterial("0010002", "AREIA", 1);
        inserirMaterial("0020001", "LAMPADA", 2);
        // Dates and suppliers are chosen so each ordering gives a different result: by name AREIA
        // precedes CIMENTO, by date CIMENTO (10/03) precedes AREIA (20/03), and by supplier name
        // AREIA (ARMAZEM SAO JOSE) precedes CIMENTO (supplier 1, printed as POSTO BOA VIAGEM
        // LTDA).
        inserirCompra(1, 1, "2024-03-10", "0010001", 300);
        inserirCompra(2, 2, "2024-03-20", "0010002", 200);
        inserirCompra(3, 2, "2024-03-05", "0020001", 50);
    }

    private static void inserirMaterial(String id, String nome, int grupo) throws Exception {
        exec("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, NOME, UNIDADE, ID_GRUPO) VALUES (?, ?, 'UN', ?)", id, nome, grupo);
        // Each material also gets a balance row in estoque 1, the estoque that BaseTeste puts in
        // Global.
        exec("INSERT INTO ESTOQUE_SALDO (ID_MATERIAL, ID_ESTOQUE) VALUES (?, 1)", id);
    }

    private static void inserirCompra(int of, int fornecedor, String data, String material, double valor) throws Exception {
        exec("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, DATA, ID_FICHA, ID_FORNECEDOR) VALUES (?, 2024, '010000', ?, 1, ?)", of, data, fornecedor);
        // Every item has quantity 10 and unit price valor / 10, so a value of 300 gives a unit
        // price of 30.
        exec("INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, QUANTIDADE, VL_UNITARIO, VALOR, ID_MATERIAL) "
                + "VALUES (?, ?, 2024, '010000', 10, ?, ?, ?)", of, of, valor / 10, valor, material);
    }

    private static DlgEntraMaterial dialogo() {
        return new DlgEntraMaterial(null, acesso, "COMPRAS POR MATERIAL");
    }

    /** The user ticks "Por Grupo" and types the group code. */
    private static void escolherGrupo(DlgEntraMaterial dlg, String codigo) throws Exception {
        ((JCheckBox) campo(dlg, "cbGrupo")).doClick();
        Tela.digitar((EddyNumericField) campo(dlg, "txtCodGrupo"), codigo);
    }

    /** By material (picked in the search) and by group, the purchases of the year are listed. */
    @Test
    public void comprasPorMaterialEPorGrupo() throws Exception {
        DlgEntraMaterial dlg = dialogo();
        ((JCheckBox) campo(dlg, "cbMaterial")).doClick();
        final JButton busca = campo(dlg, "jButton1");
        // The click is queued on the event thread instead of run here, and the test then waits for
        // the search window to show before filling it in.
        SwingUtilities.invokeLater(() -> Tela.clicarComMouse(busca));
        final DlgBuscaMaterial buscaMaterial = Tela.esperarJanela(DlgBuscaMaterial.class);
        Tela.naEdt(() -> {
            achar(buscaMaterial, JTextField.class, null).setText("CIMENTO");
            achar(buscaMaterial, JButton.class, "Buscar").doClick();
            achar(buscaMaterial, JButton.class, "Selecionar").doClick();
        });
        // Waits for the event queue so the selection has reached txtCodMaterial; material 0010001
        // comes back formatted as 001.0001.
        Tela.esperarEdt();
        assertEquals("001.0001", ((JTextField) campo(dlg, "txtCodMaterial")).getText());

        // No dates are set, so the period is the whole exercício 2024. Only OF 1 holds CIMENTO, so
        // ARMAZEM SAO JOSE must not be printed.
        dlg.eventoF7();
        List<String> linhas = linhasDoRelatorio();
        assertTrue(linhas.contains("Material: 001.0001 - CIMENTO"));
        assertTrue(linhas.contains("Período: 01/01/2024 à 31/12/2024"));
        assertTrue(linhas.contains("10/03/2024"));
        assertTrue(linhas.contains("POSTO BOA VIAGEM LTDA"));
        assertFalse(linhas.contains("ARMAZEM SAO JOSE"));
        assertFalse(dlg.isDisplayable());

        dlg = dialogo();
        escolherGrupo(dlg, "5");
        // Typing the group code also fills in the group's name.
        assertEquals("MATERIAL DE CONSTRUCAO", ((JTextField) campo(dlg, "txtGrupo")).getText());
        linhas = Tela.visualizar(dlg);
        assertTrue(linhas.contains("Grupo: 5 - MATERIAL DE CONSTRUCAO"));
        assertTrue(linhas.contains("CIMENTO"));
        assertTrue(linhas.contains("AREIA"));
        assertFalse(linhas.contains("LAMPADA"));
        // No message dialog was answered during the whole test.
        assertTrue(mensagens.isEmpty());
    }

    /** The ordering radios change the order of the rows: material name, date or supplier. */
    @Test
    public void ordemDeImpressao() throws Exception {
        String[][] esperado = {{"rbMaterial", "AREIA", "CIMENTO"}, {"rbData", "CIMENTO", "AREIA"}, {"rbFornecedor", "AREIA", "CIMENTO"}};
        for (String[] caso : esperado) {
            DlgEntraMaterial dlg = dialogo();
            escolherGrupo(dlg, "5");
            ((JRadioButton) campo(dlg, caso[0])).doClick();
            List<String> linhas = Tela.visualizar(dlg);
            // The radio's name is the failure message, so a failure tells which ordering broke.
            assertTrue(caso[0], linhas.indexOf(caso[1]) < linhas.indexOf(caso[2]));
        }
    }

    /** With neither "Por Material" nor "Por Grupo" ticked the dialog asks for one and stays open. */
    @Test
    public void semOpcao() throws Exception {
        DlgEntraMaterial dlg = dialogo();
        ((JButton) campo(dlg, "btnVisualizar")).doClick();
        // The list holds exactly this one text, so no other dialog appeared.
        assertEquals(Arrays.asList("Selecione uma opção!"), mensagens);
        assertTrue(Tela.relatorios().isEmpty());
        assertTrue(dlg.isDisplayable());
        // Disposed here because no report was produced to close it.
        dlg.dispose();
    }
}
