package compra;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

/**
 * The program's screens as the tests drive them: finding components and private fields, acting as
 * the user would (clicks, typing, leaving a field) on the event thread, waiting for windows and
 * messages, and reading the reports shown in JasperViewer windows.
 */
public class Tela {

    /** The first component of the type under raiz (depth first) whose text (label or button), when given, is that text. */
    public static <T> T achar(Container raiz, Class<T> tipo, String texto) {
        for (Component c : raiz.getComponents()) {
            // With texto null, any component of the type matches. With a text, only labels and
            // buttons can match, as textoDe gives null for the rest.
            if (tipo.isInstance(c) && (texto == null || texto.equals(textoDe(c)))) {
                return tipo.cast(c);
            }
            // A container is checked before its children, and a child's whole subtree is searched
            // before its next sibling.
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

    /** The component of the type and name (Component.getName) under raiz (depth first). */
    public static <T> T componente(Container raiz, Class<T> tipo, String nome) {
        for (Component c : raiz.getComponents()) {
            // Components with no name never match.
            if (tipo.isInstance(c) && nome.equals(c.getName())) {
                return tipo.cast(c);
            }
            if (c instanceof Container) {
                T t = componente((Container) c, tipo, nome);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The screen's private field of that name (the screens keep their components and some results there). */
    @SuppressWarnings("unchecked")
    public static <T> T campo(Object tela, String nome) {
        try {
            // Only fields declared by the screen's own class are found, not inherited ones.
            Field f = tela.getClass().getDeclaredField(nome);
            f.setAccessible(true);
            return (T) f.get(tela);
        } catch (ReflectiveOperationException ex) {
            throw new RuntimeException(ex);
        }
    }

    /** The text of the screen's label or text field of that name. */
    public static String texto(Object tela, String nome) {
        Object c = campo(tela, nome);
        // Anything not a label is taken as a text component; another type fails with
        // ClassCastException.
        return c instanceof JLabel ? ((JLabel) c).getText() : ((JTextComponent) c).getText();
    }

    /** The period typed in the filter dialog's date fields (txtData1, txtData2). */
    public static void periodo(Object tela, String inicio, String fim) {
        ((JTextComponent) campo(tela, "txtData1")).setText(inicio);
        ((JTextComponent) campo(tela, "txtData2")).setText(fim);
    }

    /**
     * Runs the action on the event thread, as a user's action runs, and waits for it. The message
     * dialogs it shows are then shown and disposed on that thread alone.
     */
    public static void naEdt(Runnable acao) {
        // invokeAndWait throws an Error when called on the event thread, so an action already
        // there runs directly.
        if (SwingUtilities.isEventDispatchThread()) {
            acao.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(acao);
        } catch (InvocationTargetException ex) {
            // The cause is rethrown as it is, so an AssertionError or exception thrown in the
            // action reaches the test unchanged.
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

    /** What the call returns, read on the event thread. */
    public static <T> T valorNaEdt(Callable<T> leitura) {
        // naEdt waits for the action, so the value is set by the time get() is called.
        AtomicReference<T> valor = new AtomicReference<T>();
        naEdt(() -> {
            try {
                valor.set(leitura.call());
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        return valor.get();
    }

    /** Lets the event thread run what is queued (a dialog's callback, a tab's shown event). */
    public static void esperarEdt() {
        // An empty action queued behind the pending events. Once it has run, everything queued
        // before it has run too.
        naEdt(() -> {
        });
    }

    /** Clicks the button (or menu item) on the event thread and waits for its handler to end. */
    public static void clicar(AbstractButton b) {
        naEdt(b::doClick);
    }

    /** Clicks a button whose action opens a modal window: returns without waiting for it. */
    public static void clicarSemEsperar(AbstractButton b) {
        // invokeLater, because a click that opens a modal dialog doesn't return until the dialog
        // closes; waiting for it would block the test.
        SwingUtilities.invokeLater(b::doClick);
    }

    /** A mouse click on the component: its mouse listeners get it, on the event thread. */
    public static void clicarComMouse(Component c) {
        // The listeners are called directly, not through event dispatch: a single click at (5, 5)
        // with no modifiers.
        MouseEvent e = new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false);
        naEdt(() -> {
            for (MouseListener m : c.getMouseListeners()) {
                m.mouseClicked(e);
            }
        });
    }

    /** A click on the link (label) with that text under raiz. */
    public static void clicarLink(Container raiz, String texto) {
        JLabel l = achar(raiz, JLabel.class, texto);
        if (l == null) {
            throw new AssertionError("Link ausente: " + texto);
        }
        clicarComMouse(l);
    }

    /** Clicks the "Fechar" button of a screen under raiz. */
    public static void fecharTela(Container raiz) {
        AbstractButton b = achar(raiz, AbstractButton.class, "Fechar");
        if (b == null) {
            throw new AssertionError("Sem botão Fechar");
        }
        clicar(b);
    }

    /** The focus leaves the field: its focus listeners are told. */
    public static void sair(Component c) {
        // Only the listeners are told; the focus itself doesn't move.
        FocusEvent e = new FocusEvent(c, FocusEvent.FOCUS_LOST);
        naEdt(() -> {
            for (FocusListener f : c.getFocusListeners()) {
                f.focusLost(e);
            }
        });
    }

    /** The user types the text in the field: its key handlers run for the last key. */
    public static void digitar(JTextComponent c, String texto) {
        // The text is set before the listeners run, so they see all of it. keyPressed and
        // keyReleased both get this KEY_RELEASED event with VK_UNDEFINED and 'x'; keyTyped is not
        // called.
        KeyEvent e = new KeyEvent(c, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, 'x');
        naEdt(() -> {
            c.setText(texto);
            for (KeyListener l : c.getKeyListeners()) {
                l.keyPressed(e);
                l.keyReleased(e);
            }
        });
    }

    /** Selects the row and clicks its checkbox cell through the table's editor, as a user does. */
    public static void marcar(JTable tabela, int linha, int coluna) {
        naEdt(() -> {
            // The row is selected first, so handlers that read the selected row see this one. The
            // editor must be a JCheckBox; any other editor fails with ClassCastException.
            tabela.setRowSelectionInterval(linha, linha);
            if (!tabela.editCellAt(linha, coluna)) {
                throw new AssertionError("célula não editável");
            }
            ((JCheckBox) tabela.getEditorComponent()).doClick();
        });
    }

    /** The panel in a window, as the main window shows it in its body. */
    public static JFrame hospedar(Callable<JPanel> painel) {
        return valorNaEdt(() -> {
            JFrame f = new JFrame();
            f.add(painel.call());
            f.setSize(1000, 600);
            f.setVisible(true);
            return f;
        });
    }

    /** The showing window whose title starts with the text (waits up to 10 s), or null. */
    public static Window janela(String titulo) throws InterruptedException {
        // 100 tries 100 ms apart, about 10 s. Unlike esperarJanela, a miss gives null, not an
        // error.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                // Only dialogs and frames have titles; other windows never match.
                String t = w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : null;
                if (w.isShowing() && t != null && t.startsWith(titulo)) {
                    return w;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** Waits (up to 10 s) for a window of the class on screen. */
    public static <T extends Window> T esperarJanela(Class<T> tipo) throws InterruptedException {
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
    public static String esperarMensagem(String inicio) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            // The list's lock is held while iterating, since messages may be added during the
            // wait. Any message of the test counts, even one shown before the wait began.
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

    /** Disposes every window, on the event thread. */
    public static void fecharJanelas() {
        naEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /** The JasperPrint of every JasperViewer window on screen, in opening order; the windows are closed. */
    public static List<JasperPrint> relatorios() {
        return valorNaEdt(() -> {
            List<JasperPrint> impressoes = new ArrayList<JasperPrint>();
            for (Window w : Window.getWindows()) {
                if (w instanceof JasperViewer && w.isShowing()) {
                    impressoes.add(impressao((JasperViewer) w));
                    // Disposed after reading, so a later call doesn't return the same report
                    // again.
                    w.dispose();
                }
            }
            return impressoes;
        });
    }

    private static JasperPrint impressao(JasperViewer w) throws ReflectiveOperationException {
        // JasperViewer gives no access to its print, so it is read through the private field
        // viewer and the JRViewer's viewerContext. If JasperReports renames either, this fails
        // with NoSuchFieldException.
        Field viewer = JasperViewer.class.getDeclaredField("viewer");
        viewer.setAccessible(true);
        Field contexto = JRViewer.class.getDeclaredField("viewerContext");
        contexto.setAccessible(true);
        return ((JRViewerController) contexto.get(viewer.get(w))).getJasperPrint();
    }

    /** Every text printed on the pages. */
    public static List<String> textos(JasperPrint impressao) {
        List<String> textos = new ArrayList<String>();
        for (JRPrintPage p : impressao.getPages()) {
            for (JRPrintElement e : p.getElements()) {
                if (e instanceof JRPrintText) {
                    textos.add(((JRPrintText) e).getFullText());
                }
            }
        }
        return textos;
    }

    /**
     * Text of the report shown in a JasperViewer (waits for it up to 20 s), one line per text
     * element; closes the viewer. Null when no report was shown.
     */
    public static String textoDoRelatorio() throws InterruptedException {
        // 200 tries 100 ms apart, about 20 s.
        for (int i = 0; i < 200; i++) {
            JasperPrint impressao = valorNaEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JasperViewer && w.isShowing()) {
                        // Disposed before reading. The viewer's fields can still be read after
                        // dispose.
                        w.dispose();
                        return impressao((JasperViewer) w);
                    }
                }
                return null;
            });
            if (impressao != null) {
                StringBuilder sb = new StringBuilder();
                for (String t : textos(impressao)) {
                    sb.append(t).append('\n');
                }
                return sb.toString();
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** The lines of the report shown (see textoDoRelatorio). */
    public static List<String> linhasDoRelatorio() throws InterruptedException {
        String texto = textoDoRelatorio();
        if (texto == null) {
            throw new AssertionError("relatório não exibido");
        }
        // split drops trailing empty strings, so the final '\n' adds no empty line: "A\nB\n" gives
        // [A, B]. A text element holding line breaks becomes several lines.
        return Arrays.asList(texto.split("\n"));
    }

    /** Clicks the filter dialog's "Visualizar" (btnVisualizar): the lines of the report it shows. */
    public static List<String> visualizar(Object tela) throws InterruptedException {
        ((AbstractButton) campo(tela, "btnVisualizar")).doClick();
        return linhasDoRelatorio();
    }

    /** A value as the reports' pattern prints it (the report locale is the default one). */
    public static String valorImpresso(double valor) {
        // Grouped, with two decimals, in the default locale: 1234.5 prints "1,234.50" under
        // English and "1.234,50" under Brazilian Portuguese. The report must use the same locale
        // for the strings to match.
        return new DecimalFormat("#,##0.00").format(valor);
    }
}
