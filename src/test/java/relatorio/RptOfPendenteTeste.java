/*
 * Types OF 3's number and a message into DlgOfPendente and presses "F7 - Visualizar". Two reports
 * are expected: the pending-OF report with the OF number, due date and items, then the letter to
 * its supplier carrying the typed text.
 */
package relatorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import compra.BaseTeste;
import compra.DlgOfPendente;
import compra.Tela;
import componente.EddyNumericField;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JTextArea;
import net.sf.jasperreports.engine.JasperPrint;
import org.junit.Test;

public class RptOfPendenteTeste extends BaseTeste {

    /** The pending OF report and the supplier's letter with the typed message. */
    @Test
    public void notificaFornecedor() throws Exception {
        DadosOf.inserirBase();
        // OF 3 is due 2024-03-20, holds items GASOLINA and ETANOL, and belongs to supplier POSTO
        // BOA VIAGEM LTDA.
        DadosOf.inserirOf(3, "N");

        DlgOfPendente dlg = new DlgOfPendente(acesso, "Notificação ao Fornecedor");
        Tela.achar(dlg.getContentPane(), EddyNumericField.class, null).setText("3");
        Tela.achar(dlg.getContentPane(), JTextArea.class, null).setText("Favor entregar em 5 dias.");
        Tela.achar(dlg.getContentPane(), AbstractButton.class, "F7 - Visualizar").doClick();

        List<JasperPrint> impressoes = Tela.relatorios();
        // The order is checked: index 0 is the pending report and index 1 is the letter.
        assertEquals(2, impressoes.size());
        List<String> pendente = Tela.textos(impressoes.get(0));
        assertTrue(pendente.contains("0003"));
        // 20/03/2024 is the VENCIMENTO that DadosOf gives every OF.
        assertTrue(pendente.contains("20/03/2024"));
        assertTrue(pendente.contains("ETANOL"));
        List<String> carta = Tela.textos(impressoes.get(1));
        assertTrue(carta.contains("POSTO BOA VIAGEM LTDA"));
        assertTrue(carta.contains("Favor entregar em 5 dias."));
        assertTrue(mensagens.isEmpty());
    }
}
