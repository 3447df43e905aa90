/* Stand-in for the maker's library class eddydata.modelo.Login2: the login window; connects with the acesso.ini settings, checks user and password, and drives the subclass's hooks. */
package eddydata.modelo;

import componente.Acesso;
import componente.EddyConnection;
import eddydata.modelo.abstrato.ModeloAtualizarEstruturaBdAbstrato;
import componente.Propriedades;
import componente.Versao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.WindowConstants;

/**
 * acesso.ini keys read here: banco (Jaybird location, e.g.
 * localhost/3050:/var/lib/firebird/3.0/data/compra.fdb), banco_usuario and banco_senha
 * (SYSDBA / masterkey when missing).
 */
public abstract class Login2 extends javax.swing.JFrame {

    private final Propriedades propriedades;
    private final String sistema;
    private final ModeloAtualizarEstruturaBdAbstrato atualizarEstrutura;
    private Acesso acesso;
    private String idOrgao;

    private final Cabecalho cabecalho;
    private final JPanel pnlExtra = new JPanel(new BorderLayout());
    private final JTextField txtUsuario = new JTextField(15);
    private final JPasswordField txtSenha = new JPasswordField(15);
    private final JButton btnEntrar = new JButton("Entrar");
    private final JButton btnSair = new JButton("Sair");
    private final JLabel lblStatus = new JLabel(" ");

    /**
     * Builds the window, runs aposInstanciar, shows itself and connects (then aposConectar).
     * versaoMinima is not checked: no version is published anywhere here.
     */
    public Login2(String titulo, componente.Propriedades propriedades, String sistema, componente.Versao versao, componente.Versao versaoMinima, eddydata.modelo.abstrato.ModeloAtualizarEstruturaBdAbstrato atualizarEstrutura) {
        super(titulo);
        this.propriedades = propriedades;
        this.sistema = sistema;
        this.atualizarEstrutura = atualizarEstrutura;
        this.cabecalho = new Cabecalho(titulo, versao == null ? "" : "versão " + versao.getVersao());

        txtUsuario.setName("usuario");
        txtSenha.setName("senha");
        btnEntrar.setName("entrar");
        btnSair.setName("sair");

        JPanel pnlCampos = new JPanel(new GridBagLayout());
        GridBagConstraints g = new GridBagConstraints();
        g.insets = new Insets(3, 10, 3, 10);
        g.anchor = GridBagConstraints.WEST;
        pnlCampos.add(new JLabel("Usuário:"), g);
        g.gridx = 1;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.weightx = 1;
        pnlCampos.add(txtUsuario, g);
        g.gridx = 0;
        g.gridy = 1;
        g.fill = GridBagConstraints.NONE;
        g.weightx = 0;
        pnlCampos.add(new JLabel("Senha:"), g);
        g.gridx = 1;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.weightx = 1;
        pnlCampos.add(txtSenha, g);

        JPanel pnlCorpo = new JPanel();
        pnlCorpo.setLayout(new BoxLayout(pnlCorpo, BoxLayout.Y_AXIS));
        pnlCorpo.add(pnlExtra);
        pnlCorpo.add(pnlCampos);

        lblStatus.setFont(lblStatus.getFont().deriveFont(Font.PLAIN, 11f));
        lblStatus.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        JPanel pnlBotoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlBotoes.add(btnEntrar);
        pnlBotoes.add(btnSair);
        JPanel pnlRodape = new JPanel(new BorderLayout());
        pnlRodape.add(lblStatus, BorderLayout.CENTER);
        pnlRodape.add(pnlBotoes, BorderLayout.SOUTH);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(cabecalho, BorderLayout.NORTH);
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);
        getContentPane().add(pnlRodape, BorderLayout.SOUTH);

        btnEntrar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                entrar();
            }
        });
        btnSair.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                sair();
            }
        });
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                sair();
            }
        });
        getRootPane().setDefaultButton(btnEntrar);
        habilitarCampos(false);
        setResizable(false);
        pack();

        aposInstanciar();

        setLocationRelativeTo(null);
        setVisible(true);
        conectar();
    }

    /** Hook after the window is built, before it is shown. */
    protected void aposInstanciar() {
    }

    /** Hook after the connection opens. */
    public void aposConectar(componente.Acesso acesso, componente.EddyConnection transacao) {
    }

    /** Last check before logging in, after user and password are accepted. */
    public boolean permitirLogar() {
        return true;
    }

    public abstract void aposLogar(componente.Acesso acesso, componente.EddyConnection transacao, int idUsuario, int idPerfil);

    /** Starts the light sweeping across the header while the window waits for the user. */
    public void iniciarAnimacao() {
        cabecalho.animar(true);
    }

    /** Shows a panel of the subclass's own between the header and the user fields. */
    public void setExtra(javax.swing.JPanel extra) {
        pnlExtra.removeAll();
        if (extra != null) {
            pnlExtra.add(extra, BorderLayout.CENTER);
        }
        pnlExtra.revalidate();
    }

    public componente.Propriedades getPropriedades() {
        return propriedades;
    }

    /** The órgão chosen in the window: the user's profile is looked up for it. */
    public void setId_orgao(String idOrgao) {
        this.idOrgao = idOrgao;
    }

    @Override
    public void dispose() {
        cabecalho.animar(false);
        super.dispose();
    }

    private boolean conectar() {
        String banco = propriedades == null ? null : propriedades.getProperty("banco");
        if (banco == null || banco.trim().length() == 0) {
            lblStatus.setText("Sem conexão");
            JOptionPane.showMessageDialog(this, "Informe o banco de dados na chave 'banco' do arquivo acesso.ini.",
                    getTitle(), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        try {
            acesso = new Acesso(banco.trim(), propriedades.getProperty("banco_usuario", "SYSDBA"),
                    propriedades.getProperty("banco_senha", "masterkey"));
        } catch (SQLException ex) {
            lblStatus.setText("Sem conexão");
            JOptionPane.showMessageDialog(this, "Não foi possível conectar ao banco de dados.\n\n" + ex.getMessage(),
                    getTitle(), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        try {
            if (atualizarEstrutura != null) {
                atualizarEstrutura.atualizar(acesso);
            }
            aposConectar(acesso, acesso.getEddyConexao());
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Falha ao preparar o sistema.\n\n" + ex.getMessage(),
                    getTitle(), JOptionPane.ERROR_MESSAGE);
        }
        lblStatus.setText("Conectado");
        lblStatus.setToolTipText(banco.trim());
        habilitarCampos(true);
        txtUsuario.requestFocusInWindow();
        return true;
    }

    private void entrar() {
        if (acesso == null && !conectar()) {
            return;
        }
        String login = txtUsuario.getText().trim();
        String senha = new String(txtSenha.getPassword());
        if (login.length() == 0) {
            JOptionPane.showMessageDialog(this, "Informe o usuário!", getTitle(), JOptionPane.WARNING_MESSAGE);
            return;
        }
        try {
            int idUsuario = autenticar(login, senha);
            if (idUsuario < 0) {
                JOptionPane.showMessageDialog(this, "Usuário ou senha inválidos!", getTitle(), JOptionPane.WARNING_MESSAGE);
                txtSenha.setText("");
                txtSenha.requestFocusInWindow();
                return;
            }
            if (!permitirLogar()) {
                return;
            }
            Integer idPerfil = perfil(idUsuario, login);
            if (idPerfil == null) {
                JOptionPane.showMessageDialog(this, "O usuário não tem acesso a este sistema no órgão selecionado.",
                        getTitle(), JOptionPane.WARNING_MESSAGE);
                return;
            }
            setVisible(false);
            aposLogar(acesso, acesso.getEddyConexao(), idUsuario, idPerfil);
        } catch (SQLException | RuntimeException ex) {
            ex.printStackTrace();
            setVisible(true);
            JOptionPane.showMessageDialog(this, "Falha ao entrar no sistema.\n\n" + ex.getMessage(),
                    getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        dispose();
    }

    /** ID_USUARIO of the login (any case) with this password, or -1. */
    private int autenticar(String login, String senha) throws SQLException {
        PreparedStatement ps = acesso.getEddyConexao().prepareStatement(
                "SELECT ID_USUARIO FROM USUARIO WHERE UPPER(LOGIN) = ? AND SENHA = ?");
        try {
            ps.setString(1, login.toUpperCase());
            ps.setString(2, senha);
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getInt(1) : -1;
        } finally {
            ps.close();
        }
    }

    /**
     * The user's profile for this system and órgão (USUARIO_SISTEMA, USUARIO_PERFIL), not expired.
     * Without one, the ADMIN user is the administrator (profile 0) and anyone else has no access (null).
     */
    private Integer perfil(int idUsuario, String login) throws SQLException {
        PreparedStatement ps = acesso.getEddyConexao().prepareStatement(
                "SELECT US.ID_PERFIL FROM USUARIO_SISTEMA US\n"
                + "INNER JOIN USUARIO_PERFIL P ON P.ID_PERFIL = US.ID_PERFIL\n"
                + "WHERE US.ID_USUARIO = ? AND P.ID_SISTEMA = ? AND P.ID_ORGAO = ?\n"
                + "AND (US.DT_EXPIRA IS NULL OR US.DT_EXPIRA > CURRENT_DATE)\n"
                + "ORDER BY US.ID_PERFIL");
        try {
            ps.setInt(1, idUsuario);
            ps.setString(2, sistema);
            ps.setString(3, idOrgao);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                return rs.getInt(1);
            }
        } finally {
            ps.close();
        }
        return "ADMIN".equalsIgnoreCase(login) ? Integer.valueOf(0) : null;
    }

    private void sair() {
        if (acesso != null) {
            acesso.desconectar();
            acesso = null;
        }
        dispose();
    }

    private void habilitarCampos(boolean b) {
        txtUsuario.setEnabled(b);
        txtSenha.setEnabled(b);
    }

    /** Header with the title and version; when animated, a light band sweeps across it. */
    private static class Cabecalho extends JPanel {

        private final String titulo;
        private final String versao;
        private final Timer timer;
        private int posicao = -1;

        Cabecalho(String titulo, String versao) {
            this.titulo = titulo;
            this.versao = versao;
            setPreferredSize(new Dimension(340, 64));
            timer = new Timer(40, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    posicao = (posicao + 6) % (getWidth() + 120);
                    repaint();
                }
            });
        }

        void animar(boolean b) {
            if (b) {
                timer.start();
            } else {
                timer.stop();
            }
        }

        @Override
        protected void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setPaint(new GradientPaint(0, 0, new Color(30, 60, 110), getWidth(), 0, new Color(90, 140, 200)));
            g2.fillRect(0, 0, getWidth(), getHeight());
            if (timer.isRunning()) {
                int x = posicao - 60;
                g2.setPaint(new GradientPaint(x, 0, new Color(255, 255, 255, 0), x + 60, 0, new Color(255, 255, 255, 70), true));
                g2.fillRect(x, 0, 120, getHeight());
            }
            g2.setColor(Color.WHITE);
            g2.setFont(getFont().deriveFont(Font.BOLD, 18f));
            g2.drawString(titulo == null ? "" : titulo, 14, 32);
            g2.setFont(getFont().deriveFont(Font.PLAIN, 11f));
            g2.drawString(versao, 14, 50);
        }
    }
}
