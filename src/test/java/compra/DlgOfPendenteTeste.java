/*
 * Checks the pending-OF notification dialog, which produces two reports: the OF listing and the
 * notification carrying the typed description. An empty OF number lists every OF of the year, a
 * number limits the listing to that OF, and an OF whose items total zero gets a message instead of
 * reports. The last test shows the dialog and drives real keyboard focus. It polls the focus
 * manager because focus changes arrive asynchronously on the event thread.
 */
package compra;

import static compra.Tela.campo;
import static compra.Tela.textos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import componente.EddyNumericField;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import net.sf.jasperreports.engine.JasperPrint;
import org.junit.Test;
import relatorio.DadosOf;

public class DlgOfPendenteTeste extends BaseTeste {

    /** With no OF number every OF of the year is listed, with a number only that one; both reports open. */
    @Test
    public void todasOuUmaOf() throws Exception {
        DadosOf.inserirBaseEOfs(2);

        DlgOfPendente dlg = new DlgOfPendente(acesso, "Notificação ao Fornecedor");
        ((JTextArea) campo(dlg, "jtadescricao")).setText("Prazo vencido.");
        ((JButton) campo(dlg, "btnVisualizar")).doClick();
        // Order matters: index 0 is the OF listing and index 1 the notification text.
        List<JasperPrint> impressoes = Tela.relatorios();
        assertEquals(2, impressoes.size());
        List<String> pendente = textos(impressoes.get(0));
        assertTrue(pendente.contains("0001"));
        assertTrue(pendente.contains("0002"));
        assertTrue(textos(impressoes.get(1)).contains("Prazo vencido."));
        // A successful preview disposes the dialog.
        assertFalse(dlg.isDisplayable());

        dlg = new DlgOfPendente(acesso, "Notificação ao Fornecedor");
        ((EddyNumericField) campo(dlg, "txtCodOf")).setText("2");
        // F7 triggers the same preview as the button.
        dlg.eventoF7();
        impressoes = Tela.relatorios();
        pendente = textos(impressoes.get(0));
        assertTrue(pendente.contains("0002"));
        assertFalse(pendente.contains("0001"));
        assertTrue(mensagens.isEmpty());
    }

    /** An OF whose items add up to zero is annulled: the dialog says so and shows no report. */
    @Test
    public void ofAnulada() throws Exception {
        DadosOf.inserirBaseEOfs(1);
        // Setting every item value of OF 1 to zero makes its total zero.
        exec("UPDATE COMPRA_ITEM SET VALOR = 0 WHERE ID_COMPRA = 1");

        DlgOfPendente dlg = new DlgOfPendente(acesso, "Notificação ao Fornecedor");
        ((EddyNumericField) campo(dlg, "txtCodOf")).setText("1");
        ((JButton) campo(dlg, "btnVisualizar")).doClick();
        assertEquals(Arrays.asList("Está Ordem de Fornecimento foi anulada!"), mensagens);
        assertTrue(Tela.relatorios().isEmpty());
        // No report, so the dialog is still open and must be disposed by the test.
        assertTrue(dlg.isDisplayable());
        dlg.dispose();
    }

    /** Enter in a field moves the focus to the next one (the dialog's own key bindings). */
    @Test
    public void enterPulaOCampo() throws Exception {
        final DlgOfPendente dlg = new DlgOfPendente(acesso, "Notificação ao Fornecedor");
        // Shown later on the event thread, so the test thread carries on to drive focus.
        SwingUtilities.invokeLater(() -> dlg.setVisible(true));
        final JFormattedTextField exercicio = ((JSpinner.DefaultEditor) ((JSpinner) campo(dlg, "spiExercicio")).getEditor()).getTextField();
        // Focus is requested up to 100 times, 100 ms apart (about 10 s), until the spinner's text
        // field owns it.
        for (int i = 0; i < 100 && focado() != exercicio; i++) {
            Tela.naEdt(() -> exercicio.requestFocus());
            Thread.sleep(100);
        }
        assertSame(exercicio, focado());

        // A raw Enter key press is dispatched to the field on the event thread, exercising the
        // dialog's key bindings rather than a method call.
        Tela.naEdt(() -> exercicio.dispatchEvent(
                new KeyEvent(exercicio, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
        // Waits up to about 5 s (50 × 100 ms) for focus to leave the field.
        for (int i = 0; i < 50 && focado() == exercicio; i++) {
            Thread.sleep(100);
        }
        assertNotSame(exercicio, focado());
        Tela.naEdt(dlg::dispose);
    }

    /**
     * Current keyboard focus owner, or null when no component in this context holds focus.
     */
    private static Component focado() {
        return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    }
}
