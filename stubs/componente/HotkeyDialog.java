/* Stand-in for the maker's library class componente.HotkeyDialog: a dialog whose F5, F6 and F7 keys run the hooks eventoF5/6/7. */
package componente;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class HotkeyDialog extends javax.swing.JDialog {

    public HotkeyDialog() {
        super();
        instalarTeclas();
    }

    public HotkeyDialog(java.awt.Frame owner, boolean modal) {
        super(owner, modal);
        instalarTeclas();
    }

    /** Centres the dialog on the screen (call it after pack or setSize). */
    public void centralizar() {
        setLocationRelativeTo(null);
    }

    /** F5; in the program's dialogs "Cancelar". */
    protected void eventoF5() {
    }

    /** F6; "Imprimir" or "Ok". */
    protected void eventoF6() {
    }

    /** F7; "Visualizar" or "Gerar". */
    protected void eventoF7() {
    }

    // The keys work wherever the focus is inside the dialog.
    private void instalarTeclas() {
        InputMap im = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap am = getRootPane().getActionMap();
        for (final int tecla : new int[]{KeyEvent.VK_F5, KeyEvent.VK_F6, KeyEvent.VK_F7}) {
            String nome = "HotkeyDialog.F" + (tecla - KeyEvent.VK_F1 + 1);
            im.put(KeyStroke.getKeyStroke(tecla, 0), nome);
            am.put(nome, new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    switch (tecla) {
                        case KeyEvent.VK_F5:
                            eventoF5();
                            break;
                        case KeyEvent.VK_F6:
                            eventoF6();
                            break;
                        default:
                            eventoF7();
                    }
                }
            });
        }
    }
}
