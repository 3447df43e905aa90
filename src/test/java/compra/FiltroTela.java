package compra;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Field;

/** Reaches the filter dialogs' own fields, for the tests that fill them as a user would. */
public class FiltroTela {

    /** The dialog's field of that name (its components are private). */
    @SuppressWarnings("unchecked")
    public static <T> T campo(Object tela, String nome) throws Exception {
        Field f = tela.getClass().getDeclaredField(nome);
        f.setAccessible(true);
        return (T) f.get(tela);
    }

    /** The user leaves the field: its focus-lost handlers run. */
    public static void sair(Component c) {
        for (FocusListener l : c.getFocusListeners()) {
            l.focusLost(new FocusEvent(c, FocusEvent.FOCUS_LOST));
        }
    }

    /** The user has typed the field's text: its key handlers run for the last key. */
    public static void digitar(Component c) {
        KeyEvent e = new KeyEvent(c, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, 'x');
        for (KeyListener l : c.getKeyListeners()) {
            l.keyPressed(e);
            l.keyReleased(e);
        }
    }
}
