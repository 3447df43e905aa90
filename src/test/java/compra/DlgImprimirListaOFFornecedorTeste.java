package compra;

import static compra.FiltroTela.campo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import java.util.Arrays;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JTextField;
import org.junit.Before;
import org.junit.Test;
import relatorio.DadosOf;

public class DlgImprimirListaOFFornecedorTeste extends BaseTeste {

    private static final String POSTO = "Fornecedor: 1 - POSTO BOA VIAGEM LTDA   CPF/CNPJ: 12.345.678/0001-90";
    private static final String AUTO_PECAS = "Fornecedor: 2 - AUTO PECAS SUL   CPF/CNPJ: 98.765.432/0001-10";

    /** OFs 1 (March) and 3 (May) from supplier 1, OF 2 (March) from supplier 2. */
    @Before
    public void inserirOfs() throws Exception {
        DadosOf.inserirBase();
        exec("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, CPF_CNPJ) VALUES (2, '010000', 'AUTO PECAS SUL', '98.765.432/0001-10')");
        for (int i = 1; i <= 3; i++) {
            DadosOf.inserirOf(i, "N");
        }
        exec("UPDATE COMPRA SET ID_FORNECEDOR = 2 WHERE ID_COMPRA = 2");
        exec("UPDATE COMPRA SET DATA = '2024-05-10' WHERE ID_COMPRA = 3");
    }

    private DlgImprimirListaOFFornecedor abrir() throws Exception {
        DlgImprimirListaOFFornecedor dlg = new DlgImprimirListaOFFornecedor(acesso, "ORDEM DE FORNECIMENTO POR FORNECEDOR", null);
        ((EddyFormattedTextField) campo(dlg, "txtData1")).setText("01/03/2024");
        ((EddyFormattedTextField) campo(dlg, "txtData2")).setText("31/03/2024");
        return dlg;
    }

    /** Job 32: the supplier typed by code (F7) or found by name gives its OFs of the period. */
    @Test
    public void listaOfsDoFornecedorNoPeriodo() throws Exception {
        DlgImprimirListaOFFornecedor dlg = abrir();
        EddyNumericField codigo = campo(dlg, "txtCodFornecedor");
        codigo.setText("1");
        FiltroTela.digitar(codigo);
        FiltroTela.sair(codigo);
        assertEquals("POSTO BOA VIAGEM LTDA", ((JTextField) campo(dlg, "txtFornecedor")).getText());
        dlg.eventoF7();
        List<String> linhas = Arrays.asList(textoDoRelatorio().split("\n"));
        assertTrue(linhas.contains(POSTO));
        assertTrue(linhas.contains("10/03/2024"));
        assertTrue(linhas.contains("GARAGEM"));
        assertFalse(linhas.contains("10/05/2024"));
        assertFalse(linhas.contains(AUTO_PECAS));

        dlg = abrir();
        JTextField nome = campo(dlg, "txtFornecedor");
        nome.setText("AUTO");
        FiltroTela.sair(nome);
        assertEquals("2", ((EddyNumericField) campo(dlg, "txtCodFornecedor")).getText());
        ((JButton) campo(dlg, "btnVisualizar")).doClick();
        linhas = Arrays.asList(textoDoRelatorio().split("\n"));
        assertTrue(linhas.contains(AUTO_PECAS));
        assertFalse(linhas.contains(POSTO));
        assertTrue(mensagens.isEmpty());
    }

    /** An unknown code is wiped when the field is left, and the report then lists no supplier. */
    @Test
    public void codigoDesconhecidoNaoListaNinguem() throws Exception {
        DlgImprimirListaOFFornecedor dlg = abrir();
        EddyNumericField codigo = campo(dlg, "txtCodFornecedor");
        codigo.setText("99");
        FiltroTela.digitar(codigo);
        FiltroTela.sair(codigo);
        assertEquals("", codigo.getText());
        ((JButton) campo(dlg, "btnVisualizar")).doClick();
        String texto = textoDoRelatorio();
        assertFalse(texto.contains("Fornecedor:"));
        assertFalse(texto.contains("10/03/2024"));
    }
}
