package compra;

import static compra.Tela.campo;
import static compra.Tela.sair;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import componente.EddyNumericField;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.Before;
import org.junit.Test;
import relatorio.DadosOf;

/**
 * Checks the export of OFs to a fixed-width text file. Setup builds OFs 1 and 2 and a removed OF 3
 * through DadosOf. It then sets a resource, a destination, a prazo and a second date, and creates
 * the dialog and a temporary file. faixa types a range and returns the OF numbers the table lists.
 * exportar points the path at the temporary file, clicks export and reads the file back, and
 * pedaco cuts out one field by its offset and width.
 */
public class DlgExportarOFTxtTeste extends BaseTeste {

    private DlgExportarOFTxt dlg;
    private File arquivo;

    @Before
    public void inserirOfs() throws Exception {
        DadosOf.inserirBaseEOfs(2);
        // OF 3 goes in with "S". The tests show that such an OF is left out of plain ranges and is
        // exported only under "Somente anuladas".
        DadosOf.inserirOf(3, "S");
        exec("INSERT INTO CONTABIL_RECURSO (ID_RECURSO, NOME) VALUES ('01100', 'TESOURO')");
        // Every expense ficha gets resource 01100, which is printed as TESOURO at offset 200.
        exec("UPDATE CONTABIL_FICHA_DESPESA SET ID_APLICACAO = '01100'");
        exec("INSERT INTO ESTOQUE_DESTINO (ID_DESTINO, NOME) VALUES (4, 'ESCOLA MUNICIPAL')");
        exec("UPDATE RCMS SET ID_DESTINO = 4, PRAZO = '10 DIAS' WHERE ID_RCMS = 1");
        // Moves OF 2 to 18/03 so that its date field differs from OF 1's 10/03.
        exec("UPDATE COMPRA SET DATA = '2024-03-18' WHERE ID_COMPRA = 2");
        dlg = new DlgExportarOFTxt(acesso);
        arquivo = File.createTempFile("ofs", ".txt");
        arquivo.deleteOnExit();
    }

    /** The OFs of the typed range, one fixed-width record per item; another range, other records. */
    @Test
    public void gravaOfsDoIntervalo() throws Exception {
        // Typing 1 to 2 lists both OFs and builds the default path from the range, of_1_2.txt.
        assertEquals(Arrays.asList("1", "2"), faixa("1", "2"));
        assertEquals("C:\\of_1_2.txt", ((JTextField) campo(dlg, "txtCaminho")).getText());
        List<String> linhas = exportar();
        assertEquals(Arrays.asList("OFs exportas com sucesso!"), mensagens);
        // Four records for two OFs, two per OF: GASOLINA is in OF 1's first record and ETANOL in
        // OF 2's last.
        assertEquals(4, linhas.size());
        String l = linhas.get(0);
        // The width 736 is the item description's start, 480, plus its width, 256.
        assertEquals(736, l.length());
        assertEquals("1", pedaco(l, 0, 9));
        assertEquals("2024", pedaco(l, 9, 5));
        assertEquals("POSTO BOA VIAGEM LTDA", pedaco(l, 23, 50));
        assertEquals("12.345.678/0001-90", pedaco(l, 73, 18));
        assertEquals("MATERIAL DE CONSUMO", pedaco(l, 100, 50));
        assertEquals("COMBUSTIVEIS", pedaco(l, 150, 50));
        assertEquals("TESOURO", pedaco(l, 200, 50));
        assertEquals("02.01.00", pedaco(l, 250, 9));
        assertEquals("GARAGEM", pedaco(l, 259, 50));
        assertEquals("10/03/2024", pedaco(l, 309, 11));
        assertEquals("10 DIAS", pedaco(l, 320, 16));
        assertEquals("10,00", pedaco(l, 336, 16));
        assertEquals("150,00", pedaco(l, 352, 16));
        assertEquals("ESCOLA MUNICIPAL", pedaco(l, 376, 50));
        assertEquals("11", pedaco(l, 426, 9));
        assertEquals("20,00", pedaco(l, 439, 9));
        assertEquals("100,00", pedaco(l, 464, 16));
        assertEquals("GASOLINA", pedaco(l, 480, 256));
        assertEquals("2", pedaco(linhas.get(3), 0, 9));
        assertEquals("ETANOL", pedaco(linhas.get(3), 480, 256));

        // Range 2 to 3 lists only OF 2, because the removed OF 3 is left out.
        assertEquals(Arrays.asList("2"), faixa("2", "3"));
        linhas = exportar();
        assertEquals(2, linhas.size());
        assertEquals("2", pedaco(linhas.get(0), 0, 9));
        assertEquals("18/03/2024", pedaco(linhas.get(0), 309, 11));

        // "Somente anuladas": the removed OF's records
        ((JCheckBox) campo(dlg, "chkAnuladas")).doClick();
        // With the checkbox ticked, the same range yields only OF 3's two records.
        linhas = exportar();
        assertEquals(2, linhas.size());
        assertEquals("3", pedaco(linhas.get(0), 0, 9));
        dlg.dispose();
    }

    /** A path in a folder that does not exist gives the dialog's message. */
    @Test
    public void caminhoInvalido() throws Exception {
        faixa("1", "1");
        ((JTextField) campo(dlg, "txtCaminho")).setText(new File(arquivo.getParentFile(), "nao_existe/of.txt").getPath());
        ((JButton) campo(dlg, "btnExportar")).doClick();
        assertEquals(1, mensagens.size());
        // Only the start of the message is fixed; the rest is not checked.
        assertTrue(mensagens.get(0).startsWith("Falha ao exportar arquivo de texto."));
        dlg.dispose();
    }

    /** Types the range and leaves the field: the OFs listed. */
    private List<String> faixa(String inicio, String fim) throws Exception {
        ((EddyNumericField) campo(dlg, "txtInicio")).setText(inicio);
        EddyNumericField txtFim = campo(dlg, "txtFim");
        txtFim.setText(fim);
        // Leaving the end field is what fills tblPrincipal with the OFs of the range.
        sair(txtFim);
        JTable t = campo(dlg, "tblPrincipal");
        String[] ofs = new String[t.getRowCount()];
        for (int i = 0; i < ofs.length; i++) {
            // Column 0 holds the OF number.
            ofs[i] = String.valueOf(t.getValueAt(i, 0));
        }
        return Arrays.asList(ofs);
    }

    private List<String> exportar() throws Exception {
        ((JTextField) campo(dlg, "txtCaminho")).setText(arquivo.getPath());
        ((JButton) campo(dlg, "btnExportar")).doClick();
        // Reads the file the click has just written, decoding it as ISO-8859-1.
        return Files.readAllLines(arquivo.toPath(), StandardCharsets.ISO_8859_1);
    }

    private static String pedaco(String linha, int inicio, int largura) {
        // Trims the padding. A line shorter than inicio + largura throws
        // StringIndexOutOfBoundsException.
        return linha.substring(inicio, inicio + largura).trim();
    }
}
