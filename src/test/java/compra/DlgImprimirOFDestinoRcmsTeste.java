package compra;

import static compra.FiltroTela.campo;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import componente.EddyFormattedTextField;
import java.util.Arrays;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComboBox;
import org.junit.Test;
import relatorio.DadosOf;

public class DlgImprimirOFDestinoRcmsTeste extends BaseTeste {

    private List<String> visualizar(DlgImprimirOFDestinoRcms dlg, int destino) throws Exception {
        ((JComboBox) campo(dlg, "comboDestino")).setSelectedIndex(destino);
        ((EddyFormattedTextField) campo(dlg, "txtData1")).setText("01/03/2024");
        ((EddyFormattedTextField) campo(dlg, "txtData2")).setText("31/03/2024");
        ((JButton) campo(dlg, "btnVisualizar")).doClick();
        return Arrays.asList(textoDoRelatorio().split("\n"));
    }

    /** Job 28: the destination chosen lists the OFs whose RCMS goes there, in the period typed. */
    @Test
    public void listaOfsDoDestinoNoPeriodo() throws Exception {
        DadosOf.inserirBase();
        exec("UPDATE CONTABIL_UNIDADE SET TIPO_UNIDADE = 'U' WHERE ID_UNIDADE = '020000'");
        exec("INSERT INTO ESTOQUE_DESTINO (ID_DESTINO, NOME) VALUES (1, 'ESCOLA MUNICIPAL')");
        exec("INSERT INTO ESTOQUE_DESTINO (ID_DESTINO, NOME) VALUES (2, 'POSTO DE SAUDE')");
        for (int i = 1; i <= 3; i++) {
            DadosOf.inserirOf(i, "N");
        }
        exec("UPDATE RCMS SET ID_DESTINO = 1 WHERE ID_RCMS IN (1, 3)");
        exec("UPDATE RCMS SET ID_DESTINO = 2 WHERE ID_RCMS = 2");
        exec("UPDATE COMPRA SET DATA = '2024-05-10' WHERE ID_COMPRA = 3");

        List<String> linhas = visualizar(new DlgImprimirOFDestinoRcms(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape, null), 0);
        assertTrue(linhas.contains("DESTINO RCMS: 1 - ESCOLA MUNICIPAL - PERIODO: 01/03/2024 A 31/03/2024"));
        assertTrue(linhas.contains("0001"));
        assertFalse(linhas.contains("0002"));
        assertFalse(linhas.contains("0003"));

        linhas = visualizar(new DlgImprimirOFDestinoRcms(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.rodape, null), 1);
        assertTrue(linhas.contains("0002"));
        assertFalse(linhas.contains("0001"));
        assertTrue(mensagens.isEmpty());
    }
}
