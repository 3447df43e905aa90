package compra;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import componente.Acesso;
import componente.Propriedades;
import java.awt.Window;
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
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Base of the tests: a session on the test database (system property "banco"), an empty database
 * before each test with the rows every job needs, and a watcher that answers the program's message
 * dialogs (their texts go to {@link #mensagens}, the answers come from {@link #respostas}).
 */
public abstract class BaseTeste {

    /**
     * The default points at a local Firebird database; the "banco" system property overrides it.
     */
    public static final String BANCO = System.getProperty("banco", "localhost/3050:/var/lib/firebird/3.0/data/compra.fdb");
    public static final List<String> mensagens = Collections.synchronizedList(new ArrayList<String>());
    public static final Deque<Integer> respostas = new ConcurrentLinkedDeque<Integer>();
    protected static Acesso acesso;
    private static JDialog ancora;
    /**
     * Weak keys let the panes of closed dialogs be collected; being in this set means the pane was
     * already seen one round before.
     */
    private static final java.util.Set<JOptionPane> vistos = Collections.newSetFromMap(new java.util.WeakHashMap<JOptionPane, Boolean>());

    @BeforeClass
    public static void conectar() throws Exception {
        // @BeforeClass runs once per test class, but the fields are static: one session and one
        // watcher thread serve every class in the JVM.
        if (acesso == null) {
            acesso = new Acesso(BANCO, "SYSDBA", "masterkey");
            Thread vigia = new Thread(BaseTeste::responderMensagens);
            // The watcher loops forever, so it is a daemon or the JVM could not exit after the
            // tests.
            vigia.setDaemon(true);
            vigia.start();
        }
    }

    @Before
    public void prepararBanco() throws Exception {
        // Emptying comes before the base rows are inserted; reversing the order would delete them.
        limparBanco();
        iniciarGlobal();
        // Both lists are static and shared by all tests, so leftover texts or unused answers would
        // leak into the next test.
        mensagens.clear();
        respostas.clear();
        // JOptionPane's shared owner frame disposes itself, with a dialog being opened, when its last
        // dialog closes: a hidden dialog of its own keeps it open between the program's messages
        SwingUtilities.invokeAndWait(() -> {
            if (ancora == null) {
                ancora = new JDialog();
            }
            // pack() makes the anchor displayable without showing it.
            ancora.pack();
        });
    }

    /** Runs a statement with parameters on its own transaction. */
    public static void exec(String sql, Object... params) throws Exception {
        // Each call has its own connection, and JDBC connections start in auto-commit, so the
        // change is committed once this returns.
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
        // Only user tables (system flag 0) that are not views; TRIM because relation names come
        // space-padded.
        try (ResultSet rs = acesso.getQuery("SELECT TRIM(RDB$RELATION_NAME) FROM RDB$RELATIONS WHERE RDB$SYSTEM_FLAG = 0 AND RDB$VIEW_BLR IS NULL")) {
            while (rs.next()) {
                tabelas.add(rs.getString(1));
            }
        }
        for (String t : tabelas) {
            // USUARIO keeps the row with ID_USUARIO 1; every other table is emptied.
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
        // Properties are loaded once and kept across tests.
        if (Global.propriedades == null) {
            Global.propriedades = new Propriedades("acesso.ini");
        }
    }

    /** Rows of the query (parameters as in exec), each as its columns joined by "|", trimmed (null as "null"). */
    public static List<String> consultar(String sql, Object... params) throws Exception {
        List<String> linhas = new ArrayList<String>();
        try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                        String v = rs.getString(i);
                        // A null column becomes the text "null", since appending a null String
                        // does so, e.g. "1|null|ABC".
                        sb.append(i > 1 ? "|" : "").append(v == null ? null : v.trim());
                    }
                    linhas.add(sb.toString());
                }
            }
        }
        return linhas;
    }

    /** First column of the query's first row, as the driver gives it (null without rows). */
    public static String consultarValor(String sql, Object... params) throws Exception {
        try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    /** A mail server on a free local port and the órgão's e-mail settings (sender compras@teste.gov) pointing at it; the caller stops it. */
    public static GreenMail servidorEmail() throws Exception {
        // dynamicPort avoids a clash with a port already in use.
        GreenMail smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        smtp.start();
        exec("INSERT INTO COMPRA_PARAMETRO_EMAIL (ID_EXERCICIO, ID_ORGAO, SERVIDOR_SMTP, EMAIL, PORTA, TIPO_CRIPTOGRAFIA, REQUER_AUTENTICACAO, ATIVO) "
                + "VALUES (2024, '010000', 'localhost', 'compras@teste.gov', ?, 3, 'N', 'S')", smtp.getSmtp().getPort());
        return smtp;
    }

    private static void responderMensagens() {
        while (true) {
            try {
                // The dialogs are polled every 50 ms.
                Thread.sleep(50);
                // Windows and panes are inspected on the event thread.
                SwingUtilities.invokeAndWait(() -> {
                    for (Window w : Window.getWindows()) {
                        if (w.isShowing() && w instanceof JDialog) {
                            JOptionPane pane = procurar((JDialog) w);
                            // the pane resets its value when it handles its own "shown" event: it is answered
                            // a round after it is first seen, with that event behind it
                            if (pane != null && !vistos.add(pane)) {
                                mensagens.add(String.valueOf(pane.getMessage()));
                                Integer r = respostas.poll();
                                // With no queued answer the first option (or 0) is chosen.
                                int opcao = r == null ? 0 : r;
                                Object[] opcoes = pane.getOptions();
                                // A non-negative answer indexes the pane's options when it has
                                // them; otherwise the number itself is the value, so -1 reads as
                                // JOptionPane.CLOSED_OPTION.
                                pane.setValue(opcoes != null && opcao >= 0 ? opcoes[opcao] : Integer.valueOf(opcao));
                                // Hiding the dialog ends its modal wait, so the program's call
                                // returns with the value set above.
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
        // Only direct children of the content pane are checked, which is where a JOptionPane
        // dialog holds its pane.
        for (java.awt.Component c : d.getContentPane().getComponents()) {
            if (c instanceof JOptionPane) {
                return (JOptionPane) c;
            }
        }
        return null;
    }
}
