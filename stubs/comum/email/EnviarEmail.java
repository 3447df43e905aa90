/* Stand-in for the maker's library class comum.email.EnviarEmail: sends HTML mail through the SMTP server of COMPRA_PARAMETRO_EMAIL (javax.mail). */
package comum.email;

import componente.Acesso;
import java.io.File;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class EnviarEmail {

    private String servidor;
    private String remetente;
    private int porta;
    private int criptografia; // as DlgParametroEmail saves it: 1 SSL, 2 TLS, 3 none
    private boolean autenticar;
    private String usuario;
    private String senha;
    private boolean ativo;

    /** Reads the órgão's settings for the exercício; a missing or inactive setting makes every send fail. */
    public EnviarEmail(Acesso acesso, String orgao, int exercicio, boolean b) {
        String sql = "SELECT SERVIDOR_SMTP, EMAIL, PORTA, TIPO_CRIPTOGRAFIA, REQUER_AUTENTICACAO, USUARIO, SENHA, ATIVO "
                + "FROM COMPRA_PARAMETRO_EMAIL WHERE ID_ORGAO = ? AND ID_EXERCICIO = ?";
        try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement(sql)) {
            ps.setString(1, orgao);
            ps.setInt(2, exercicio);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    servidor = rs.getString(1);
                    remetente = rs.getString(2);
                    porta = rs.getInt(3);
                    criptografia = rs.getInt(4);
                    autenticar = "S".equals(rs.getString(5));
                    usuario = rs.getString(6);
                    senha = rs.getString(7);
                    ativo = "S".equals(rs.getString(8));
                }
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /** An empty destinatario sends the message to the órgão's own address (the sender). */
    public void sendHtmlMail(String html, String assunto, String destinatario) throws MessagingException {
        String para = destinatario == null || destinatario.trim().isEmpty() ? remetente : destinatario;
        enviar(novaMensagem(assunto, new String[]{para}, html, null));
    }

    /** One message, with the file attached (when not null), to every address. */
    public void sendHtmlMailWithFile(String html, String assunto, String[] destinatarios, File anexo) throws MessagingException, IOException {
        MimeBodyPart arquivo = null;
        if (anexo != null) {
            arquivo = new MimeBodyPart();
            arquivo.attachFile(anexo);
        }
        enviar(novaMensagem(assunto, destinatarios, html, arquivo));
    }

    private Session sessao() throws MessagingException {
        if (!ativo || servidor == null || servidor.trim().isEmpty()) {
            throw new MessagingException("Envio de e-mail não configurado ou inativo para o órgão.");
        }
        Properties p = new Properties();
        p.put("mail.smtp.host", servidor.trim());
        p.put("mail.smtp.port", String.valueOf(porta > 0 ? porta : criptografia == 1 ? 465 : criptografia == 2 ? 587 : 25));
        p.put("mail.smtp.auth", String.valueOf(autenticar));
        p.put("mail.smtp.connectiontimeout", "30000");
        p.put("mail.smtp.timeout", "60000");
        if (criptografia == 1) {
            p.put("mail.smtp.ssl.enable", "true");
        } else if (criptografia == 2) {
            p.put("mail.smtp.starttls.enable", "true");
            p.put("mail.smtp.starttls.required", "true");
        }
        if (!autenticar) {
            return Session.getInstance(p);
        }
        return Session.getInstance(p, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(usuario, senha);
            }
        });
    }

    private MimeMessage novaMensagem(String assunto, String[] destinatarios, String html, MimeBodyPart anexo) throws MessagingException {
        MimeMessage msg = new MimeMessage(sessao());
        msg.setFrom(new InternetAddress(remetente));
        for (String d : destinatarios) {
            if (d != null && !d.trim().isEmpty()) {
                msg.addRecipients(Message.RecipientType.TO, InternetAddress.parse(d.trim()));
            }
        }
        msg.setSubject(assunto, "UTF-8");
        MimeMultipart corpo = new MimeMultipart();
        MimeBodyPart texto = new MimeBodyPart();
        texto.setContent(html, "text/html; charset=UTF-8");
        corpo.addBodyPart(texto);
        if (anexo != null) {
            corpo.addBodyPart(anexo);
        }
        msg.setContent(corpo);
        msg.setSentDate(new java.util.Date());
        return msg;
    }

    private void enviar(MimeMessage msg) throws MessagingException {
        if (msg.getAllRecipients() == null) {
            throw new MessagingException("Nenhum destinatário.");
        }
        Transport.send(msg);
    }
}
