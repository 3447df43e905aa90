/*
 * Tests the OF listing by supplier over a March period. The fixture adds supplier 2, gives it OF 2
 * with no vencimento, and moves OF 3 to May. The code and name fields look each other up when
 * left, and both eventoF7 and the preview button produce the report. The expected header lines
 * pair the supplier's code and name with the CPF/CNPJ, separated by three spaces.
 */
package compra;

import static compra.Tela.campo;
import static compra.Tela.linhasDoRelatorio;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import componente.EddyNumericField;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JTextField;
import org.junit.Before;
import org.junit.Test;
import relatorio.DadosOf;

public class DlgImprimirListaOFFornecedorTeste extends BaseTeste {

    private static final String POSTO = "Fornecedor: 1 - POSTO BOA VIAGEM LTDA   CPF/CNPJ: 12.345.678/0001-90";
    private static final String AUTO_PECAS = "Fornecedor: 2 - AUTO PECAS SUL   CPF/CNPJ: 98.765.432/0001-10";

    /** OFs 1 (March) and 3 (May) from supplier 1, OF 2 (March, no vencimento, as an imported OF) from supplier 2. */
    @Before
    public void inserirOfs() throws Exception {
        DadosOf.inserirBaseEOfs(3);
        exec("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, CPF_CNPJ) VALUES (2, '010000', 'AUTO PECAS SUL', '98.765.432/0001-10')");
        // A null vencimento is still listed, as the second run checks for supplier 2.
        exec("UPDATE COMPRA SET ID_FORNECEDOR = 2, VENCIMENTO = NULL WHERE ID_COMPRA = 2");
        exec("UPDATE COMPRA SET DATA = '2024-05-10' WHERE ID_COMPRA = 3");
    }

    private DlgImprimirListaOFFornecedor abrir() throws Exception {
        DlgImprimirListaOFFornecedor dlg = new DlgImprimirListaOFFornecedor(acesso, "ORDEM DE FORNECIMENTO POR FORNECEDOR", null);
        Tela.periodo(dlg, "01/03/2024", "31/03/2024");
        return dlg;
    }

    /** The supplier typed by code (F7) or found by name gives its OFs of the period. */
    @Test
    public void listaOfsDoFornecedorNoPeriodo() throws Exception {
        DlgImprimirListaOFFornecedor dlg = abrir();
        EddyNumericField codigo = campo(dlg, "txtCodFornecedor");
        Tela.digitar(codigo, "1");
        // Leaving the code field triggers the lookup that fills in the name.
        Tela.sair(codigo);
        assertEquals("POSTO BOA VIAGEM LTDA", Tela.texto(dlg, "txtFornecedor"));
        // The F7 shortcut builds the same report as the button, and linhasDoRelatorio reads it
        // back.
        dlg.eventoF7();
        List<String> linhas = linhasDoRelatorio();
        assertTrue(linhas.contains(POSTO));
        assertTrue(linhas.contains("10/03/2024"));
        assertTrue(linhas.contains("GARAGEM"));
        // OF 3 belongs to the same supplier but is dated May, outside the period.
        assertFalse(linhas.contains("10/05/2024"));
        assertFalse(linhas.contains(AUTO_PECAS));

        // The unregistered ficha 99 does not drop OF 2 from the listing.
        exec("UPDATE COMPRA SET ID_FICHA = 99 WHERE ID_COMPRA = 2"); // a ficha not registered: the OF is still listed
        dlg = abrir();
        JTextField nome = campo(dlg, "txtFornecedor");
        // A name prefix is enough: leaving the field finds AUTO PECAS SUL and writes its code, 2.
        nome.setText("AUTO");
        Tela.sair(nome);
        assertEquals("2", Tela.texto(dlg, "txtCodFornecedor"));
        linhas = Tela.visualizar(dlg);
        assertTrue(linhas.contains(AUTO_PECAS));
        assertFalse(linhas.contains(POSTO));
        assertTrue(mensagens.isEmpty());
    }

    /** An unknown code is wiped when the field is left, and the report then lists no supplier. */
    @Test
    public void codigoDesconhecidoNaoListaNinguem() throws Exception {
        DlgImprimirListaOFFornecedor dlg = abrir();
        EddyNumericField codigo = campo(dlg, "txtCodFornecedor");
        Tela.digitar(codigo, "99");
        Tela.sair(codigo);
        // Code 99 matches no supplier, so leaving the field blanks it instead of keeping a stale
        // value.
        assertEquals("", codigo.getText());
        ((JButton) campo(dlg, "btnVisualizar")).doClick();
        String texto = Tela.textoDoRelatorio();
        // With the code blanked, the report has neither a supplier header nor the March OF's date.
        assertFalse(texto.contains("Fornecedor:"));
        assertFalse(texto.contains("10/03/2024"));
    }
}
