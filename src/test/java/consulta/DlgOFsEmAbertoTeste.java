/*
 * Builds four OFs of 145,00 each, moves one to April, gives one an empenho and marks one excluded,
 * then checks the table and total of DlgOFsEmAberto for all months, for April and for the month
 * after.
 */
package consulta;

import static compra.Tela.campo;
import static org.junit.Assert.assertEquals;

import componente.EddyNumericField;
import compra.BaseTeste;
import java.sql.Date;
import javax.swing.JComboBox;
import javax.swing.JTable;
import org.junit.Test;
import relatorio.DadosOf;

public class DlgOFsEmAbertoTeste extends BaseTeste {

    /** OFs without empenho, all months and then one month, with their total. */
    @Test
    public void listaOfsSemEmpenhoPorMes() throws Exception {
        DadosOf.inserirBaseEOfs(3);
        exec("UPDATE COMPRA SET DATA = '2024-04-02' WHERE ID_COMPRA = 2");
        // OF 3 gets an empenho, so only OFs 1 and 2 stay listed. OF 4 below is inserted with
        // EXCLUIDA 'S' and is not listed either.
        exec("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, TIPO_DESPESA, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, DATA) VALUES (1, 1, 'EMO', 3, 2024, '010000', ?)",
                Date.valueOf("2024-03-12"));
        DadosOf.inserirOf(4, "S");

        DlgOFsEmAberto dlg = new DlgOFsEmAberto(acesso);
        JTable tabela = campo(dlg, "tblPrincipal");
        EddyNumericField total = campo(dlg, "txtTotal");
        JComboBox mes = campo(dlg, "txtMes");

        assertEquals("todos os meses", mes.getSelectedItem());
        assertEquals(2, tabela.getRowCount());
        assertEquals("1", String.valueOf(tabela.getValueAt(0, 0)));
        assertEquals("10/03/2024", tabela.getValueAt(0, 1));
        assertEquals("POSTO BOA VIAGEM LTDA", tabela.getValueAt(0, 2));
        assertEquals("145,00", tabela.getValueAt(0, 3));
        assertEquals("2", String.valueOf(tabela.getValueAt(1, 0)));
        // Each OF is 100 + 50 - 10 + 5 = 145, so two of them give 290.
        assertEquals(290.0, total.getDoubleValue(), 0.001);

        mes.setSelectedIndex(4);
        assertEquals("abril", mes.getSelectedItem());
        assertEquals(1, tabela.getRowCount());
        assertEquals("2", String.valueOf(tabela.getValueAt(0, 0)));
        assertEquals(145.0, total.getDoubleValue(), 0.001);

        // No OF is dated in the next month, so the table empties and the total drops to zero.
        mes.setSelectedIndex(5);
        assertEquals(0, tabela.getRowCount());
        assertEquals(0, total.getDoubleValue(), 0.001);
        dlg.dispose();
    }
}
