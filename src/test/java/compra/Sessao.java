package compra;

import componente.Propriedades;
import eddydata.modelo.Login2;
import java.awt.Window;
import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

/**
 * The program's start behind the licence check, as the tests use it: acesso.ini written in the
 * working directory, Main.exibirLogin, the login window's own fields and buttons. As a rule
 * ({@code @Rule public final Sessao sessao = new Sessao();}) it keeps Global and acesso.ini before
 * each test and puts them back after it.
 */
public class Sessao implements TestRule {

    private static final File INI = new File("acesso.ini");
    private static byte[] iniAnterior;
    private static boolean iniSalvo;
    private static final Map<Field, Object> globais = new HashMap<Field, Object>();

    @Override
    public Statement apply(Statement teste, Description descricao) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                iniciar();
                try {
                    teste.evaluate();
                } finally {
                    // In finally, so a failing test still gets its windows closed and acesso.ini
                    // restored.
                    encerrar();
                }
            }
        };
    }

    /** Before a test: keeps Global's state (a login changes parameters and permissions in it) for encerrar to put back. */
    private static void iniciar() throws Exception {
        globais.clear();
        for (Class<?> c : new Class<?>[]{Global.class, Global.Orgao.class, Global.Usuario.class, Global.Competencia.class}) {
            for (Field f : c.getDeclaredFields()) {
                // Static final fields are skipped because Field.set cannot write them back.
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    globais.put(f, f.get(null));
                }
            }
        }
    }

    /** Writes acesso.ini (banco = the test database, then the given lines) and opens the login window. */
    public static Login2 abrirLogin(String... linhas) throws Exception {
        // Only the first login of a test saves the file. Otherwise a second call would save the
        // test's own acesso.ini, and encerrar would put that back instead of the earlier one.
        if (!iniSalvo) {
            iniAnterior = INI.exists() ? Files.readAllBytes(INI.toPath()) : null;
            iniSalvo = true;
        }
        try (PrintWriter w = new PrintWriter(INI, "UTF-8")) {
            // "\n" rather than println, so the file is the same on every platform.
            w.print("banco=" + BaseTeste.BANCO + "\n");
            for (String l : linhas) {
                w.print(l + "\n");
            }
        }
        final Propriedades p = new Propriedades("acesso.ini");
        p.carregar();
        Global.propriedades = p;
        // Waits for the event thread, so the window exists when login() looks for it. login()
        // returns null if none is showing.
        SwingUtilities.invokeAndWait(() -> Main.exibirLogin(p));
        return login();
    }

    /** The showing login window, or null. */
    public static Login2 login() {
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && w instanceof Login2) {
                return (Login2) w;
            }
        }
        return null;
    }

    /** Types user and password and clicks "Entrar" as the user would. */
    public static void entrar(Login2 login, String usuario, String senha) throws Exception {
        JTextField txtUsuario = Tela.componente(login, JTextField.class, "usuario");
        JPasswordField txtSenha = Tela.componente(login, JPasswordField.class, "senha");
        JButton btnEntrar = Tela.componente(login, JButton.class, "entrar");
        SwingUtilities.invokeAndWait(() -> {
            txtUsuario.setText(usuario);
            txtSenha.setText(senha);
            btnEntrar.doClick();
        });
    }

    /** ADMIN/admin with the choices acesso.ini preselects (órgão 010000, March; exercício 2024, the only one): the main window. */
    public static FrmPrincipal entrarComoAdmin() throws Exception {
        entrar(abrirLogin("ultimo_orgao=010000", "ultimo_mes=3"), "ADMIN", "admin");
        return Global.principal;
    }

    /**
     * End of a test: disposes the main window as a logoff does (the process goes on) and any login
     * window left; puts Global and acesso.ini back as they were.
     */
    public static void encerrar() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                // getWindows also lists windows already disposed; those are skipped.
                if (!w.isDisplayable()) {
                    continue;
                }
                if (w instanceof Login2) {
                    // "Sair" closes its connection too
                    Tela.componente((Login2) w, JButton.class, "sair").doClick();
                } else if (w instanceof FrmPrincipal) {
                    try {
                        Field f = FrmPrincipal.class.getDeclaredField("fecharLogoff");
                        f.setAccessible(true);
                        f.setBoolean(w, true);
                        f = FrmPrincipal.class.getDeclaredField("acesso");
                        f.setAccessible(true);
                        ((componente.Acesso) f.get(w)).desconectar();
                    } catch (ReflectiveOperationException ex) {
                        throw new RuntimeException(ex);
                    }
                    w.dispose();
                } else if (w.getOwner() != null) {
                    w.dispose();
                }
            }
        });
        // Global is put back only after the windows are closed, so changes made while closing them
        // are undone too. The saved values are references, so state changed inside those objects
        // stays changed.
        for (Map.Entry<Field, Object> e : globais.entrySet()) {
            e.getKey().set(null, e.getValue());
        }
        if (iniSalvo) {
            if (iniAnterior == null) {
                // No file existed before the test, so none is left after it.
                INI.delete();
            } else {
                Files.write(INI.toPath(), iniAnterior);
            }
            // Reset so the next test saves acesso.ini anew.
            iniSalvo = false;
        }
    }
}
