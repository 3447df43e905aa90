package compra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DlgNotaVersaoTeste extends BaseTeste {

    @Before
    public void guardar() throws Exception {
        Sessao.iniciar();
    }

    @After
    public void fechar() throws Exception {
        Sessao.encerrar();
    }

    /** Job 58: Manutenção > Notas da versão shows the notes of the running version (/compra/notasversao/10000.txt). */
    @Test
    public void exibeNotasDaVersao() throws Exception {
        FrmPrincipal frm = Sessao.entrarComoAdmin();
        Sessao.clicarSemEsperar(frm.itmNotaVersao);
        Window dlg = Cliques.janela("Notas de versão");
        assertNotNull(dlg);

        assertEquals("versão 1.0.00", ((JLabel) FiltroTela.campo(dlg, "lblVersao")).getText());
        String notas = ((JTextPane) FiltroTela.campo(dlg, "txtNotas")).getText();
        assertTrue(notas, notas.startsWith("Versão 1.0.00\n-------------------------------------------\n"));
        assertTrue(notas, notas.contains("- Importação de requisições (RCMS) para ordens de fornecimento."));

        SwingUtilities.invokeAndWait(() -> dlg.dispatchEvent(new WindowEvent(dlg, WindowEvent.WINDOW_CLOSING)));
        assertTrue(!dlg.isShowing());
    }
}
