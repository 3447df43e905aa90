package compra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JTable;
import net.sf.jasperreports.engine.JasperPrint;
import org.junit.Test;
import relatorio.DadosOf;

/**
 * Checks the dialog that reprints removed OFs. With OF 1 regular and OF 2 removed, the dialog's
 * table lists only OF 2. Selecting that row and pressing "F7 - Visualizar" yields one document of
 * one page.
 */
public class DlgImprimirCompraCanceladaTeste extends BaseTeste {

    /** Only the removed OF is offered; its document shows the items, the total and CANCELADA. */
    @Test
    public void visualizaOfCancelada() throws Exception {
        DadosOf.inserirBaseEOfs(1);
        DadosOf.inserirOf(2, "S");

        // The órgão, exercício and login come from Global, as BaseTeste set them.
        DlgImprimirCompraCancelada dlg = new DlgImprimirCompraCancelada(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, "");
        JTable tabela = Tela.achar(dlg.getContentPane(), JTable.class, null);
        assertEquals(1, tabela.getRowCount());
        assertEquals("2", String.valueOf(tabela.getValueAt(0, 0)));

        tabela.setRowSelectionInterval(0, 0);
        Tela.achar(dlg.getContentPane(), AbstractButton.class, "F7 - Visualizar").doClick();

        List<JasperPrint> impressoes = Tela.relatorios();
        assertEquals(1, impressoes.size());
        assertEquals(1, impressoes.get(0).getPages().size());
        List<String> textos = Tela.textos(impressoes.get(0));
        // The OF number is padded to four digits and followed by the exercício.
        assertTrue(textos.contains("ORDEM DE FORNECIMENTO Nº 0002/2024"));
        assertTrue(textos.contains("CANCELADA"));
        assertTrue(textos.contains("GASOLINA"));
        // The total is compared in the printed form that Tela.valorImpresso gives.
        assertTrue(textos.contains(Tela.valorImpresso(145)));
        assertTrue(mensagens.isEmpty());
    }
}
