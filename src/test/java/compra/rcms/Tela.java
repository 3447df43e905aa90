package compra.rcms;

import compra.BaseTeste;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/** Drives the RCMS panels in the tests: the Swing work runs on the event thread, as a user's clicks do. */
class Tela {

    static void naEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    static <T> T valor(Callable<T> c) throws Exception {
        AtomicReference<T> valor = new AtomicReference<T>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                valor.set(c.call());
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        return valor.get();
    }

    /** Lets the event thread run what is queued (a dialog's callback, a tab's shown event). */
    static void esperarEdt() throws Exception {
        naEdt(() -> {
        });
    }

    /** The panel in a window, as the main window shows it in its body. */
    static JFrame hospedar(Callable<JPanel> painel) throws Exception {
        return valor(() -> {
            JFrame f = new JFrame();
            f.add(painel.call());
            f.setSize(1000, 600);
            f.setVisible(true);
            return f;
        });
    }

    /** The first component of the class (with the text, for buttons, when texto is not null). */
    static <T> T procurar(Container c, Class<T> tipo, String texto) {
        for (Component f : c.getComponents()) {
            if (tipo.isInstance(f) && (texto == null || (f instanceof AbstractButton && texto.equals(((AbstractButton) f).getText())))) {
                return tipo.cast(f);
            }
            if (f instanceof Container) {
                T t = procurar((Container) f, tipo, texto);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Clicks a button whose action opens a modal dialog (the click returns when the dialog closes). */
    static void clicarSemEsperar(AbstractButton b) {
        SwingUtilities.invokeLater(b::doClick);
    }

    static void clicar(AbstractButton b) throws Exception {
        naEdt(b::doClick);
    }

    /** Waits (up to 10 s) for a window of the class on screen. */
    static <T extends Window> T esperarJanela(Class<T> tipo) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (tipo.isInstance(w) && w.isShowing()) {
                    return tipo.cast(w);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("janela não exibida: " + tipo.getSimpleName());
    }

    /** Waits (up to 10 s) for a message shown by the program; its text. */
    static String esperarMensagem(String inicio) throws Exception {
        for (int i = 0; i < 100; i++) {
            synchronized (BaseTeste.mensagens) {
                for (String m : BaseTeste.mensagens) {
                    if (m.startsWith(inicio)) {
                        return m;
                    }
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("mensagem não exibida: " + inicio + " (exibidas: " + BaseTeste.mensagens + ")");
    }

    /** Selects the row and clicks its checkbox cell through the table's editor, as a user does. */
    static void marcar(JTable tabela, int linha, int coluna) throws Exception {
        naEdt(() -> {
            tabela.setRowSelectionInterval(linha, linha);
            if (!tabela.editCellAt(linha, coluna)) {
                throw new AssertionError("célula não editável");
            }
            ((JCheckBox) tabela.getEditorComponent()).doClick();
        });
    }

    /** Value of a private field (the program keeps some results only there). */
    static Object campo(Object o, String nome) throws Exception {
        Field f = o.getClass().getDeclaredField(nome);
        f.setAccessible(true);
        return f.get(o);
    }
}
