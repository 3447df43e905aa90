/*
 * Exercises the OF list panel Compra through its grid and the links of its CompraMnu. It covers
 * listing and colours, filtering, the delivery flag, and the checks made before include, alter,
 * remove and restore. It also covers the print dialogs and sending OFs by e-mail. The static
 * helpers insert suppliers, fichas with a forecast, OFs with one item per value, RCMS and
 * empenhos, all for exercise 2024 and órgão 010000. Each test inserts its data before abrir,
 * because the grid is read from the database when the panel is built; after that, only
 * preencherGrid reloads it. Dialog texts collect in mensagens in the order they appear.
 */
package compra.of;

import static compra.Tela.achar;
import static compra.Tela.clicarLink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import compra.BaseTeste;
import compra.Tela;
import compra.Global;
import comum.compra.CompraCad;
import eddydata.modelo.tabela.EddyTableModel;
import java.awt.Color;
import java.awt.Window;
import java.io.InputStream;
import java.sql.Date;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import javax.mail.Message;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import org.junit.Before;
import org.junit.Test;

/** Movimento > Ordem de fornecimento: the Compra panel as FrmPrincipal shows it, with its CompraMnu. */
public class CompraTeste extends BaseTeste {

    /**
     * Both fields are replaced on each abrir call, so a reference taken before a rebuild points at
     * the old panel.
     */
    private Compra compra;
    private JTable grade;

    @Before
    public void parametros() {
        // Global fields are static and outlive a test, so every test starts from these values.
        // Tests that need others set them before abrir.
        Global.realizadoAbertura = true;
        Global.colorirGrade = false;
        Global.emailRcms = false;
        Global.modelo2OF = false;
        Global.desabilitaExclusaoOf = false;
    }

    private static void fornecedor(int id, String nome, String email) throws Exception {
        // email may be null, which makes a supplier without an e-mail address.
        exec("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, E_MAIL) VALUES (?, '010000', ?, ?)", id, nome, email);
    }

    /**
     * orcado is stored as the month 1 forecast for the ficha. The restore tests compare an OF's
     * total against it.
     */
    private static void ficha(int id, double orcado) throws Exception {
        exec("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_EXERCICIO, ID_ORGAO) VALUES (?, 2024, '010000')", id);
        exec("INSERT INTO CONTABIL_PREVISAO_DESPESA (ID_ORGAO, ID_EXERCICIO, ID_FICHA, MES, VALOR) VALUES ('010000', 2024, ?, 1, ?)", id, orcado);
    }

    /** OF of fornecedor 1 (unless changed afterwards) with one item per value. */
    private static void of(int id, String data, Integer ficha, String excluida, Integer rcms, double... valores) throws Exception {
        // Every OF belongs to fornecedor 1 on creation; data must be yyyy-mm-dd for Date.valueOf,
        // and rcms and ficha may be null.
        exec("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, DATA, ID_RCMS, ID_FICHA, ID_FORNECEDOR, EXCLUIDA) VALUES (?, 2024, '010000', ?, ?, ?, 1, ?)",
                id, Date.valueOf(data), rcms, ficha, excluida);
        // Item ids are id*10+i with quantity 1, so unit value and total match. For example, of(3,
        // ..., -30, 0) makes items 30 and 31, "ITEM 3.0" and "ITEM 3.1", worth -30 and 0.
        for (int i = 0; i < valores.length; i++) {
            exec("INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, QUANTIDADE, UNIDADE, DESCRICAO, VL_UNITARIO, VALOR) "
                    + "VALUES (?, ?, 2024, '010000', 1, 'UN', ?, ?, ?)", id * 10 + i, id, "ITEM " + id + "." + i, valores[i], valores[i]);
        }
    }

    /**
     * Every RCMS is dated 2024-03-01; baixa is the flag that the remove and restore tests read
     * back or rely on.
     */
    private static void rcms(int id, String baixa) throws Exception {
        exec("INSERT INTO RCMS (ID_RCMS, ID_EXERCICIO, ID_ORGAO, DATA, BAIXA) VALUES (?, 2024, '010000', ?, ?)", id, Date.valueOf("2024-03-01"), baixa);
    }

    /**
     * ID_EMPENHO repeats idCompra and NUMERO is 0. tipo and a signed valor let a test annul an
     * empenho with a negative entry.
     */
    private static void empenho(int reg, int idCompra, String tipo, double valor) throws Exception {
        exec("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, NUMERO, TIPO_DESPESA, VALOR, ID_COMPRA, ID_EXERCICIO, ID_ORGAO) "
                + "VALUES (?, ?, 0, ?, ?, ?, 2024, '010000')", reg, idCompra, tipo, valor, idCompra);
    }

    /** As FrmPrincipal.exibirOF builds it. */
    private void abrir() {
        compra = new Compra(acesso, null);
        // The grid is the first JTable found in the panel.
        grade = achar(compra, JTable.class, null);
    }

    private List<String> numeros() {
        // The OF numbers are read from column 0, in the order the grid shows them.
        return java.util.stream.IntStream.range(0, grade.getRowCount()).mapToObj(i -> String.valueOf(grade.getValueAt(i, 0))).collect(Collectors.toList());
    }

    private void selecionar(String numero) {
        // The number must be listed; otherwise indexOf gives -1.
        int linha = numeros().indexOf(numero);
        grade.setRowSelectionInterval(linha, linha);
    }

    private Color cor(int linha) {
        // This reads the foreground of the number cell from the EddyTableModel; it is null when no
        // colour was set.
        return ((EddyTableModel) grade.getModel()).getCellAt(linha, 0).getForeground();
    }

    @Test
    public void listaAsOfsDoMesComSuasCores() throws Exception {
        Global.colorirGrade = true;
        fornecedor(1, "FORNECEDOR A", null);
        of(1, "2024-03-05", 1, "N", null, 100);
        of(2, "2024-03-06", null, "N", null, 50);
        of(3, "2024-03-07", 1, "N", null, -30, 0);
        of(4, "2024-03-08", 1, "N", null, -20, 80);
        of(5, "2024-03-09", 1, "S", null, 10);
        of(6, "2024-04-02", 1, "N", null, 10);
        abrir();

        // OF 5 is excluded and OF 6 is dated April, so only 1 to 4 are listed, highest number
        // first. Row 0 is OF 4, whose items -20 and 80 total 60,00.
        assertEquals(Arrays.asList("4", "3", "2", "1"), numeros());
        assertEquals("60,00", grade.getValueAt(0, 6));
        assertEquals("FORNECEDOR A", grade.getValueAt(0, 5));
        // Rows 0 to 3 are OFs 4, 3, 2 and 1. OF 4 has a negative item but a positive total, OF 3 a
        // negative total, OF 2 no ficha, and OF 1 none of these; only OF 1 stays uncoloured.
        assertEquals(new Color(0, 153, 0), cor(0));
        assertEquals(new Color(166, 85, 45), cor(1));
        assertEquals(Color.RED, cor(2));
        assertNull(cor(3));

        // "Exibir OFs excluídas": the removed OF comes in grey, its "entregue" box locked.
        Tela.naEdt(() -> achar(compra, JCheckBox.class, "Exibir OFs excluídas").doClick());
        // The excluded OF 5 now leads the list; column 7 is the "entregue" box.
        assertEquals(Arrays.asList("5", "4", "3", "2", "1"), numeros());
        assertEquals(Color.LIGHT_GRAY, cor(0));
        assertFalse(grade.isCellEditable(0, 7));
        assertTrue(grade.isCellEditable(1, 7));
    }

    @Test
    public void filtraPeloMaterialEPelaDescricaoDosItens() throws Exception {
        fornecedor(1, "FORNECEDOR A", null);
        of(1, "2024-03-05", 1, "N", null, 100);
        of(2, "2024-03-06", 1, "N", null, 50);
        exec("UPDATE COMPRA_ITEM SET ID_MATERIAL = '0001', DESCRICAO = 'GASOLINA COMUM' WHERE ID_COMPRA = 1");
        exec("UPDATE COMPRA_ITEM SET ID_MATERIAL = '0002', DESCRICAO = 'OLEO DIESEL' WHERE ID_COMPRA = 2");
        abrir();
        JButton buscar = achar(compra, JButton.class, "Buscar");
        // The filter combo and the text box are looked up in the same container as the Buscar
        // button.
        javax.swing.JComboBox filtrar = achar(buscar.getParent(), javax.swing.JComboBox.class, null);
        javax.swing.JTextField texto = achar(buscar.getParent(), javax.swing.JTextField.class, null);

        // "CÓD. MATERIAL" with 0002 keeps only OF 2. "DESCRIÇÃO ITEM" with lowercase "gasolina"
        // still finds GASOLINA COMUM.
        filtrar.setSelectedItem("CÓD. MATERIAL");
        texto.setText("0002");
        Tela.naEdt(() -> buscar.doClick());
        assertEquals(Arrays.asList("2"), numeros());
        filtrar.setSelectedItem("DESCRIÇÃO ITEM");
        texto.setText("gasolina");
        Tela.naEdt(() -> buscar.doClick());
        assertEquals(Arrays.asList("1"), numeros());
    }

    @Test
    public void entregueAoFornecedorEGravadoNaOf() throws Exception {
        fornecedor(1, "FORNECEDOR A", null);
        of(1, "2024-03-05", 1, "N", null, 100);
        abrir();
        assertEquals(Boolean.FALSE, grade.getValueAt(0, 7));

        // Ticking the cell editor writes PASSADO_FORNE at once, with no save step.
        assertTrue(grade.editCellAt(0, 7));
        Tela.naEdt(() -> ((JCheckBox) grade.getEditorComponent()).doClick());
        assertEquals("S", consultarValor("SELECT PASSADO_FORNE FROM COMPRA WHERE ID_COMPRA = 1"));

        // The grid is reloaded so the cell reflects the stored "S" before it is ticked again,
        // which writes "N".
        compra.preencherGrid();
        assertEquals(Boolean.TRUE, grade.getValueAt(0, 7));
        assertTrue(grade.editCellAt(0, 7));
        Tela.naEdt(() -> ((JCheckBox) grade.getEditorComponent()).doClick());
        assertEquals("N", consultarValor("SELECT PASSADO_FORNE FROM COMPRA WHERE ID_COMPRA = 1"));
    }

    @Test
    public void incluirVerificaAberturaMesEEstoqueAntesDoFormulario() throws Exception {
        // Three blocked attempts come in turn: opening not done, March 2024 closed in
        // CONTABIL_ENCERRAMENTO, and no estoque for the user. Each shows its message and opens no
        // form.
        abrir();
        Global.realizadoAbertura = false;
        clicarLink(compra, "Incluir");
        Global.realizadoAbertura = true;
        exec("INSERT INTO CONTABIL_ENCERRAMENTO (ID_ORGAO, ID_EXERCICIO, MES) VALUES ('010000', 2024, 3)");
        clicarLink(compra, "Incluir");
        exec("DELETE FROM CONTABIL_ENCERRAMENTO");
        Global.id_estoque = 0;
        clicarLink(compra, "Incluir");
        assertEquals(Arrays.asList("Abertura não realizada. Entre em contato com o suporte da Sistemix.", "Mês encerrado!",
                "Antes de inserir OFs é necessário informar o estoque para o usuário!"), mensagens);
        assertNull(achar(compra, CompraCad.class, null));

        Global.id_estoque = 1;
        clicarLink(compra, "Incluir");
        CompraCad cad = achar(compra, CompraCad.class, null);
        assertNotNull(cad);
        // While CompraCad is shown, the container three levels above the grid is hidden.
        assertFalse(grade.getParent().getParent().getParent().isVisible());

        // Closing the form brings the list back.
        Tela.naEdt(() -> achar(cad, JButton.class, "Fechar").doClick());
        assertNull(achar(compra, CompraCad.class, null));
        assertTrue(grade.getParent().getParent().getParent().isVisible());
    }

    @Test
    public void alterarPedeUmaOfEAvisaQueEstaEmpenhada() throws Exception {
        fornecedor(1, "FORNECEDOR A", null);
        of(1, "2024-03-05", 1, "N", null, 100);
        empenho(1, 1, "EMO", 100);
        abrir();

        // With nothing selected, only the selection message appears. With OF 1 selected, the
        // empenho warning becomes message 1 and the form still opens on that OF.
        clicarLink(compra, "Alterar");
        assertEquals(Arrays.asList("Selecione um item!"), mensagens);
        assertNull(achar(compra, CompraCad.class, null));

        selecionar("1");
        clicarLink(compra, "Alterar");
        assertEquals("ATENÇÃO: essa OF possui empenho!", mensagens.get(1));
        CompraCad cad = achar(compra, CompraCad.class, null);
        assertNotNull(achar(cad, javax.swing.JLabel.class, "Ordem de Fornecimento 1"));
    }

    @Test
    public void removerMarcaAOfELiberaARcmsQuandoNaoRestaOutra() throws Exception {
        fornecedor(1, "FORNECEDOR A", null);
        // OFs 1 and 2 share RCMS 7, marked BAIXA 'S'. Removing OF 2 leaves OF 1 on it, so BAIXA
        // stays 'S'. Removing the last one sets BAIXA to 'N'.
        rcms(7, "S");
        of(1, "2024-03-05", 1, "N", 7, 100);
        of(2, "2024-03-06", 1, "N", 7, 50);
        abrir();

        selecionar("2");
        clicarLink(compra, "Excluir");
        assertTrue(mensagens.contains("Tem CERTEZA que deseja remover a OF selecionada?"));
        assertEquals("S", consultarValor("SELECT EXCLUIDA FROM COMPRA WHERE ID_COMPRA = 2"));
        assertEquals("S", consultarValor("SELECT BAIXA FROM RCMS WHERE ID_RCMS = 7"));
        assertEquals(Arrays.asList("1"), numeros());

        selecionar("1");
        clicarLink(compra, "Excluir");
        assertEquals("S", consultarValor("SELECT EXCLUIDA FROM COMPRA WHERE ID_COMPRA = 1"));
        assertEquals("N", consultarValor("SELECT BAIXA FROM RCMS WHERE ID_RCMS = 7"));
        // Removal only marks EXCLUIDA; both items stay in COMPRA_ITEM.
        assertEquals("2", consultarValor("SELECT COUNT(*) FROM COMPRA_ITEM"));
        assertTrue(numeros().isEmpty());
    }

    @Test
    public void removerRecusaOfEmpenhadaMasNaoAnulada() throws Exception {
        fornecedor(1, "FORNECEDOR A", null);
        of(1, "2024-03-05", 1, "N", null, 100);
        of(2, "2024-03-06", 1, "N", null, 50);
        empenho(1, 1, "EMO", 100);
        empenho(2, 2, "EMO", 50);
        // OF 2's empenho of 50 is netted to zero by the EOA of -50, while OF 1's EMO of 100
        // stands.
        empenho(3, 2, "EOA", -50);
        // With exclusion disabled, only the ADMIN login keeps "Excluir".
        Global.desabilitaExclusaoOf = true;
        Global.Usuario.login = "JOAO";
        abrir();
        // The panel is rebuilt after switching the login, because Excluir is enabled or disabled
        // when the panel is built.
        assertFalse(achar(compra, javax.swing.JLabel.class, "Excluir").isEnabled());
        Global.Usuario.login = "ADMIN";
        abrir();

        selecionar("1");
        clicarLink(compra, "Excluir");
        assertTrue(mensagens.contains("Essa OF foi empenhada!"));
        assertEquals("N", consultarValor("SELECT EXCLUIDA FROM COMPRA WHERE ID_COMPRA = 1"));

        // An empenho annulled in full does not hold the OF.
        selecionar("2");
        clicarLink(compra, "Excluir");
        assertEquals("S", consultarValor("SELECT EXCLUIDA FROM COMPRA WHERE ID_COMPRA = 2"));
    }

    @Test
    public void restaurarOfRemovida() throws Exception {
        fornecedor(1, "FORNECEDOR A", null);
        ficha(1, 1000);
        of(1, "2024-03-05", 1, "S", null, 300);
        // Restoring is offered to administrators and to SUPERVISOR only.
        Global.administrador = false;
        abrir();
        assertFalse(achar(compra, CompraMnu.class, null).pnlRestaurarOf.isVisible());
        Global.administrador = true;
        abrir();
        assertTrue(achar(compra, CompraMnu.class, null).pnlRestaurarOf.isVisible());
        // Excluded OFs are listed only with this box ticked, so OF 1 can then be selected.
        Tela.naEdt(() -> achar(compra, JCheckBox.class, "Exibir OFs excluídas").doClick());

        selecionar("1");
        clicarLink(compra, "Restaurar OF");
        assertEquals(Arrays.asList("Deseja restaurar a OF selecionada?", "OF restaurada com sucesso!"), mensagens);
        assertEquals("N", consultarValor("SELECT EXCLUIDA FROM COMPRA WHERE ID_COMPRA = 1"));
        // After the restore the row is uncoloured, no longer grey.
        assertNull(cor(0));
    }

    @Test
    public void restaurarRecusaSemDotacao() throws Exception {
        fornecedor(1, "FORNECEDOR A", null);
        ficha(1, 1000);
        ficha(2, 200);
        ficha(3, 500);
        of(1, "2024-03-05", 1, "N", null, 100);
        of(2, "2024-03-05", 2, "S", null, 300);
        of(3, "2024-03-05", 3, "S", null, 300);
        // An open RCMS of 250 on ficha 3 leaves 500 - 250 < 300.
        rcms(8, "N");
        exec("UPDATE RCMS SET ID_FICHA = 3 WHERE ID_RCMS = 8");
        exec("INSERT INTO RCMS_FORNECE_ITEM (ID_REGRCMS, ID_FORNECEDOR, ID_RCMS, ID_EXERCICIO, ID_ORGAO, VALOR, VENCEDOR) VALUES (1, 1, 8, 2024, '010000', 250, 'S')");
        abrir();
        Tela.naEdt(() -> achar(compra, JCheckBox.class, "Exibir OFs excluídas").doClick());

        // The first click is made with nothing selected. OF 1 was never removed, and OF 2's 300
        // exceeds ficha 2's 200. OF 3 fails because of the open RCMS, so OFs 2 and 3 stay removed.
        clicarLink(compra, "Restaurar OF");
        selecionar("1");
        clicarLink(compra, "Restaurar OF");
        selecionar("2");
        clicarLink(compra, "Restaurar OF");
        selecionar("3");
        clicarLink(compra, "Restaurar OF");
        assertEquals(Arrays.asList("Selecione uma OF!",
                "Deseja restaurar a OF selecionada?", "A OF selecionada não foi removida!",
                "Deseja restaurar a OF selecionada?", "Dotação da ficha insuficiente para OF 2.",
                "Deseja restaurar a OF selecionada?", "Dotação da ficha insuficiente para OF 3. Há RCMS em aberto!"), mensagens);
        assertEquals("2", consultarValor("SELECT COUNT(*) FROM COMPRA WHERE EXCLUIDA = 'S'"));
    }

    @Test
    public void imprimirECotacaoAbremSeusDialogos() throws Exception {
        fornecedor(1, "FORNECEDOR A", null);
        of(1, "2024-03-05", 1, "N", null, 100);
        abrir();
        selecionar("1");

        // The click runs on its own thread because it may block until the dialog closes.
        // Tela.janela waits for the window by title, dispose releases it, and join waits up to 10
        // seconds.
        for (String[] link : new String[][]{{"Imprimir OFs", "Emissão de OFs - OF 1"}, {"Imprimir cotações", "Cotação de RCMS"}}) {
            Thread t = new Thread(() -> clicarLink(compra, link[0]));
            t.start();
            Window dlg = Tela.janela(link[1]);
            assertNotNull(link[1], dlg);
            dlg.dispose();
            t.join(10000);
        }
    }

    private static Part anexo(MimeMessage m) throws Exception {
        // The message must hold exactly two parts; the second one is the attachment.
        MimeMultipart mp = (MimeMultipart) m.getContent();
        assertEquals(2, mp.getCount());
        return mp.getBodyPart(1);
    }

    private static String inicio(Part p) throws Exception {
        try (InputStream in = p.getInputStream()) {
            // Reading the first four bytes as ISO-8859-1 maps one byte to one character, so a PDF
            // begins "%PDF".
            return new String(in.readNBytes(4), "ISO-8859-1");
        }
    }

    @Test
    public void enviarOfPorEmailAoFornecedorComOPdf() throws Exception {
        // The server is stopped in finally, so a failed assertion does not leave it running for
        // the next test.
        GreenMail gm = servidorEmail();
        try {
            // With emailRcms on, the OF also goes to the RCMS user's address, JOAO's e-mail, as
            // the TO list below shows.
            Global.emailRcms = true;
            exec("INSERT INTO USUARIO (ID_USUARIO, NOME, LOGIN, EMAIL) VALUES (2, 'JOAO', 'JOAO', 'joao@prefeitura.gov')");
            exec("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_EXERCICIO, ID_ORGAO) VALUES (1, 2024, '010000')");
            fornecedor(1, "FORNECEDOR A", "fornecedor@teste.com");
            fornecedor(2, "FORNECEDOR SEM EMAIL", null);
            rcms(7, "S");
            exec("UPDATE RCMS SET USUARIO = 'JOAO' WHERE ID_RCMS = 7");
            of(1, "2024-03-05", 1, "N", 7, 100);
            of(2, "2024-03-06", 1, "N", null, 50);
            exec("UPDATE COMPRA SET ID_FORNECEDOR = 2 WHERE ID_COMPRA = 2");
            abrir();

            // The three clicks give, in turn: no selection, OF 2 whose supplier has no e-mail, and
            // OF 1, which is sent.
            clicarLink(compra, "Enviar OFs por e-mail");
            selecionar("2");
            clicarLink(compra, "Enviar OFs por e-mail");
            selecionar("1");
            clicarLink(compra, "Enviar OFs por e-mail");
            assertEquals(Arrays.asList("Selecione uma OF!",
                    "Deseja enviar email ao(s) fornecedor(es) da(s) OF(s) selecionada(s)?", "Fornecedor não possui e-mail cadastrado!",
                    "Deseja enviar email ao(s) fornecedor(es) da(s) OF(s) selecionada(s)?", "E-mail enviado para: \nFORNECEDOR A - OF nº: 1"), mensagens);

            // Two sendings: the OF (one copy per recipient) and the notice. GreenMail's wait counts
            // sendings, but returns at once when as many copies are in, so wait for all three copies too.
            assertTrue(gm.waitForIncomingEmail(60000, 2));
            assertTrue(gm.waitForIncomingEmail(60000, 3));
            MimeMessage[] recebidas = gm.getReceivedMessages();
            // The OF copy is the first message received, and the notice is the last.
            MimeMessage of = recebidas[0];
            assertEquals("Envio de Pré-empenho - Nº OF: 1", of.getSubject());
            assertEquals(Arrays.asList("fornecedor@teste.com", "joao@prefeitura.gov"),
                    Arrays.stream(of.getRecipients(Message.RecipientType.TO)).map(Object::toString).collect(Collectors.toList()));
            Part pdf = anexo(of);
            assertEquals("OF_0001.pdf", pdf.getFileName());
            assertEquals("%PDF", inicio(pdf));
            // The notice of the sending goes to the órgão's own address.
            MimeMessage aviso = recebidas[recebidas.length - 1];
            assertEquals("Envio de Pré-empenho", aviso.getSubject());
            assertEquals("compras@teste.gov", aviso.getRecipients(Message.RecipientType.TO)[0].toString());
        } finally {
            gm.stop();
        }
    }

    @Test
    public void enviarEmailComRelatorioAoRequerenteDaRcms() throws Exception {
        GreenMail gm = servidorEmail();
        try {
            exec("INSERT INTO CONTABIL_FICHA_DESPESA (ID_FICHA, ID_EXERCICIO, ID_ORGAO) VALUES (1, 2024, '010000')");
            fornecedor(1, "FORNECEDOR A", "fornecedor@teste.com");
            rcms(7, "S");
            exec("UPDATE RCMS SET EMAIL = 'requerente@prefeitura.gov' WHERE ID_RCMS = 7");
            of(1, "2024-03-05", 1, "N", 7, 100);

            // As ExportarOF calls it for each OF it exports.
            new EnviarEmail(1, acesso, false, false, Global.assinatura, Global.Usuario.login).EnviarEmailComRelatorio();

            assertTrue(gm.waitForIncomingEmail(60000, 2));
            MimeMessage[] recebidas = gm.getReceivedMessages();
            assertEquals("Envio de Pré-empenho - Nº OF: 1", recebidas[0].getSubject());
            assertEquals("requerente@prefeitura.gov", recebidas[0].getRecipients(Message.RecipientType.TO)[0].toString());
            assertEquals("%PDF", inicio(anexo(recebidas[0])));
            // The second message's first body part names the supplier.
            assertTrue(String.valueOf(((MimeMultipart) recebidas[1].getContent()).getBodyPart(0).getContent()).contains("FORNECEDOR A"));
        } finally {
            gm.stop();
        }
    }
}
