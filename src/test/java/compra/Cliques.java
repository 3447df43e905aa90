package compra;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.InvocationTargetException;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/** Finds the components of a screen and acts on them as the user would (link clicks, focus leaving a field). */
public class Cliques {

    /** The first component of the type under raiz (depth first) whose text, when given, is that text. */
    public static <T extends Component> T achar(Container raiz, Class<T> tipo, String texto) {
        for (Component c : raiz.getComponents()) {
            if (tipo.isInstance(c) && (texto == null || texto.equals(textoDe(c)))) {
                return tipo.cast(c);
            }
            if (c instanceof Container) {
                T t = achar((Container) c, tipo, texto);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static String textoDe(Component c) {
        return c instanceof JLabel ? ((JLabel) c).getText() : c instanceof AbstractButton ? ((AbstractButton) c).getText() : null;
    }

    /** A click on the link (label) with that text: its mouse listeners get the click. */
    public static void clicar(Container raiz, String texto) {
        JLabel l = achar(raiz, JLabel.class, texto);
        if (l == null) {
            throw new AssertionError("Link ausente: " + texto);
        }
        MouseEvent e = new MouseEvent(l, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 1, false);
        naEdt(() -> {
            for (MouseListener m : l.getMouseListeners()) {
                m.mouseClicked(e);
            }
        });
    }

    /** The focus leaves the field (its focus listeners are told). */
    public static void sairDoCampo(Component c) {
        FocusEvent e = new FocusEvent(c, FocusEvent.FOCUS_LOST);
        naEdt(() -> {
            for (FocusListener f : c.getFocusListeners()) {
                f.focusLost(e);
            }
        });
    }

    /**
     * Runs the action on the event thread, as a user's action runs, and waits for it. The message
     * dialogs it shows are then shown and disposed on that thread alone.
     */
    public static void naEdt(Runnable acao) {
        if (SwingUtilities.isEventDispatchThread()) {
            acao.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(acao);
        } catch (InvocationTargetException ex) {
            if (ex.getCause() instanceof RuntimeException) {
                throw (RuntimeException) ex.getCause();
            }
            if (ex.getCause() instanceof Error) {
                throw (Error) ex.getCause();
            }
            throw new RuntimeException(ex.getCause());
        } catch (InterruptedException ex) {
            throw new RuntimeException(ex);
        }
    }

    /** The showing window whose title starts with the text (waits up to 10 s), or null. */
    public static Window janela(String titulo) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                String t = w instanceof java.awt.Dialog ? ((java.awt.Dialog) w).getTitle() : w instanceof java.awt.Frame ? ((java.awt.Frame) w).getTitle() : null;
                if (w.isShowing() && t != null && t.startsWith(titulo)) {
                    return w;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }
}
