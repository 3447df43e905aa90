/*
 * Shows and stores one row of outgoing e-mail settings: SMTP server, sender address, port,
 * encryption kind, authentication, an on/off flag and a message text. Each row is keyed by the
 * current exercise and organ read from Global. The constructor builds the Swing form, loads the
 * stored row into it, and then installs a JVM-wide default SSLContext backed by the platform trust
 * store. Toggling the "ativar" checkbox enables or disables the whole form. Saving updates the
 * row, or inserts it when no row matched, inside one transaction. The test button saves and then
 * opens a DlgSelecionarEmail dialog.
 */
package compra;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyNumericField;
import componente.Util;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

/**
 * Panel rather than a dialog: the caller embeds it, and the test dialog is parented to whatever
 * top-level window holds it.
 */
public class DlgParametroEmail extends javax.swing.JPanel {
    /**
     * Source of database transactions; it must be set before preencherInfo and salvar run, because
     * both open their connection through it.
     */
    private componente.Acesso acesso;    
    /**
     * Created lazily on the first test-send and reused afterwards, so later clicks show the same
     * dialog instance.
     */
    DlgSelecionarEmail dlg;
    private javax.swing.JButton btEnviar;
    private javax.swing.JButton btSalvar;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JCheckBox ckEmailAtivo;
    private javax.swing.JCheckBox ckRequerAutentica;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel labelEmail;
    private javax.swing.JLabel labelMsg;
    private javax.swing.JLabel labelPorta;
    private javax.swing.JLabel labelSenha;
    private javax.swing.JLabel labelSmtp;
    private javax.swing.JLabel labelUsuario;
    private javax.swing.JPanel panelAutenticacao;
    private javax.swing.JPanel panelConfigServidor;
    private javax.swing.JPanel panelTipoCriptografia;
    private javax.swing.JRadioButton radioSemCrip;
    private javax.swing.JRadioButton radioSsl;
    private javax.swing.JRadioButton radioTls;
    private javax.swing.JTextField txtEmail;
    private javax.swing.JTextArea txtMensagem;
    private componente.EddyNumericField txtPorta;
    private javax.swing.JPasswordField txtSenha;
    private javax.swing.JTextField txtServidorSmtp;
    private javax.swing.JTextField txtUsuario;

    /**
     * The id_orgao argument is not read here; the organ used in every query comes from
     * Global.Orgao.id.
     */
    public DlgParametroEmail(Acesso acesso, String id_orgao) {
        // Components must exist before preencherInfo, which writes the loaded values straight into
        // them.
        initComponents();
        this.acesso = acesso; 
        // Runs on the event thread that builds the panel, so the database read happens before the
        // panel is shown.
        preencherInfo();
        // Changes the process-wide default SSL context each time a panel is constructed, so it
        // affects every later SSLContext.getDefault() user in the JVM, not just this form.
        certificaSSL();
    }

    /**
     * Uses the panel's top-level ancestor as the owner window, so the panel should already be
     * inside a window when the test button is pressed.
     */
    private void iniciaDlg() {
        if (dlg == null) {
            dlg = new DlgSelecionarEmail((Window) getTopLevelAncestor(), acesso);
        }        
        dlg.setVisible(true);
    }    
    
    /**
     * X509TrustManager that forwards every check to the platform's default trust manager, so
     * certificate validation is whatever the JVM's default trust store decides.
     */
    public static class DefaultTrustManager implements X509TrustManager {
        /**
         * Resolved once per instance when the object is built; a failure there propagates as
         * IllegalStateException out of the constructor.
         */
        private final X509TrustManager padrao = trustManagerPadrao();
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException { padrao.checkClientTrusted(chain, authType); }
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException { padrao.checkServerTrusted(chain, authType); }
        public X509Certificate[] getAcceptedIssuers() { return padrao.getAcceptedIssuers(); }

        /**
         * Returns the first X509TrustManager the default factory offers, converting checked
         * security errors into IllegalStateException.
         */
        private static X509TrustManager trustManagerPadrao() {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the JSSE factory use the JVM's default trust store
                // (cacerts or the javax.net.ssl.trustStore property).
                tmf.init((KeyStore) null);
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (GeneralSecurityException ex) {
                throw new IllegalStateException(ex);
            }
            // Reached only when the factory returned trust managers but none of them handled X.509
            // certificates.
            throw new IllegalStateException("Nenhum X509TrustManager disponível");
        }
    }

    /**
     * Builds a TLS context with no client key material and the delegating trust manager, then
     * makes it the JVM default.
     */
    private void certificaSSL() {
        try {
            SSLContext ctx = SSLContext.getInstance("TLS");
            // The empty KeyManager array means this context offers no client certificate during
            // handshakes.
            ctx.init(new KeyManager[0], new TrustManager[] { new DefaultTrustManager() }, new SecureRandom());
            // Any exception from getInstance, init or the trust-manager constructor is caught
            // below, and then the previous default context stays in effect.
            SSLContext.setDefault(ctx);
        } catch (Exception ex) {}
    }
    
    /**
     * Builds the widgets and their GroupLayouts. Apart from the master checkbox, the message label
     * and the layout containers, everything starts disabled until a stored active row or a click
     * on ckEmailAtivo turns it on.
     */
    private void initComponents() {
      buttonGroup1 = new javax.swing.ButtonGroup();
      jPanel7 = new javax.swing.JPanel();
      panelTipoCriptografia = new javax.swing.JPanel();
      radioSsl = new javax.swing.JRadioButton();
      radioTls = new javax.swing.JRadioButton();
      radioSemCrip = new javax.swing.JRadioButton();
      panelConfigServidor = new javax.swing.JPanel();
      txtPorta = new EddyNumericField();
      txtEmail = new javax.swing.JTextField();
      labelEmail = new javax.swing.JLabel();
      txtServidorSmtp = new javax.swing.JTextField();
      labelSmtp = new javax.swing.JLabel();
      labelPorta = new javax.swing.JLabel();
      panelAutenticacao = new javax.swing.JPanel();
      ckRequerAutentica = new javax.swing.JCheckBox();
      labelUsuario = new javax.swing.JLabel();
      txtUsuario = new javax.swing.JTextField();
      labelSenha = new javax.swing.JLabel();
      txtSenha = new javax.swing.JPasswordField();
      ckEmailAtivo = new javax.swing.JCheckBox();
      btEnviar = new javax.swing.JButton();
      btSalvar = new javax.swing.JButton();
      jScrollPane1 = new javax.swing.JScrollPane();
      txtMensagem = new javax.swing.JTextArea();
      labelMsg = new javax.swing.JLabel();

      setBackground(new java.awt.Color(250, 250, 250));

      jPanel7.setBackground(new java.awt.Color(250, 250, 250));
      jPanel7.setBorder(javax.swing.BorderFactory.createEtchedBorder());
      jPanel7.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));

      panelTipoCriptografia.setBackground(new java.awt.Color(250, 250, 250));
      panelTipoCriptografia.setBorder(javax.swing.BorderFactory.createTitledBorder("Tipo de criptografia"));
      panelTipoCriptografia.setEnabled(false);

      radioSsl.setBackground(new java.awt.Color(250, 250, 250));
      // The ButtonGroup keeps at most one of SSL, TLS and "sem criptografia" selected; salvar
      // relies on this to map the choice to a single code.
      buttonGroup1.add(radioSsl);
      radioSsl.setFont(new java.awt.Font("Dialog", 0, 11));
      // SSL is the default choice, and it is kept when no stored row is found.
      radioSsl.setSelected(true);
      radioSsl.setText("SSL");
      radioSsl.setEnabled(false);

      radioTls.setBackground(new java.awt.Color(250, 250, 250));
      buttonGroup1.add(radioTls);
      radioTls.setFont(new java.awt.Font("Dialog", 0, 11));
      radioTls.setText("TLS");
      radioTls.setEnabled(false);

      radioSemCrip.setBackground(new java.awt.Color(250, 250, 250));
      buttonGroup1.add(radioSemCrip);
      radioSemCrip.setFont(new java.awt.Font("Dialog", 0, 11));
      radioSemCrip.setText("Sem criptografia");
      radioSemCrip.setEnabled(false);

      GroupLayout panelTipoCriptografiaLayout = new GroupLayout(panelTipoCriptografia);
      panelTipoCriptografia.setLayout(panelTipoCriptografiaLayout);
      panelTipoCriptografiaLayout.setHorizontalGroup(
         panelTipoCriptografiaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(
         panelTipoCriptografiaLayout.createSequentialGroup()
         .addGroup(
         panelTipoCriptografiaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addComponent(radioSemCrip)
         .addComponent(radioTls)
         .addComponent(radioSsl))
         .addContainerGap(33, Short.MAX_VALUE))
      );
      panelTipoCriptografiaLayout.setVerticalGroup(
         panelTipoCriptografiaLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(
         panelTipoCriptografiaLayout.createSequentialGroup()
         .addComponent(radioSsl)
         .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
         .addComponent(radioTls)
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addComponent(radioSemCrip)
         .addContainerGap(-1, Short.MAX_VALUE))
      );

      panelConfigServidor.setBackground(new java.awt.Color(250, 250, 250));
      panelConfigServidor.setBorder(javax.swing.BorderFactory.createTitledBorder("Configurações do Servidor"));
      panelConfigServidor.setEnabled(false);

      txtPorta.setDecimalFormat("");
      txtPorta.setEnabled(false);
      txtPorta.setFont(new java.awt.Font("Dialog", 0, 11));
      txtPorta.setName("LIMITE_SUPLEMENTACAO");

      txtEmail.setFont(new java.awt.Font("Dialog", 0, 11));
      txtEmail.setEnabled(false);

      labelEmail.setBackground(new java.awt.Color(250, 250, 250));
      labelEmail.setFont(new java.awt.Font("Dialog", 0, 11));
      labelEmail.setText("E-mail:");
      labelEmail.setEnabled(false);

      txtServidorSmtp.setFont(new java.awt.Font("Dialog", 0, 11));
      txtServidorSmtp.setEnabled(false);

      labelSmtp.setBackground(new java.awt.Color(250, 250, 250));
      labelSmtp.setFont(new java.awt.Font("Dialog", 0, 11));
      labelSmtp.setText("Servidor SMTP:");
      labelSmtp.setEnabled(false);

      labelPorta.setBackground(new java.awt.Color(250, 250, 250));
      labelPorta.setFont(new java.awt.Font("Dialog", 0, 11));
      labelPorta.setText("Porta:");
      labelPorta.setEnabled(false);

      GroupLayout panelConfigServidorLayout = new GroupLayout(panelConfigServidor);
      panelConfigServidor.setLayout(panelConfigServidorLayout);
      panelConfigServidorLayout.setHorizontalGroup(
         panelConfigServidorLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(
         panelConfigServidorLayout.createSequentialGroup()
         .addContainerGap()
         .addGroup(
         panelConfigServidorLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
         .addComponent(labelPorta)
         .addComponent(labelEmail)
         .addComponent(labelSmtp))
         .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
         .addGroup(
         panelConfigServidorLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addComponent(txtEmail)
         .addComponent(txtPorta, GroupLayout.DEFAULT_SIZE, 105, Short.MAX_VALUE)
         .addComponent(txtServidorSmtp))
         .addContainerGap())
      );
      panelConfigServidorLayout.setVerticalGroup(panelConfigServidorLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(panelConfigServidorLayout.createSequentialGroup()            
            .addContainerGap()
            .addGroup(panelConfigServidorLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)               
               .addComponent(labelSmtp)
               .addComponent(txtServidorSmtp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(panelConfigServidorLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(labelEmail)
               .addComponent(txtEmail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(panelConfigServidorLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(labelPorta)
               .addComponent(txtPorta, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
         )
      );

      panelAutenticacao.setBackground(new java.awt.Color(250, 250, 250));
      panelAutenticacao.setBorder(javax.swing.BorderFactory.createTitledBorder("Autenticação"));
      panelAutenticacao.setEnabled(false);

      ckRequerAutentica.setBackground(new java.awt.Color(250, 250, 250));
      ckRequerAutentica.setFont(new java.awt.Font("Dialog", 0, 11));
      ckRequerAutentica.setText("Esse Servidor Requer Autenticação");
      ckRequerAutentica.setEnabled(false);
      ckRequerAutentica.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            ckRequerAutenticaActionPerformed(evt);
         }
      });

      labelUsuario.setBackground(new java.awt.Color(250, 250, 250));
      labelUsuario.setFont(new java.awt.Font("Dialog", 0, 11));
      labelUsuario.setText("Usuário:");
      labelUsuario.setEnabled(false);

      // The user and password fields are made non-editable rather than disabled; ckRequerAutentica
      // controls editability, while ckEmailAtivo controls enablement.
      txtUsuario.setEditable(false);
      txtUsuario.setFont(new java.awt.Font("Dialog", 0, 11));

      labelSenha.setBackground(new java.awt.Color(250, 250, 250));
      labelSenha.setFont(new java.awt.Font("Dialog", 0, 11));
      labelSenha.setText("Senha:");
      labelSenha.setEnabled(false);

      // Like txtUsuario, this field only becomes editable once authentication is checked.
      txtSenha.setEditable(false);
      txtSenha.setFont(new java.awt.Font("Dialog", 0, 11));

      GroupLayout panelAutenticacaoLayout = new GroupLayout(panelAutenticacao);
      panelAutenticacao.setLayout(panelAutenticacaoLayout);
      panelAutenticacaoLayout.setHorizontalGroup(panelAutenticacaoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(panelAutenticacaoLayout.createSequentialGroup()
            .addGroup(panelAutenticacaoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(panelAutenticacaoLayout.createSequentialGroup()
               .addGap(10, 10, 10)
               .addComponent(ckRequerAutentica, GroupLayout.PREFERRED_SIZE, 213, GroupLayout.PREFERRED_SIZE))
            .addGroup(panelAutenticacaoLayout.createSequentialGroup()
               .addGap(14, 14, 14)
               .addGroup(panelAutenticacaoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addComponent(labelUsuario, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
                  .addComponent(labelSenha))
               .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
               .addGroup(panelAutenticacaoLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                  .addComponent(txtSenha)
                  .addComponent(txtUsuario, GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE))))
            .addContainerGap(33, Short.MAX_VALUE))
      );
      panelAutenticacaoLayout.setVerticalGroup(panelAutenticacaoLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(panelAutenticacaoLayout.createSequentialGroup()
            .addComponent(ckRequerAutentica)
            .addGap(1, 1, 1)
            .addGroup(panelAutenticacaoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(labelUsuario)
            .addComponent(txtUsuario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(panelAutenticacaoLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
               .addComponent(labelSenha)
                  .addComponent(txtSenha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
               .addContainerGap(27, Short.MAX_VALUE))
            );            

      ckEmailAtivo.setBackground(new java.awt.Color(250, 250, 250));
      ckEmailAtivo.setFont(new java.awt.Font("Dialog", 0, 11));
      ckEmailAtivo.setText("Ativar envio de e-mail");
      // The master switch; its handler turns the rest of the form on or off.
      ckEmailAtivo.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            ckEmailAtivoActionPerformed(evt);
         }
      });

      btEnviar.setFont(new java.awt.Font("Dialog", 0, 12));
      btEnviar.setText("Testar Envio");
      btEnviar.setEnabled(false);
      btEnviar.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            btEnviarActionPerformed(evt);
         }
      });

      btSalvar.setFont(new java.awt.Font("Dialog", 0, 12));
      btSalvar.setText("Salvar");
      // Save starts disabled and is enabled by the master checkbox handler or by preencherInfo
      // when the stored row is active.
      btSalvar.setEnabled(false);
      btSalvar.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            btSalvarActionPerformed(evt);
         }
      });

      txtMensagem.setBackground(new java.awt.Color(250, 250, 250));
      txtMensagem.setColumns(20);
      txtMensagem.setFont(new java.awt.Font("Dialog", 0, 11));
      txtMensagem.setRows(5);
      txtMensagem.setEnabled(false);
      jScrollPane1.setViewportView(txtMensagem);

      labelMsg.setFont(new java.awt.Font("Dialog", 0, 11));
      labelMsg.setText("Mensagem no e-mail da ordem de fornecimento");

      GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
      jPanel7.setLayout(jPanel7Layout);
      jPanel7Layout.setHorizontalGroup(
         jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(
         jPanel7Layout.createSequentialGroup()
         .addContainerGap()
         .addGroup(
         jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addComponent(jScrollPane1)
         .addGroup(
         jPanel7Layout.createSequentialGroup()
         .addComponent(panelConfigServidor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addComponent(panelTipoCriptografia, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
         .addGap(10, 10, 10)
         .addComponent(panelAutenticacao, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
         .addGroup(GroupLayout.Alignment.TRAILING, jPanel7Layout.createSequentialGroup()
         .addGap(0, 0, Short.MAX_VALUE)
         .addComponent(btSalvar)
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addComponent(btEnviar))
         .addGroup(jPanel7Layout.createSequentialGroup()
         .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addComponent(ckEmailAtivo)
         .addComponent(labelMsg, GroupLayout.PREFERRED_SIZE, 320, GroupLayout.PREFERRED_SIZE))
         .addGap(0, 0, Short.MAX_VALUE)))
         .addContainerGap())
      );
      
         jPanel7Layout.setVerticalGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addGroup(jPanel7Layout.createSequentialGroup()
         .addComponent(ckEmailAtivo)
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
         .addComponent(panelTipoCriptografia, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
         .addComponent(panelConfigServidor, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
         .addComponent(panelAutenticacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
         .addGap(4, 4, 4)
         .addComponent(labelMsg)
         .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
         .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
         .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
         .addGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
         .addComponent(btEnviar)
         .addComponent(btSalvar))
         .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );
      
      // Gives screen readers the same text as the visible label.
      labelMsg.getAccessibleContext().setAccessibleName("Mensagem no e-mail da ordem de fornecimento");

      GroupLayout layout = new GroupLayout(this);
      setLayout(layout);
      layout.setHorizontalGroup(
         layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addComponent(jPanel7, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      );
      layout.setVerticalGroup(
         layout.createParallelGroup(GroupLayout.Alignment.LEADING)
         .addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      );
   }
      
   /**
    * Only editability changes here; the values already typed stay in the fields and are still
    * saved whether or not the box is checked.
    */
   private void ckRequerAutenticaActionPerformed(ActionEvent evt) {
      if (ckRequerAutentica.isSelected()) {
         txtUsuario.setEditable(true);
         txtSenha.setEditable(true);
      } else {
         txtUsuario.setEditable(false);
         txtSenha.setEditable(false);
      }
   }
   
   /**
    * Swing's JPanel.setEnabled does not cascade to child components, so each control inside the
    * panels is switched on or off one by one.
    */
   private void ckEmailAtivoActionPerformed(ActionEvent evt) {
      if (ckEmailAtivo.isSelected()) {
         // The panels are enabled too, which dims or undims their titled borders along with the
         // controls inside.
         panelAutenticacao.setEnabled(true);
         panelConfigServidor.setEnabled(true);
         panelTipoCriptografia.setEnabled(true);
         txtServidorSmtp.setEnabled(true);
         txtPorta.setEnabled(true);
         txtEmail.setEnabled(true);
         txtUsuario.setEnabled(true);
         txtSenha.setEnabled(true);
         txtMensagem.setEnabled(true);
         radioSsl.setEnabled(true);
         radioTls.setEnabled(true);
         radioSemCrip.setEnabled(true);
         ckRequerAutentica.setEnabled(true);
         btEnviar.setEnabled(true);
         labelEmail.setEnabled(true);
         labelPorta.setEnabled(true);
         labelSenha.setEnabled(true);
         labelSmtp.setEnabled(true);
         labelUsuario.setEnabled(true);
         btSalvar.setEnabled(true);
      } else {
         panelAutenticacao.setEnabled(false);
         panelConfigServidor.setEnabled(false);
         panelTipoCriptografia.setEnabled(false);
         txtServidorSmtp.setEnabled(false);
         txtPorta.setEnabled(false);
         txtEmail.setEnabled(false);
         txtUsuario.setEnabled(false);
         txtSenha.setEnabled(false);
         txtMensagem.setEnabled(false);
         radioSsl.setEnabled(false);
         radioTls.setEnabled(false);
         radioSemCrip.setEnabled(false);
         ckRequerAutentica.setEnabled(false);
         btEnviar.setEnabled(false);
         labelEmail.setEnabled(false);
         labelPorta.setEnabled(false);
         labelSenha.setEnabled(false);
         labelSmtp.setEnabled(false);
         labelUsuario.setEnabled(false);
         btSalvar.setEnabled(true);
      }
   
   }
   
   /**
    * A success message appears only when salvar returns true; on a database error salvar shows its
    * own error text and returns false.
    */
   private void btSalvarActionPerformed(ActionEvent evt) {
      if (salvar()) {
         Util.mensagemAlerta("Configurações salvas com sucesso!");
      }
   }
   
   /**
    * The dialog opens whatever salvar returned, so the test runs against the settings as last
    * stored.
    */
   private void btEnviarActionPerformed(ActionEvent evt) {
      salvar();
      iniciaDlg();
   }
   
   /**
    * Upsert of the settings row for Global.exercicio and Global.Orgao.id. Returns true only after
    * commit. On SQLException it shows the message, rolls back and throws, but the return in the
    * finally block replaces that throw, so the caller sees false.
    */
   private boolean salvar() {
      // One transaction holds both the UPDATE and any INSERT, so the commit makes the two steps
      // take effect together.
      EddyConnection transacao = acesso.novaTransacao();
      boolean salvo = false;
      try {
         try {
            Statement s = transacao.createEddyStatement();
            int tipoAutentica;
            // Encryption codes are stored as integers: SSL gives 1, TLS gives 2, and any other
            // state, including "sem criptografia", gives 3. preencherInfo reads them back with the
            // same mapping.
            if (radioSsl.isSelected()) {
               tipoAutentica = 1;
            } else if (radioTls.isSelected()) {
               tipoAutentica = 2;
            } else {
               tipoAutentica = 3;
            }

            // Values are built straight into the SQL text; text fields go through Util.quotarStr,
            // while the port and the encryption code are written unquoted.
            String sql = "UPDATE COMPRA_PARAMETRO_EMAIL E SET SERVIDOR_SMTP = " + Util.quotarStr(txtServidorSmtp.getText())
                    + "\n,EMAIL = " + Util.quotarStr(txtEmail.getText())
                    + "\n,PORTA = " + (txtPorta.getText().equals("") ? "null" : txtPorta.getText())
                    + "\n,TIPO_CRIPTOGRAFIA = " + tipoAutentica
                    + "\n,REQUER_AUTENTICACAO = " + (ckRequerAutentica.isSelected() ? "'S'" : "'N'")
                    + "\n,E.USUARIO = " + Util.quotarStr(txtUsuario.getText())
                    + "\n,SENHA = " + Util.quotarStr(new String(txtSenha.getPassword()))
                    + "\n, ATIVO = " + (ckEmailAtivo.isSelected() ? "'S'" : "'N'")
                    + "\n,MENSAGEM_OF = " + Util.quotarStr(txtMensagem.getText())
                    + "\nWHERE ID_EXERCICIO = " + Global.exercicio
                    + "\nAND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            
            // executeUpdate returns the number of rows changed; 0 means no row exists yet for this
            // exercise and organ, so the same values are inserted with the two key columns added.
            if (s.executeUpdate(sql) == 0) {
               // The column list here must stay in the same order as the VALUES expressions below;
               // the key columns sit in the middle, between SENHA and ATIVO.
               sql = "INSERT INTO COMPRA_PARAMETRO_EMAIL ( SERVIDOR_SMTP, EMAIL, PORTA, TIPO_CRIPTOGRAFIA, REQUER_AUTENTICACAO,\n"
                       + "USUARIO, SENHA, ID_EXERCICIO, ID_ORGAO, ATIVO, MENSAGEM_OF) \n"
                       + "VALUES ("
                       + Util.quotarStr(txtServidorSmtp.getText())
                       + "," + Util.quotarStr(txtEmail.getText())
                       + "," + (txtPorta.getText().equals("") ? "null" : txtPorta.getText())
                       + ", " + tipoAutentica
                       + ", " + (ckRequerAutentica.isSelected() ? "'S'" : "'N'")
                       + ", " + Util.quotarStr(txtUsuario.getText())
                       + ", " + Util.quotarStr(new String(txtSenha.getPassword()))
                       + ", " + Global.exercicio
                       + ", " + Util.quotarStr(Global.Orgao.id)
                       + ", " + (ckEmailAtivo.isSelected() ? "'S'" : "'N'")
                       + ", " + Util.quotarStr(txtMensagem.getText())
                       + ")";
               s.executeUpdate(sql);
            }
            // Reached only when both statements succeeded; salvo is set after the commit, so a
            // failed commit leaves it false.
            transacao.commit();
            salvo = true;
         } catch (SQLException ex) {
            // The user sees the driver message before the rollback; the error is then rethrown
            // wrapped in RuntimeException.
            Util.mensagemErro("Erro: " + ex.getMessage());
            transacao.rollback();
            throw new RuntimeException(ex);
         }
      } finally {
         // Closing runs on both success and failure; only an SQLException from close itself
         // escapes to the caller as a RuntimeException.
         try {
            transacao.close();
            // returning here also discards any exception raised while saving
            return salvo;
         } catch (SQLException ex) {
            throw new RuntimeException(ex);
         }
      }
   }
   
   /**
    * Loads the row for the current organ and exercise into the form. When there is no row, the
    * defaults from initComponents stay. Any exception, including a null REQUER_AUTENTICACAO value,
    * is reported through Util.erro, and the connection is still closed.
    */
   private void preencherInfo() {
      try {
         EddyConnection c = acesso.novaTransacao();
         try {
            // The selected column order fixes the indexes used below: 1 SMTP server, 2 e-mail, 3
            // port, 4 encryption code, 5 authentication flag, 6 user, 7 password, 8 active flag, 9
            // message.
            String sql = "SELECT C.SERVIDOR_SMTP, C.EMAIL, C.PORTA, C.TIPO_CRIPTOGRAFIA,\n"
                    + "C.REQUER_AUTENTICACAO, C.USUARIO, C.SENHA, C.ATIVO, c.mensagem_of FROM COMPRA_PARAMETRO_EMAIL C\n"
                    + " WHERE C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND C.ID_EXERCICIO = " + Global.exercicio;
            ResultSet rs = c.createEddyStatement().executeQuery(sql);
            // Only the first matching row is read; the table is expected to hold one row per organ
            // and exercise.
            if (rs.next()) {
               // Only the exact value "S" turns the form on; NULL or any other value leaves the
               // controls disabled, although the fields are still filled in below.
               if (rs.getString(8) != null && rs.getString(8).equals("S")) {
                  ckEmailAtivo.setSelected(true);
                  panelAutenticacao.setEnabled(true);
                  panelConfigServidor.setEnabled(true);
                  panelTipoCriptografia.setEnabled(true);
                  txtServidorSmtp.setEnabled(true);
                  txtPorta.setEnabled(true);
                  txtEmail.setEnabled(true);
                  txtMensagem.setEnabled(true);
                  radioSsl.setEnabled(true);
                  radioTls.setEnabled(true);
                  radioSemCrip.setEnabled(true);
                  ckRequerAutentica.setEnabled(true);
                  btEnviar.setEnabled(true);
                  labelEmail.setEnabled(true);
                  labelPorta.setEnabled(true);
                  labelSenha.setEnabled(true);
                  labelSmtp.setEnabled(true);
                  labelUsuario.setEnabled(true);
                  btSalvar.setEnabled(true);
               }
               txtServidorSmtp.setText(rs.getString(1));
               txtEmail.setText(rs.getString(2));
               // getInt returns 0 for SQL NULL, so a row with no port shows "0", and saving again
               // stores 0 instead of NULL.
               txtPorta.setText(String.valueOf(rs.getInt(3)));
               // Reverses the mapping in salvar: 1 selects SSL, 2 selects TLS, and any other code,
               // for example 3 or 0 from a NULL column, selects "sem criptografia".
               if (rs.getInt(4) == 1) {
                  radioSsl.setSelected(true);
               } else if (rs.getInt(4) == 2) {
                  radioTls.setSelected(true);
               } else {
                  radioSemCrip.setSelected(true);
               }
               // User and password are loaded only when authentication is "S"; otherwise both
               // fields stay empty and non-editable, and a later save writes empty values for
               // them.
               if (rs.getString(5).equals("S")) {
                  ckRequerAutentica.setSelected(true);
                  txtUsuario.setEditable(true);
                  txtSenha.setEditable(true);
                  txtUsuario.setText(rs.getString(6));
                  txtSenha.setText(rs.getString(7));
               }
               // The null check keeps the message area empty when the column is NULL, instead of
               // passing null to setText.
               if (rs.getString(9) != null) {
                  txtMensagem.setText(rs.getString(9));
               }
            }
         } finally {
            // The connection is closed even when reading fails; the query is read-only, so there
            // is no commit or rollback here.
            c.close();
         }
      } catch (Exception ex) {
         // Covers SQL, null-value and close errors alike; the form keeps whatever values were
         // filled before the failure.
         Util.erro("Falha ao efetuar consulta.", ex);
      }
   }
}
