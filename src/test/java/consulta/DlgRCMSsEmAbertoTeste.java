/*
 * Inserts two March 2024 RCMS with supplier quotes: one open (BAIXA 'N') and one closed. It checks
 * that DlgRCMSsEmAberto lists only the open one, valued by its winning quotes, and that choosing
 * April empties both the table and the total.
 */
package consulta;

import static org.junit.Assert.assertEquals;

import componente.EddyNumericField;
import compra.BaseTeste;
import compra.Tela;
import compra.Global;
import java.sql.Date;
import javax.swing.JComboBox;
import javax.swing.JTable;
import org.junit.Test;

public class DlgRCMSsEmAbertoTeste extends BaseTeste {

    /** Only the RCMS not yet turned into an OF is listed, with its winning quotes as value. */
    @Test
    public void listaRcmsEmAbertoComTotal() throws Exception {
        exec("INSERT INTO ESTOQUE_DESTINO (ID_DESTINO, NOME) VALUES (1, 'ESCOLA')");
        exec("INSERT INTO RCMS (ID_RCMS, ID_EXERCICIO, ID_ORGAO, DATA, ID_DESTINO, REQUERENTE, BAIXA) VALUES (1, 2024, '010000', ?, 1, 'JOAO', 'N')", Date.valueOf("2024-03-10"));
        // RCMS 2 has BAIXA 'S' and no destino, so its 500,00 quote must not reach the total.
        exec("INSERT INTO RCMS (ID_RCMS, ID_EXERCICIO, ID_ORGAO, DATA, REQUERENTE, BAIXA) VALUES (2, 2024, '010000', ?, 'MARIA', 'S')", Date.valueOf("2024-03-11"));
        // RCMS 1's winning quotes are 100,50 for item 1 and 20,00 for item 2. Supplier 2's 90,00
        // for item 1 has VENCEDOR 'N' and is left out.
        exec("INSERT INTO RCMS_FORNECE_ITEM (ID_REGRCMS, ID_FORNECEDOR, ID_RCMS, ID_EXERCICIO, ID_ORGAO, VALOR, VENCEDOR) VALUES (1, 1, 1, 2024, '010000', 100.50, 'S')");
        exec("INSERT INTO RCMS_FORNECE_ITEM (ID_REGRCMS, ID_FORNECEDOR, ID_RCMS, ID_EXERCICIO, ID_ORGAO, VALOR, VENCEDOR) VALUES (1, 2, 1, 2024, '010000', 90.00, 'N')");
        exec("INSERT INTO RCMS_FORNECE_ITEM (ID_REGRCMS, ID_FORNECEDOR, ID_RCMS, ID_EXERCICIO, ID_ORGAO, VALOR, VENCEDOR) VALUES (2, 1, 1, 2024, '010000', 20.00, 'S')");
        exec("INSERT INTO RCMS_FORNECE_ITEM (ID_REGRCMS, ID_FORNECEDOR, ID_RCMS, ID_EXERCICIO, ID_ORGAO, VALOR, VENCEDOR) VALUES (3, 1, 2, 2024, '010000', 500.00, 'S')");

        DlgRCMSsEmAberto dlg = new DlgRCMSsEmAberto(acesso, Global.Orgao.id, Global.exercicio, Global.rodape);
        // The table and the total field are looked up by component type inside the content pane,
        // not by field name.
        JTable tabela = Tela.achar(dlg.getContentPane(), JTable.class, null);
        EddyNumericField total = Tela.achar(dlg.getContentPane(), EddyNumericField.class, null);

        assertEquals(1, tabela.getRowCount());
        assertEquals("1", String.valueOf(tabela.getValueAt(0, 0)));
        // Column 2 holds the destino's name, reached through ID_DESTINO 1, and column 3 holds the
        // requerente.
        assertEquals("ESCOLA", tabela.getValueAt(0, 2));
        assertEquals("JOAO", tabela.getValueAt(0, 3));
        // 100,50 + 20,00 from RCMS 1's winning quotes; the closed RCMS 2 adds nothing.
        assertEquals(120.50, total.getDoubleValue(), 0.001);

        // April: no RCMS
        Tela.achar(dlg.getContentPane(), JComboBox.class, null).setSelectedIndex(4);
        // Both RCMS are dated in March, so the April filter leaves no row and the total returns to
        // zero.
        assertEquals(0, tabela.getRowCount());
        assertEquals(0, total.getDoubleValue(), 0.001);
        dlg.dispose();
    }
}
