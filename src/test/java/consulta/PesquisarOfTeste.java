/*
 * Tests the OF search panel. The @Before method adds two 2024 OFs that differ in supplier, ficha,
 * sub-element and one item's material, plus a 2023 OF for the same supplier. Each check goes
 * through filtrar: it picks a filter index, types a text, presses the filter button and reads the
 * OF numbers back from the listing. When one OF is left, or a row is selected, that OF's form
 * appears in the scrCompra scroll pane and is identified by its title label. Closing must detach
 * the panel and run the callback given to the constructor.
 */
package consulta;

import static compra.Tela.campo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import compra.BaseTeste;
import compra.Tela;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.Before;
import org.junit.Test;
import relatorio.DadosOf;

public class PesquisarOfTeste extends BaseTeste {

    private PesquisarOf pan;
    /**
     * Set by the callback handed to PesquisarOf and read after the close button is pressed.
     */
    private final boolean[] fechou = {false};

    @Before
    public void inserirOfs() throws Exception {
        DadosOf.inserirBaseEOfs(2);
        exec("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (2, '010000', 'MERCADO CENTRAL')");
        exec("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME, ID_EXERCICIO) VALUES (3, '33903999', 'OUTROS MATERIAIS', 2024)");
        exec("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, NOME) VALUES ('123', 'PAPEL SULFITE')");
        // OF 2 now differs from OF 1 in supplier (MERCADO CENTRAL), ficha 7 and sub-element 3
        // (despesa 33903999). Its item 21 (2 × 10 + 1) gets material '123'.
        exec("UPDATE COMPRA SET ID_FORNECEDOR = 2, ID_FICHA = 7, ID_SUBELEMENTO = 3 WHERE ID_COMPRA = 2");
        exec("UPDATE COMPRA_ITEM SET ID_MATERIAL = '123' WHERE ID_ITEMCOMPRA = 21");
        // the same supplier's OF of another exercise never shows
        exec("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, DATA, ID_RCMS, ID_FICHA, ID_FORNECEDOR) VALUES (1, 2023, '010000', '2023-05-01', 1, 1, 1)");
        pan = new PesquisarOf(acesso, () -> fechou[0] = true);
        // Gives the panel a parent, so that closing it can be observed as getParent() turning
        // null.
        new JPanel().add(pan);
    }

    /** Filter by OF number and by supplier; a single match opens that OF's form, F12 closes both. */
    @Test
    public void consultaPorNumeroEFornecedor() throws Exception {
        // Filter 0 searches by OF number; with a single hit, that OF's form is shown as well.
        assertEquals(Arrays.asList(2), filtrar(0, "2"));
        assertEquals("Ordem de Fornecimento 2", ofExibida());

        // Filter 1 searches the supplier name: lowercase "posto" matches POSTO BOA VIAGEM LTDA,
        // the supplier of OF 1 only.
        assertEquals(Arrays.asList(1), filtrar(1, "posto"));
        assertEquals("Ordem de Fornecimento 1", ofExibida());

        // An empty text lists both 2024 OFs but not the 2023 one. Selecting the second row then
        // switches the form to OF 2.
        assertEquals(Arrays.asList(1, 2), filtrar(1, ""));
        JTable tabela = campo(pan, "tblListagem");
        tabela.setRowSelectionInterval(1, 1);
        assertEquals("Ordem de Fornecimento 2", ofExibida());

        ((JButton) campo(pan, "btnFechar")).doClick();
        assertNull(pan.getParent());
        assertTrue(fechou[0]);
    }

    /** The other five filters: RCMS, ficha, sub-element, material code (typed with its mask) and name. */
    @Test
    public void demaisFiltros() throws Exception {
        assertEquals(Arrays.asList(1), filtrar(2, "1"));
        assertEquals(Arrays.asList(2), filtrar(3, "7"));
        // The sub-element filter matches code prefixes: "3390" fits both 33903001 (OF 1) and
        // 33903999 (OF 2), while "3390399" fits only OF 2's code.
        assertEquals(Arrays.asList(1, 2), filtrar(4, "3390"));
        assertEquals(Arrays.asList(2), filtrar(4, "3390399"));
        // The material code is typed with its mask: "1.2.3" finds material '123' on OF 2's item.
        assertEquals(Arrays.asList(2), filtrar(5, "1.2.3"));
        assertEquals(Arrays.asList(2), filtrar(6, "papel"));
        assertEquals(Arrays.asList(), filtrar(6, "caneta"));
    }

    /**
     * Runs one search and returns column 1 of every listing row, which holds the OF number, in
     * table order.
     */
    private List<Integer> filtrar(int filtro, String texto) throws Exception {
        ((JComboBox) campo(pan, "txtFiltrar")).setSelectedIndex(filtro);
        ((JTextField) campo(pan, "txtBusca")).setText(texto);
        ((JButton) campo(pan, "btnFiltrar")).doClick();
        JTable tabela = campo(pan, "tblListagem");
        List<Integer> ofs = new ArrayList<Integer>();
        for (int i = 0; i < tabela.getRowCount(); i++) {
            ofs.add((Integer) tabela.getValueAt(i, 1));
        }
        return ofs;
    }

    /** Title of the OF form shown beside the list. */
    private String ofExibida() throws Exception {
        // The OF form, if any, is the viewport's view; its title is taken from the JLabel found
        // inside it.
        Component form = ((JScrollPane) campo(pan, "scrCompra")).getViewport().getView();
        return form == null ? null : Tela.achar((Container) form, JLabel.class, null).getText();
    }
}
