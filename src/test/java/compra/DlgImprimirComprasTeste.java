package compra;

import static compra.Tela.campo;
import static compra.Tela.linhasDoRelatorio;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import componente.EddyNumericField;
import java.util.Arrays;
import java.util.List;
import javax.swing.JButton;
import org.junit.Test;

/**
 * Checks the report of material quantities bought in a period, summed per material, for one group
 * or for all groups. dialogo types the group and the period and presses Visualizar. A valid entry
 * produces the report and closes the dialog, while an invalid one answers a message and leaves the
 * dialog open.
 */
public class DlgImprimirComprasTeste extends BaseTeste {

    /**
     * Creates an OF with one item of the given material and quantity; no value is set.
     */
    private static void inserirCompra(int of, String data, String material, double quantidade) throws Exception {
        exec("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, DATA) VALUES (?, 2024, '010000', ?)", of, data);
        exec("INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, QUANTIDADE, ID_MATERIAL) VALUES (?, ?, 2024, '010000', ?, ?)",
                of, of, quantidade, material);
    }

    private static DlgImprimirCompras dialogo(String grupo, String data1, String data2) throws Exception {
        DlgImprimirCompras dlg = new DlgImprimirCompras(acesso, null);
        Tela.digitar((EddyNumericField) campo(dlg, "txtCodGrupo"), grupo);
        Tela.periodo(dlg, data1, data2);
        ((JButton) campo(dlg, "btnVisualizar")).doClick();
        return dlg;
    }

    /** The materials bought in the period, summed, for the typed group or for all groups. */
    @Test
    public void comprasPorGrupoEPeriodo() throws Exception {
        // The group typed in the dialog is ID_REAL 5, which is printed by its name.
        exec("INSERT INTO ESTOQUE_GRUPO (ID_GRUPO, ID_REAL, NOME) VALUES (1, 5, 'MATERIAL DE CONSTRUCAO')");
        exec("INSERT INTO ESTOQUE_GRUPO (ID_GRUPO, ID_REAL, NOME) VALUES (2, 6, 'MATERIAL ELETRICO')");
        exec("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, NOME, UNIDADE, ID_GRUPO) VALUES ('0010001', 'CIMENTO', 'SC', 1)");
        exec("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, NOME, UNIDADE, ID_GRUPO) VALUES ('0020001', 'LAMPADA', 'UN', 2)");
        // In March CIMENTO is bought 7 + 5 = 12 times and LAMPADA 30 times. LAMPADA's 40 falls in
        // May.
        inserirCompra(1, "2024-03-10", "0010001", 7);
        inserirCompra(2, "2024-03-20", "0010001", 5);
        inserirCompra(3, "2024-03-05", "0020001", 30);
        inserirCompra(4, "2024-05-05", "0020001", 40);

        DlgImprimirCompras dlg = dialogo("5", "01/03/2024", "31/03/2024");
        List<String> linhas = linhasDoRelatorio();
        assertTrue(linhas.contains("Grupo: MATERIAL DE CONSTRUCAO"));
        assertTrue(linhas.contains("Período: 01/03/2024 à 31/03/2024"));
        assertTrue(linhas.contains("001.0001"));
        assertTrue(linhas.contains("CIMENTO"));
        // CIMENTO's two March purchases are summed into the single value 12.
        assertTrue(linhas.contains("12"));
        assertFalse(linhas.contains("LAMPADA"));
        assertFalse(dlg.isDisplayable());

        // An empty group code means all groups. In May only LAMPADA was bought, 40 units.
        dialogo("", "01/05/2024", "31/05/2024");
        linhas = linhasDoRelatorio();
        assertTrue(linhas.contains("LAMPADA"));
        assertTrue(linhas.contains("40"));
        assertFalse(linhas.contains("CIMENTO"));
        assertTrue(mensagens.isEmpty());
    }

    /** A missing date and an impossible one each give the dialog's message; nothing is shown. */
    @Test
    public void datasAusentesOuInvalidas() throws Exception {
        // This first click, with no start date, gives the first message.
        DlgImprimirCompras dlg = dialogo("", "", "31/03/2024");
        // 31/02/2024 is not a real date, so the second click gives "Data invalida!".
        Tela.periodo(dlg, "31/02/2024", "31/03/2024");
        ((JButton) campo(dlg, "btnVisualizar")).doClick();
        assertEquals(Arrays.asList("Informe a data inicial e final!", "Data invalida!"), mensagens);
        assertTrue(Tela.relatorios().isEmpty());
        assertTrue(dlg.isDisplayable());
        dlg.dispose();
    }
}
