/*
 * Starts a GreenMail SMTP server before each test and stops it afterwards. The teardown also
 * resets the two Global print flags the test turns on, so they do not carry into later tests. The
 * test e-mails OF 7 and checks the recipient, the attachment name and the PDF's page count.
 */
package relatorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import compra.BaseTeste;
import compra.Global;
import compra.of.EnviarEmail;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.Part;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RptOrdemTeste extends BaseTeste {

    private GreenMail smtp;

    @Before
    public void iniciarSmtp() throws Exception {
        smtp = servidorEmail();
    }

    @After
    public void pararSmtp() {
        smtp.stop();
        Global.modelo2OF = false;
        Global.imprimirRecibo = false;
    }

    /** E-mail an OF: the OF document, modelo 2 with its receipt, goes as a PDF attachment. */
    @Test
    public void ofEnviadaComoPdfAnexo() throws Exception {
        DadosOf.inserirBase();
        DadosOf.inserirOf(7, "N");
        Global.modelo2OF = true;
        Global.imprimirRecibo = true;

        new EnviarEmail(7, acesso, false, false, "", "").EnviarEmailComRelatorio();

        // Waits up to 30 seconds for two messages to arrive; only the first one received is
        // inspected.
        assertTrue(smtp.waitForIncomingEmail(30000, 2));
        MimeMessage msg = smtp.getReceivedMessages()[0];
        assertEquals("requerente@teste.gov", msg.getAllRecipients()[0].toString());
        Part anexo = ((MimeMultipart) msg.getContent()).getBodyPart(1);
        // The attachment name carries the OF number zero-padded to four digits.
        assertEquals("OF_0007.pdf", anexo.getFileName());
        // ISO-8859-1 keeps each byte as one char, so PDF markers can be searched as text.
        String pdf = new String(anexo.getInputStream().readAllBytes(), "ISO-8859-1");
        assertTrue(pdf.startsWith("%PDF"));
        // the OF page and the receipt page
        assertEquals(2, pdf.split("/Type\\s*/Page(?![s\\w])").length - 1);
        assertTrue(mensagens.isEmpty());
    }
}
