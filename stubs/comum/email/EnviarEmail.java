/* Stand-in for the maker's library class comum.email.EnviarEmail, written from the program's calls. */
package comum.email;

import componente.Acesso;

public class EnviarEmail {
    public EnviarEmail(componente.Acesso acesso, String orgao, int exercicio, boolean b) { }
    public void sendHtmlMail(String html, String assunto, String destinatario) throws javax.mail.MessagingException {  }
    public void sendHtmlMailWithFile(String html, String assunto, String[] destinatarios, java.io.File anexo) throws javax.mail.MessagingException, java.io.IOException {  }
}
