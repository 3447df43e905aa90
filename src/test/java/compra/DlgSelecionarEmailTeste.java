/*
 * Checks the test-mail action of the e-mail settings panel against a local GreenMail SMTP server.
 * The panel is built directly, and its "Testar Envio" button opens a window where the recipient is
 * chosen from a combo and sent. The server must then receive one message with the fixed subject,
 * and the panel must report the recipient and close the window.
 */
package compra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import java.awt.Window;
import javax.mail.internet.MimeMessage;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import org.junit.Test;

public class DlgSelecionarEmailTeste extends BaseTeste {

    /** Test mail: "Testar Envio" sends a message through the saved settings to the address chosen. */
    @Test
    public void enviaEmailDeTeste() throws Exception {
        GreenMail smtp = servidorEmail();
        try {
            // User 1 gets an address so that it is offered in the recipient combo.
            exec("UPDATE USUARIO SET EMAIL = 'admin@teste.gov' WHERE ID_USUARIO = 1");

            final DlgParametroEmail painel = new DlgParametroEmail(acesso, Global.Orgao.id);
            // Clicked without waiting, since the window must be looked up by its title afterwards.
            Tela.clicarSemEsperar(Tela.achar(painel, AbstractButton.class, "Testar Envio"));
            final Window aberto = Tela.janela("Testar envio de e-mail");
            // Selection and click run on the Swing event thread.
            Tela.naEdt(() -> {
                Tela.achar(aberto, JComboBox.class, null).setSelectedItem("admin@teste.gov");
                Tela.achar(aberto, AbstractButton.class, "Enviar").doClick();
            });

            // Waits up to 10 s for one message to arrive.
            assertTrue(smtp.waitForIncomingEmail(10000, 1));
            MimeMessage msg = smtp.getReceivedMessages()[0];
            assertEquals("admin@teste.gov", msg.getAllRecipients()[0].toString());
            assertEquals("Teste de envio de e-mail", msg.getSubject());
            assertEquals("E-mail de teste enviado para admin@teste.gov", mensagens.get(0));
            assertFalse(aberto.isVisible());
        } finally {
            // Stopped in finally so the server does not outlive a failing assertion.
            smtp.stop();
        }
    }
}
