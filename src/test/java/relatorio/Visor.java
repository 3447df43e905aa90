package relatorio;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingUtilities;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

/** The reports the program showed in JasperViewer windows, for the tests. */
public class Visor {

    /** The JasperPrint of every JasperViewer window on screen, in opening order; the windows are closed. */
    public static List<JasperPrint> fechar() throws Exception {
        final List<JasperPrint> impressoes = new ArrayList<JasperPrint>();
        final Field contexto = JRViewer.class.getDeclaredField("viewerContext");
        contexto.setAccessible(true);
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JasperViewer && w.isShowing()) {
                    try {
                        impressoes.add(((JRViewerController) contexto.get(procurar(w))).getJasperPrint());
                    } catch (IllegalAccessException ex) {
                        throw new RuntimeException(ex);
                    }
                    w.dispose();
                }
            }
        });
        return impressoes;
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

    private static JRViewer procurar(Container c) {
        for (Component f : c.getComponents()) {
            if (f instanceof JRViewer) {
                return (JRViewer) f;
            }
            if (f instanceof Container && procurar((Container) f) != null) {
                return procurar((Container) f);
            }
        }
        return null;
    }
}
