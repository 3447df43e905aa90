package compra;

import componente.Acesso;
import componente.Propriedades;
import java.awt.Window;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Base of the tests: a session on the test database (system property "banco"), an empty database
 * before each test with the rows every job needs, and a watcher that answers the program's message
 * dialogs (their texts go to {@link #mensagens}, the answers come from {@link #respostas}).
 */
public abstract class BaseTeste {

    public static final String BANCO = System.getProperty("banco", "localhost/3050:/var/lib/firebird/3.0/data/compra.fdb");
    public static final List<String> mensagens = Collections.synchronizedList(new ArrayList<String>());
    public static final Deque<Integer> respostas = new ConcurrentLinkedDeque<Integer>();
    protected static Acesso acesso;

    @BeforeClass
    public static void conectar() throws Exception {
        if (acesso == null) {
            acesso = new Acesso(BANCO, "SYSDBA", "masterkey");
            Thread vigia = new Thread(BaseTeste::responderMensagens);
            vigia.setDaemon(true);
            vigia.start();
        }
    }

    @Before
    public void prepararBanco() throws Exception {
        limparBanco();
        iniciarGlobal();
        mensagens.clear();
        respostas.clear();
    }

    /** Runs a statement with parameters on its own transaction. */
    public static void exec(String sql, Object... params) throws Exception {
        Connection c = java.sql.DriverManager.getConnection("jdbc:firebirdsql:" + BANCO + "?charSet=UTF-8", "SYSDBA", "masterkey");
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            ps.executeUpdate();
        } finally {
            c.close();
        }
    }

    public static void limparBanco() throws Exception {
        List<String> tabelas = new ArrayList<String>();
        try (ResultSet rs = acesso.getQuery("SELECT TRIM(RDB$RELATION_NAME) FROM RDB$RELATIONS WHERE RDB$SYSTEM_FLAG = 0 AND RDB$VIEW_BLR IS NULL")) {
            while (rs.next()) {
                tabelas.add(rs.getString(1));
            }
        }
        for (String t : tabelas) {
            exec("DELETE FROM " + t + (t.equals("USUARIO") ? " WHERE ID_USUARIO <> 1" : ""));
        }
    }

    /** Exercício 2024, órgão 010000, March, user ADMIN (administrator), estoque 1, with their rows. */
    public static void iniciarGlobal() throws Exception {
        exec("INSERT INTO EXERCICIO (ID_EXERCICIO) VALUES (2024)");
        exec("INSERT INTO CONTABIL_ORGAO (ID_ORGAO, NOME) VALUES ('010000', 'PREFEITURA DE TESTE')");
        exec("INSERT INTO ESTOQUE (ID_ESTOQUE, LOCAL_ENTREGA) VALUES (1, 'ALMOXARIFADO CENTRAL')");
        exec("INSERT INTO CONTABIL_PARAMETRO (ID_ORGAO, ID_EXERCICIO, REALIZADO_ABERTURA) VALUES ('010000', 2024, 'S')");
        Global.exercicio = 2024;
        Global.Orgao.id = "010000";
        Global.Orgao.nome = "PREFEITURA DE TESTE";
        Global.Competencia.ano = 2024;
        Global.Competencia.mes = 3;
        Global.Usuario.nome = "ADMINISTRADOR";
        Global.Usuario.login = "ADMIN";
        Global.Usuario.perfil = 0;
        Global.administrador = true;
        Global.id_estoque = 1;
        Global.id_unidade = "";
        if (Global.propriedades == null) {
            Global.propriedades = new Propriedades("acesso.ini");
        }
    }

    /**
     * Text of the report shown in the open JasperViewer (waits for it up to 20 s), one line per text
     * element; closes the viewer. Null when no report was shown.
     */
    public static String textoDoRelatorio() throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JasperViewer) {
                    Field f = JasperViewer.class.getDeclaredField("viewer");
                    f.setAccessible(true);
                    Field c = JRViewer.class.getDeclaredField("viewerContext");
                    c.setAccessible(true);
                    JasperPrint print = ((JRViewerController) c.get(f.get(w))).getJasperPrint();
                    w.dispose();
                    StringBuilder sb = new StringBuilder();
                    for (JRPrintPage pagina : print.getPages()) {
                        juntarTexto(pagina.getElements(), sb);
                    }
                    return sb.toString();
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static void juntarTexto(List<JRPrintElement> elementos, StringBuilder sb) {
        for (JRPrintElement e : elementos) {
            if (e instanceof JRPrintText) {
                sb.append(((JRPrintText) e).getFullText()).append('\n');
            } else if (e instanceof JRPrintFrame) {
                juntarTexto(((JRPrintFrame) e).getElements(), sb);
            }
        }
    }

    private static void responderMensagens() {
        while (true) {
            try {
                Thread.sleep(50);
                SwingUtilities.invokeAndWait(() -> {
                    for (Window w : Window.getWindows()) {
                        if (w.isShowing() && w instanceof JDialog) {
                            JOptionPane pane = procurar((JDialog) w);
                            if (pane != null) {
                                mensagens.add(String.valueOf(pane.getMessage()));
                                Integer r = respostas.poll();
                                int opcao = r == null ? 0 : r;
                                Object[] opcoes = pane.getOptions();
                                pane.setValue(opcoes != null && opcao >= 0 ? opcoes[opcao] : Integer.valueOf(opcao));
                                w.setVisible(false);
                            }
                        }
                    }
                });
            } catch (Exception ex) {
                // the next round tries again
            }
        }
    }

    private static JOptionPane procurar(JDialog d) {
        for (java.awt.Component c : d.getContentPane().getComponents()) {
            if (c instanceof JOptionPane) {
                return (JOptionPane) c;
            }
        }
        return null;
    }
}
