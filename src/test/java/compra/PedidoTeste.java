/*
 * Tests the pedido de materiais screen on the two OFs set up by ofs. It covers listing the month's
 * pedidos, sorting and filtering the list, and creating, editing and removing pedidos through
 * PedidoCad. A pedido takes its items from one OF, and the quantity per item is limited by what
 * earlier pedidos of that OF have used. Dialog texts are read in order from the message list, and
 * queued answers pick the buttons. Database rows are checked with consultar, which returns each
 * row as values joined by "|".
 */
package compra;

import static compra.Tela.achar;
import static compra.Tela.clicarLink;
import static compra.Tela.componente;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;
import org.junit.Before;
import org.junit.Test;

/** Movimento > Pedido de materiais: the Pedido panel as FrmPrincipal shows it, its PedidoCad form and PedidoMnu. */
public class PedidoTeste extends BaseTeste {

    /**
     * Set by abrir; the tests reach the panel's links and buttons through it.
     */
    private Pedido pedido;

    /** OF 1 of ALFA (RCMS 5 of MARIA): PAPEL A4 10 x 20,00 and CANETA 100 x 1,00. OF 2 of BETA: TONER 2 x 150,00. */
    @Before
    public void ofs() throws Exception {
        exec("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (1, '010000', 'ALFA')");
        exec("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (2, '010000', 'BETA')");
        // RCMS 5, with requerente MARIA, backs OF 1, so a pedido from OF 1 takes MARIA as
        // requisitante and RCMS 5. OF 2 has no RCMS.
        exec("INSERT INTO RCMS (ID_RCMS, ID_EXERCICIO, ID_ORGAO, DATA, REQUERENTE, BAIXA) VALUES (5, 2024, '010000', ?, 'MARIA', 'S')", Date.valueOf("2024-03-01"));
        exec("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, DATA, ID_RCMS, ID_FORNECEDOR) VALUES (1, 2024, '010000', ?, 5, 1)", Date.valueOf("2024-03-05"));
        exec("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, DATA, ID_FORNECEDOR) VALUES (2, 2024, '010000', ?, 2)", Date.valueOf("2024-03-06"));
        item(11, 1, "PAPEL A4", 10, 20);
        item(12, 1, "CANETA", 100, 1);
        item(21, 2, "TONER", 2, 150);
    }

    private static void item(int id, int of, String descricao, double qtd, double unitario) throws Exception {
        // Stores VALOR as qtd × unitario; for PAPEL A4 that is 10 × 20 = 200.
        exec("INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, QUANTIDADE, UNIDADE, DESCRICAO, VL_UNITARIO, VALOR) "
                + "VALUES (?, ?, 2024, '010000', ?, 'UN', ?, ?, ?)", id, of, qtd, descricao, unitario, qtd * unitario);
    }

    /** A pedido with one item of the OF. */
    private static void pedido(int id, String data, int of, int item, double qtd, double unitario) throws Exception {
        // Every pedido inserted here has ID_PEDIDO_OF 1 and a single item. Its list total is qtd ×
        // unitario, for example 30 × 1 = 30,00.
        exec("INSERT INTO COMPRA_PEDIDO (ID_PEDIDO, ID_EXERCICIO, ID_ORGAO, DATA, REQUISITANTE, ID_COMPRA, ID_PEDIDO_OF) VALUES (?, 2024, '010000', ?, 'MARIA', ?, 1)",
                id, Date.valueOf(data), of);
        exec("INSERT INTO COMPRA_PEDIDO_ITEM (ID_PEDIDO, ID_EXERCICIO, ID_ORGAO, ID_ITEMCOMPRA, QUANTIDADE, VL_UNITARIO) VALUES (?, 2024, '010000', ?, ?, ?)",
                id, item, qtd, unitario);
    }

    /** As FrmPrincipal.cadastroPedido builds it. */
    private JTable abrir() {
        // Builds the panel with no owner frame and returns its first table, which is the pedido
        // list.
        pedido = new Pedido(acesso, null);
        return achar(pedido, JTable.class, null);
    }

    private static List<Object> coluna(JTable t, int c) {
        List<Object> l = new ArrayList<Object>();
        for (int i = 0; i < t.getRowCount(); i++) {
            l.add(t.getValueAt(i, c));
        }
        return l;
    }

    /** Types the quantity of an item row of the form, as its "Alterar" and "Salvar" links have it. */
    private static void pedir(PedidoCad cad, int linha, String quantidade) {
        // The form's first table is its item list, and column 4 is the quantity being typed.
        JTable itens = achar(cad, JTable.class, null);
        itens.setRowSelectionInterval(linha, linha);
        // Alterar is clicked only when it is enabled; otherwise the cell is edited directly.
        if (achar(cad, javax.swing.JLabel.class, "Alterar").isEnabled()) {
            clicarLink(cad, "Alterar");
        }
        itens.editCellAt(linha, 4);
        ((JTextComponent) itens.getEditorComponent()).setText(quantidade);
        clicarLink(cad, "Salvar");
    }

    @Test
    public void listaOsPedidosDoMesEImprime() throws Exception {
        pedido(1, "2024-03-15", 1, 12, 30, 1);
        pedido(2, "2024-04-02", 1, 12, 10, 1);
        JTable grade = abrir();

        // Only the March pedido is listed, because the April one falls outside the working month.
        assertEquals(1, grade.getRowCount());
        // The row reads the date, then ids, the supplier ALFA and the total 30 × 1 = 30,00.
        assertEquals(Arrays.asList("15/03/2024", "1", "1", "1", "ALFA", "30,00"),
                Arrays.asList(grade.getValueAt(0, 0), grade.getValueAt(0, 1), grade.getValueAt(0, 2), grade.getValueAt(0, 3), grade.getValueAt(0, 4), grade.getValueAt(0, 5)));

        // "Imprimir Pedido" opens the pedido printing with the selected pedido.
        grade.setRowSelectionInterval(0, 0);
        // The click runs on another thread so that this thread can find the print window by its
        // title, close it, and then wait up to 10 s for the click to end.
        Thread t = new Thread(() -> clicarLink(pedido, "Imprimir Pedido"));
        t.start();
        Window dlg = Tela.janela("Emissão de Pedido - Pedido 1");
        assertNotNull(dlg);
        dlg.dispose();
        t.join(10000);
    }

    @Test
    public void ordenaEFiltraPeloTotal() throws Exception {
        // The totals are ALFA 10 × 20 = 200,00 and BETA 1 × 150 = 150,00.
        pedido(1, "2024-03-15", 1, 11, 10, 20);
        pedido(2, "2024-03-16", 2, 21, 1, 150);
        JTable grade = abrir();
        JButton buscar = achar(pedido, JButton.class, "Buscar");
        List<JComboBox> combos = new ArrayList<JComboBox>();
        // The two combos beside Buscar are taken in container order: first the filter field, then
        // the sort field.
        for (Component c : buscar.getParent().getComponents()) {
            if (c instanceof JComboBox) {
                combos.add((JComboBox) c);
            }
        }
        JComboBox filtrar = combos.get(0), ordenar = combos.get(1);

        ordenar.setSelectedItem("Fornecedor");
        assertEquals(Arrays.asList("ALFA", "BETA"), coluna(grade, 4));
        // Sorting by Total is ascending, so BETA (150) comes before ALFA (200).
        ordenar.setSelectedItem("Total");
        assertEquals(Arrays.asList("BETA", "ALFA"), coluna(grade, 4));

        filtrar.setSelectedItem("Total");
        // Filtering Total by 200 keeps only ALFA's pedido.
        achar(buscar.getParent(), JTextField.class, null).setText("200");
        Tela.naEdt(() -> buscar.doClick());
        assertEquals(Arrays.asList("200,00"), coluna(grade, 5));
    }

    @Test
    public void incluiPedidoComItensDaOfEImprime() throws Exception {
        JTable grade = abrir();
        clicarLink(pedido, "Incluir");
        PedidoCad cad = achar(pedido, PedidoCad.class, null);
        assertNotNull(cad);

        componente(cad, JTextField.class, "DATA").setText("15/03/2024");
        JTextField of = componente(cad, JTextField.class, "ID_COMPRA");
        of.setText("1");
        // Leaving the OF field asks two questions before importing. With no answers queued, the
        // import goes ahead in alphabetical order and takes MARIA from RCMS 5 as requisitante.
        Tela.sair(of);
        assertEquals(Arrays.asList("Deseja importar a OF digitada?", "Deseja importar por ordem alfabética?"), mensagens);
        assertEquals("MARIA", componente(cad, JTextField.class, "REQUISITANTE").getText());
        JTable itens = achar(cad, JTable.class, null);
        assertEquals(Arrays.asList("CANETA", "PAPEL A4"), coluna(itens, 3));

        // Row 0 is CANETA, and 30 of its 100 are requested.
        pedir(cad, 0, "30");
        Tela.naEdt(() -> achar(cad, JButton.class, "Salvar & Fechar").doClick());

        assertEquals("Deseja imprimir o pedido?", mensagens.get(2));
        String relatorio = Tela.textoDoRelatorio();
        assertTrue(relatorio, relatorio.contains("CANETA") && relatorio.contains("ALFA") && relatorio.contains("MARIA"));
        // ID_RCMS 5 comes from the OF. Both OF items are saved, with PAPEL A4 at quantity 0.
        assertEquals(Arrays.asList("1|2024|010000|2024-03-15|MARIA|1|5|1"),
                consultar("SELECT ID_PEDIDO, ID_EXERCICIO, ID_ORGAO, DATA, REQUISITANTE, ID_COMPRA, ID_RCMS, ID_PEDIDO_OF FROM COMPRA_PEDIDO"));
        assertEquals(Arrays.asList("11|0.0000", "12|30.0000"), consultar("SELECT ID_ITEMCOMPRA, QUANTIDADE FROM COMPRA_PEDIDO_ITEM ORDER BY 1"));
        // The form closes and the list shows the new pedido.
        assertNull(achar(pedido, PedidoCad.class, null));
        // The list total is 30 × 1 = 30,00.
        assertEquals(Arrays.asList("30,00"), coluna(grade, 5));
    }

    /** "Salvar & Novo" saves and clears the form, and the next pedido can import the same OF. */
    @Test
    public void salvarENovoImportaAMesmaOf() throws Exception {
        abrir();
        clicarLink(pedido, "Incluir");
        PedidoCad cad = achar(pedido, PedidoCad.class, null);
        componente(cad, JTextField.class, "DATA").setText("15/03/2024");
        JTextField of = componente(cad, JTextField.class, "ID_COMPRA");
        of.setText("1");
        Tela.sair(of);
        pedir(cad, 0, "30");
        respostas.add(1); // no printing
        Tela.naEdt(() -> achar(cad, JButton.class, "Salvar & Novo").doClick());
        // After Salvar & Novo the form stays open for the next pedido.
        assertEquals(Arrays.asList("1"), consultar("SELECT ID_PEDIDO FROM COMPRA_PEDIDO"));

        // The same OF can be imported again; the last question shown is the one about alphabetical
        // order.
        of.setText("1");
        Tela.sair(of);
        assertEquals("Deseja importar por ordem alfabética?", mensagens.get(mensagens.size() - 1));
        assertEquals(Arrays.asList("CANETA", "PAPEL A4"), coluna(achar(cad, JTable.class, null), 3));
    }

    @Test
    public void incluirRecusaOfInexistenteQuantidadeAlemDoSaldoSemRequisitanteEOutroMes() throws Exception {
        // Pedido 1 already takes 80 of CANETA's 100.
        pedido(1, "2024-03-15", 1, 12, 80, 1);
        abrir();
        clicarLink(pedido, "Incluir");
        PedidoCad cad = achar(pedido, PedidoCad.class, null);
        JTextField of = componente(cad, JTextField.class, "ID_COMPRA");
        of.setText("99");
        Tela.sair(of);
        // An unknown OF is refused before any question is asked.
        assertEquals(Arrays.asList("A OF digitada nao existe!"), mensagens);

        of.setText("1");
        // The answer 0 accepts the import and 1 declines alphabetical order.
        respostas.add(0);
        respostas.add(1);
        Tela.sair(of);
        JTable itens = achar(cad, JTable.class, null);
        // Ordered by item: PAPEL A4, then CANETA with 100 - 80 left.
        assertEquals(Arrays.asList("PAPEL A4", "CANETA"), coluna(itens, 3));
        // Column 1 holds the balance left: 100 - 80 = 20.
        assertEquals("20,0000", itens.getValueAt(1, 1));
        pedir(cad, 1, "30");
        // 30 exceeds the 20 left, so the row stays unsaved, and the save that follows is rejected
        // for that reason.
        assertEquals("Quantidade pedida é maior que a quantidade disponivel!", mensagens.get(mensagens.size() - 1));
        Tela.naEdt(() -> achar(cad, JButton.class, "Salvar & Fechar").doClick());
        assertEquals("Salve os itens primeiramente!", mensagens.get(mensagens.size() - 1));

        // 20 matches the balance exactly and is accepted.
        pedir(cad, 1, "20");
        JTextField requisitante = componente(cad, JTextField.class, "REQUISITANTE");
        requisitante.setText("");
        Tela.naEdt(() -> achar(cad, JButton.class, "Salvar & Fechar").doClick());
        assertEquals("Digite um requisitante para a pedido!", mensagens.get(mensagens.size() - 1));

        requisitante.setText("MARIA");
        // April differs from the working month March, so saving is refused and only pedido 1
        // remains in the table.
        componente(cad, JTextField.class, "DATA").setText("15/04/2024");
        Tela.naEdt(() -> achar(cad, JButton.class, "Salvar & Fechar").doClick());
        assertEquals("Mês da data diferente do mês de trabalho!", mensagens.get(mensagens.size() - 1));
        assertEquals(Arrays.asList("1"), consultar("SELECT ID_PEDIDO FROM COMPRA_PEDIDO"));
    }

    @Test
    public void alteraPedido() throws Exception {
        pedido(1, "2024-03-15", 1, 12, 30, 1);
        JTable grade = abrir();
        // With no row selected, Alterar refuses.
        clicarLink(pedido, "Alterar");
        assertEquals(Arrays.asList("Selecione um item!"), mensagens);

        grade.setRowSelectionInterval(0, 0);
        clicarLink(pedido, "Alterar");
        PedidoCad cad = achar(pedido, PedidoCad.class, null);
        JTextField requisitante = componente(cad, JTextField.class, "REQUISITANTE");
        assertEquals("MARIA", requisitante.getText());
        requisitante.setText("JOSE");
        // The quantity goes from 30 to 40, and the queued 1 declines printing.
        pedir(cad, 0, "40");
        respostas.add(1);
        Tela.naEdt(() -> achar(cad, JButton.class, "Salvar & Fechar").doClick());

        assertEquals(Arrays.asList("1|JOSE"), consultar("SELECT ID_PEDIDO, REQUISITANTE FROM COMPRA_PEDIDO"));
        assertEquals(Arrays.asList("12|40.0000"), consultar("SELECT ID_ITEMCOMPRA, QUANTIDADE FROM COMPRA_PEDIDO_ITEM"));
        // The list total is 40 × 1 = 40,00.
        assertEquals(Arrays.asList("40,00"), coluna(grade, 5));
    }

    @Test
    public void removePedidoComSeusItens() throws Exception {
        pedido(1, "2024-03-15", 1, 12, 30, 1);
        pedido(2, "2024-03-16", 2, 21, 1, 150);
        JTable grade = abrir();
        // Row 0 is pedido 1, which is dated before pedido 2.
        grade.setRowSelectionInterval(0, 0);
        clicarLink(pedido, "Excluir");

        // With no answer queued the removal goes ahead, and pedido 1 leaves both tables and the
        // list.
        assertEquals(Arrays.asList("Deseja remover o registro selecionado?"), mensagens);
        assertEquals(Arrays.asList("2"), consultar("SELECT ID_PEDIDO FROM COMPRA_PEDIDO"));
        assertEquals(Arrays.asList("2"), consultar("SELECT DISTINCT ID_PEDIDO FROM COMPRA_PEDIDO_ITEM"));
        assertEquals(Arrays.asList("2"), coluna(grade, 1));
    }
}
