/*
 * Sends a single HTML test message through EnviarEmail to one address. The address comes from an
 * editable combo listing the distinct non-empty e-mails stored in USUARIO. The list is loaded once
 * in the constructor and keeps its items and the last typed address between showings. Sending uses
 * the órgão and exercício held in Global at the moment of the click.
 */
package compra;

import componente.Acesso;
import componente.Util;

import comum.email.EnviarEmail;

import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.mail.MessagingException;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * "Testar Envio" of DlgParametroEmail: sends a test message through the saved e-mail settings to
 * an address typed or picked from the users' e-mails. Reused: it hides instead of closing.
 */
public class DlgSelecionarEmail extends JDialog {

    private Acesso acesso;

    public DlgSelecionarEmail(Window owner, Acesso acesso) {
        // APPLICATION_MODAL blocks input to every other window of the application while the dialog
        // is visible.
        super(owner, ModalityType.APPLICATION_MODAL);
        this.acesso = acesso;
        initComponents();
        preencherEmails();
        setLocationRelativeTo(owner);
    }

    private void preencherEmails() {
        // Each row comes back as an Object[] whose first element is the address; DISTINCT and the
        // two conditions keep duplicates, nulls and empty strings out of the list.
        Vector v = acesso.getMatrizPura("SELECT DISTINCT EMAIL FROM USUARIO WHERE EMAIL IS NOT NULL AND EMAIL <> '' ORDER BY EMAIL");
        for (int i = 0; i < v.size(); i++) {
            cbxEmail.addItem(Util.extrairStr(((Object[]) v.get(i))[0]));
        }
        // Leaves the editor blank instead of preselecting the first address, so the user has to
        // pick or type one.
        cbxEmail.setSelectedItem("");
    }

    private void enviar() {
        // Reads the editor rather than the selected item, so typed text counts even before it is
        // committed; an entry of only spaces trims to empty and is rejected.
        String destinatario = Util.extrairStr(cbxEmail.getEditor().getItem()).trim();
        if (destinatario.equals("")) {
            Util.mensagemAlerta("Informe o e-mail de destino!");
            return;
        }
        String html = "<p><b>Teste de envio de e-mail</b></p>"
                + "<p>Mensagem enviada pelo sistema de compras para conferir as configura\u00e7\u00f5es de e-mail.</p>";
        try {
            // Only MessagingException is caught; when it occurs the dialog stays visible, so the
            // address can be corrected and the send retried.
            new EnviarEmail(acesso, Global.Orgao.id, Global.exercicio, true).sendHtmlMail(html, "Teste de envio de e-mail", destinatario);
            Util.mensagemAlerta("E-mail de teste enviado para " + destinatario);
            // The dialog is hidden only after a successful send.
            setVisible(false);
        } catch (MessagingException ex) {
            Util.mensagemErro("Falha ao enviar e-mail: " + ex.getMessage());
        }
    }

    private void initComponents() {
        labEmail = new JLabel();
        cbxEmail = new JComboBox<>();
        btnEnviar = new JButton();
        btnFechar = new JButton();

        setDefaultCloseOperation(HIDE_ON_CLOSE);
        setTitle("Testar envio de e-mail");
        labEmail.setFont(new Font("Dialog", 1, 11));
        labEmail.setText("Enviar para:");
        cbxEmail.setFont(new Font("Dialog", 0, 11));
        // Editable so that an address not found in USUARIO can be typed.
        cbxEmail.setEditable(true);

        btnEnviar.setFont(new Font("Dialog", 0, 11));
        btnEnviar.setMnemonic('E');
        btnEnviar.setText("Enviar");
        btnEnviar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                enviar();
            }
        });
        btnFechar.setFont(new Font("Dialog", 0, 11));
        btnFechar.setMnemonic('F');
        btnFechar.setText("Fechar");
        btnFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setVisible(false);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap()
            .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup().add(labEmail).addPreferredGap(LayoutStyle.RELATED).add(cbxEmail, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE))
                .add(GroupLayout.TRAILING, layout.createSequentialGroup().add(btnEnviar).addPreferredGap(LayoutStyle.RELATED).add(btnFechar)))
            .addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap()
            .add(layout.createParallelGroup(GroupLayout.BASELINE).add(labEmail).add(cbxEmail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .add(18, 18, 18)
            .add(layout.createParallelGroup(GroupLayout.BASELINE).add(btnEnviar).add(btnFechar))
            .addContainerGap()));
        pack();
    }

    private JButton btnEnviar;
    private JButton btnFechar;
    private JComboBox cbxEmail;
    private JLabel labEmail;
}
