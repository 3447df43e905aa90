/* Stand-in for the maker's library class componente.HotkeyPanel: a panel of the main window whose F12 key runs the eventoF12 hooks (close). */
package componente;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class HotkeyPanel extends javax.swing.JPanel {

    public HotkeyPanel() {
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "HotkeyPanel.F12");
        getActionMap().put("HotkeyPanel.F12", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                eventoF12(e);
            }
        });
    }

    /** F12 hook ("Fechar"); reached through eventoF12(ActionEvent). */
    protected void eventoF12() {
    }

    /** Called by the F12 key; by default runs eventoF12(). */
    public void eventoF12(java.awt.event.ActionEvent e) {
        eventoF12();
    }

    /** Filter hook of the panel. */
    protected void filtrar() {
    }
}
