/*
 * Checks the version notes dialog opened from the main menu: it shows the running version in a
 * label and the notes text, which starts with a version heading and a dashed rule. The window is
 * closed by a WINDOW_CLOSING event sent on the Swing event thread, as the title bar's close button
 * would, and must then be hidden.
 */
package compra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import org.junit.Rule;
import org.junit.Test;

public class DlgNotaVersaoTeste extends BaseTeste {

    @Rule
    public final Sessao sessao = new Sessao();

    /** Manutenção > Notas da versão shows the notes of the running version (/compra/notasversao/10000.txt). */
    @Test
    public void exibeNotasDaVersao() throws Exception {
        FrmPrincipal frm = Sessao.entrarComoAdmin();
        // Clicked without waiting; the dialog is then looked up by its title.
        Tela.clicarSemEsperar(frm.itmNotaVersao);
        Window dlg = Tela.janela("Notas de versão");
        assertNotNull(dlg);

        assertEquals("versão 1.0.00", Tela.texto(dlg, "lblVersao"));
        String notas = Tela.texto(dlg, "txtNotas");
        assertTrue(notas, notas.startsWith("Versão 1.0.00\n-------------------------------------------\n"));
        assertTrue(notas, notas.contains("- Importação de requisições (RCMS) para ordens de fornecimento."));

        Tela.naEdt(() -> dlg.dispatchEvent(new WindowEvent(dlg, WindowEvent.WINDOW_CLOSING)));
        assertTrue(!dlg.isShowing());
    }
}
