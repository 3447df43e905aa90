/*
 * Tests the XLS listing of licitação processes and contracts. Each test swaps the static
 * Global.propriedades for a file in a temporary folder whose caminho_relatorio points at that
 * folder, and @After puts the old value back. The fixture holds a 2024 and a 2023 process, a 2024
 * contract and one of its additives. localizar cancels the folder chooser so the default path is
 * filled in. The generated file is then read back cell by cell with Apache POI.
 */
package compra;

import static compra.Tela.campo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import componente.Propriedades;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DlgImprimirListagemLicitacaoTeste extends BaseTeste {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();
    private Propriedades propriedadesAntes;

    @Before
    public void inserirLicitacoes() throws Exception {
        // Global is static and shared by every test, so the original is saved here and restored in
        // @After.
        propriedadesAntes = Global.propriedades;
        Global.propriedades = new Propriedades(new File(pasta.getRoot(), "acesso.ini").getPath());
        // The trailing separator lets the file name be joined straight on, which gives the path
        // checked in the first test.
        Global.propriedades.setProperty("caminho_relatorio", pasta.getRoot().getAbsolutePath() + "/");
        exec("INSERT INTO LICITACAO_MODALIDADE (ID_MODALIDADE, NOME) VALUES (1, 'Convite')");
        exec("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (1, '010000', 'Nutri Alimentos')");
        exec("INSERT INTO LICITACAO_PROCESSO (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, PROCESSO, DT_AB_ENVELOPES, OBJETO, VL_ESTIMADO) "
                + "VALUES ('00122024', 1, 2024, '010000', '12/2024', '2024-02-15', 'Aquisicao de merenda', 50000)");
        // This is an exercise-2023 process, which the 2024 listing must leave out.
        exec("INSERT INTO LICITACAO_PROCESSO (ID_PROCESSO, ID_MODALIDADE, ID_EXERCICIO, ID_ORGAO, PROCESSO, OBJETO) "
                + "VALUES ('00302023', 1, 2023, '010000', '30/2023', 'Reforma da escola')");
        exec("INSERT INTO CONTABIL_CONTRATO (ID_CONTRATO, ID_ORGAO, ID_PROCESSO, ID_FORNECEDOR, VALOR, DT_INICIO, DT_TERMINO) "
                + "VALUES ('00052024', '010000', '12/2024', 1, 48000, '2024-03-01', '2024-12-31')");
        // ID_PARENTE makes this row an additive of contract 00052024.
        exec("INSERT INTO CONTABIL_CONTRATO (ID_CONTRATO, ID_ORGAO, ID_PARENTE, ID_PROCESSO, ID_FORNECEDOR, VALOR, DT_INICIO, DT_TERMINO, FINALIDADE) "
                + "VALUES ('000520241', '010000', '00052024', '12/2024', 1, 12000, '2024-09-01', '2025-06-30', 'Acrescimo de 25%')");
    }

    @After
    public void restaurarPropriedades() {
        Global.propriedades = propriedadesAntes;
    }

    /** The user presses "..." and closes the folder chooser: the file name is made from caminho_relatorio. */
    private static void localizar(DlgImprimirListagemLicitacao dlg) throws Exception {
        final JButton localizar = campo(dlg, "btnLocalizar");
        // The chooser is modal, so the click is queued on the event thread and the test thread
        // stays free to poll.
        SwingUtilities.invokeLater(() -> localizar.doClick());
        JTextField caminho = campo(dlg, "txtCaminho");
        // The loop polls up to 100 times at 100 ms, about ten seconds, until the path field is
        // filled. On each pass it cancels any showing dialog whose first content component is a
        // JFileChooser.
        for (int i = 0; i < 100 && caminho.getText().isEmpty(); i++) {
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser) {
                        ((JFileChooser) ((JDialog) w).getContentPane().getComponent(0)).cancelSelection();
                    }
                }
            });
            Thread.sleep(100);
        }
    }

    /** The text of every cell of the first sheet, row by row. */
    private static List<String> celulas(File arquivo) throws Exception {
        List<String> textos = new ArrayList<String>();
        try (HSSFWorkbook planilha = new HSSFWorkbook(new FileInputStream(arquivo))) {
            Sheet folha = planilha.getSheetAt(0);
            for (Row linha : folha) {
                for (Cell celula : linha) {
                    // toString gives each cell's displayed text, so strings can be compared
                    // directly.
                    textos.add(celula.toString());
                }
            }
        }
        return textos;
    }

    /** The listing of the exercise's processes and contracts is written as an XLS file in the report folder. */
    @Test
    public void geraPlanilhaDeLicitacoes() throws Exception {
        DlgImprimirListagemLicitacao dlg = new DlgImprimirListagemLicitacao(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, "");
        localizar(dlg);
        // The default name is listagemLicitacao followed by the exercise, 2024.
        File arquivo = new File(pasta.getRoot(), "listagemLicitacao2024.xls");
        assertEquals(arquivo.getAbsolutePath(), ((JTextField) campo(dlg, "txtCaminho")).getText());

        ((JButton) campo(dlg, "btnGerar")).doClick();
        // A success message follows the file write, and the dialog then closes.
        assertEquals(Arrays.asList("Gerado com Sucesso"), mensagens);
        assertFalse(dlg.isDisplayable());
        List<String> celulas = celulas(arquivo);
        assertTrue(celulas.contains("LISTAGEM GERAL DE LICITAÇÕES E CONTRATOS DE 2024"));
        assertTrue(celulas.contains("12/2024"));
        // The texts were inserted in mixed case, and the sheet upper-cases them: 'Aquisicao de
        // merenda' appears as AQUISICAO DE MERENDA.
        assertTrue(celulas.contains("AQUISICAO DE MERENDA"));
        assertTrue(celulas.contains("CONVITE"));
        // Contract id 00052024 is written as number/year: 0005/2024.
        assertTrue(celulas.contains("0005/2024"));
        assertTrue(celulas.contains("NUTRI ALIMENTOS"));
        assertFalse(celulas.contains("REFORMA DA ESCOLA"));
    }

    /** "Aditivos" writes the additives' listing under its own file name. */
    @Test
    public void geraPlanilhaDeAditivos() throws Exception {
        // This additive starts in 2023, so the 2024 additive listing must leave it out.
        exec("INSERT INTO CONTABIL_CONTRATO (ID_CONTRATO, ID_ORGAO, ID_PARENTE, ID_PROCESSO, ID_FORNECEDOR, VALOR, DT_INICIO, FINALIDADE) "
                + "VALUES ('000520232', '010000', '00052024', '12/2024', 1, 500, '2023-12-01', 'Prorrogacao de prazo')");
        DlgImprimirListagemLicitacao dlg = new DlgImprimirListagemLicitacao(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, "");
        ((JRadioButton) campo(dlg, "rbAditivo")).doClick();
        localizar(dlg);
        // F7 generates like the button, writing under the additive file name
        // listagemLicitacaoAditivo2024.xls.
        dlg.eventoF7();
        List<String> celulas = celulas(new File(pasta.getRoot(), "listagemLicitacaoAditivo2024.xls"));
        assertTrue(celulas.contains("LISTAGEM GERAL DE ADITIVOS DE 2024"));
        assertTrue(celulas.contains("12/2024"));
        assertTrue(celulas.contains("ACRESCIMO DE 25%"));
        // The 2024 additive's start date, 2024-09-01, is written as dd/MM/yyyy.
        assertTrue(celulas.contains("01/09/2024"));
        assertFalse(celulas.contains("PRORROGACAO DE PRAZO"));
    }

    /** A path that cannot be written gives the report's failure message. */
    @Test
    public void caminhoInvalido() throws Exception {
        // The target sits under folders that do not exist, so the file cannot be created and the
        // dialog reports failure.
        DlgImprimirListagemLicitacao dlg = new DlgImprimirListagemLicitacao(acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, "");
        ((JTextField) campo(dlg, "txtCaminho")).setText(new File(pasta.getRoot(), "nao/existe/lista.xls").getAbsolutePath());
        ((JButton) campo(dlg, "btnGerar")).doClick();
        assertEquals(Arrays.asList("Falha ao gerar relatório!"), mensagens);
    }
}
