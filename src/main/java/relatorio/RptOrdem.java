/*
 * Produces the Ordem de Fornecimento document. The constructor stores the options and opens the
 * progress window. exibirRelatorio loads the órgão header, reads the rows through getRelatorio and
 * lerOrdens, and fills the chosen layout. It then shows or prints the result or, in e-mail mode,
 * exports it to a PDF that getAnexo returns. The static helpers exibirOuImprimir, abrirProgresso,
 * parametrosOrgao and lerOrdens are also called by the other report classes. lerLinha maps one SQL
 * row, by fixed column positions, into the Tabela bean. setIsEmail and setImprimirRecibo take
 * effect only when called before exibirRelatorio.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import compra.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Component;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * The OF document ("Ordem de Fornecimento" / pré-empenho): one per C.ID_COMPRA of the 57-column
 * SQL, with its items and total = items - desconto + IPI. Modelo 2 is the second layout and may
 * carry the receipt; in e-mail mode the PDF is written to a file handed out by getAnexo().
 */
public class RptOrdem {

    private Acesso acesso;
    private DlgProgresso progress;
    private String sql = "";
    private int exercicio;
    private String orgao;
    private String usuario;
    private String rodape;
    private Boolean ver_tela = true;
    private boolean utilizarCondPgto;
    private boolean prazoPgto;
    private boolean modelo2;
    private boolean cancelada;
    /**
     * In e-mail mode nothing is shown or printed, an empty result raises no alert, and the PDF
     * goes to anexo.
     */
    private boolean isEmail = false;
    private boolean imprimirRecibo = false;
    private File anexo;

    /** cancelada marks the document of a removed OF (DlgImprimirCompraCancelada). */
    public RptOrdem(Acesso acesso, boolean visualizar, String sql, int exercicio, String orgao, String usuario, String rodape, Component parent, boolean utilizarCondPgto, boolean prazoPgto, boolean modelo2, boolean cancelada) {

        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.sql = sql;
        this.exercicio = exercicio;
        this.orgao = orgao;
        this.usuario = usuario;
        this.rodape = rodape;
        this.utilizarCondPgto = utilizarCondPgto;
        this.prazoPgto = prazoPgto;
        this.modelo2 = modelo2;
        this.cancelada = cancelada;

        progress = abrirProgresso(parent);
    }

    public void setIsEmail(boolean isEmail) {
        this.isEmail = isEmail;
    }

    /** The receipt goes only with modelo 2 (as DlgParametro allows). */
    public void setImprimirRecibo(boolean imprimirRecibo) {
        this.imprimirRecibo = imprimirRecibo;
    }

    /**
     * Returns null unless an e-mail run of exibirRelatorio found rows and reached the export, so
     * callers must check for null.
     */
    public File getAnexo() {
        return anexo;
    }

    /**
     * Only the órgão lookup's SQLException leaves this method; fill, receipt and export failures
     * are caught and shown below.
     */
    public synchronized void exibirRelatorio() throws ParseException, SQLException {

        Map parametros = new HashMap();
        try {
            parametrosOrgao(acesso, orgao, parametros);
        } catch (SQLException e) {
            // Unlike the other reports, a failed órgão lookup aborts here: the window is closed
            // and the exception goes to the caller.
            progress.dispose();
            throw e;
        }

        String usuario_data = usuario + " - " + Util.parseSqlToBrDate(new Date());

        List lista = getRelatorio();

        // With no rows nothing is filled, and in e-mail mode the alert is skipped; getAnexo keeps
        // returning null in that case.
        if (lista.isEmpty()) {
            progress.dispose();
            if (!isEmail)
                Util.mensagemAlerta("Nenhuma ordem de fornecimento encontrada!");
            return;
        }

        parametros.put("empresa", rodape);
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(exercicio));
        // assinatura and cargo are read from Global at call time. The payment and cancellation
        // flags reach the templates only as parameters.
        parametros.put("assinatura", Global.assinatura);
        parametros.put("cargo", Global.cargo_compra);
        parametros.put("utilizarCondPgto", utilizarCondPgto);
        parametros.put("prazoPgto", prazoPgto);
        parametros.put("cancelada", cancelada);

        try {
            // modelo2 picks the second layout; both layouts receive the same parameters and rows.
            InputStream input = getClass().getResourceAsStream(modelo2 ? "/rpt/ordem_modelo2.jasper" : "/rpt/ordem.jasper");
            JasperPrint impressao = JasperFillManager.fillReport(input, parametros, new JRBeanCollectionDataSource(lista));

            // The receipt is filled from the same parameters and rows. Its pages are appended
            // after the OF pages, so both show, print or export as one document.
            if (modelo2 && imprimirRecibo) {
                input = getClass().getResourceAsStream("/rpt/recibo.jasper");
                JasperPrint recibo = JasperFillManager.fillReport(input, parametros, new JRBeanCollectionDataSource(lista));
                for (JRPrintPage pagina : recibo.getPages())
                    impressao.addPage(pagina);
            }

            if (isEmail) {
                // Nome do anexo: OF_<número>.pdf
                File pasta = Files.createTempDirectory("of").toFile();
                // The name uses the formatted número of the first row. With several OFs in the
                // SQL, the file carries only the first one's number.
                anexo = new File(pasta, "OF_" + ((Tabela) lista.get(0)).getNumero() + ".pdf");
                JasperExportManager.exportReportToPdfFile(impressao, anexo.getPath());
                // deleteOnExit removes files in reverse order of registration. So the PDF is
                // deleted before its folder, which could not be removed while it still held the
                // file.
                anexo.deleteOnExit();
                pasta.deleteOnExit();
            }
            else {
                exibirOuImprimir(impressao, ver_tela, progress);
            }
        }
        catch(Exception e)
        {
            // The dialog appears in e-mail mode too, and the window is still disposed below.
            JOptionPane.showMessageDialog(null,"Falha ao gerar relat\u00f3rio!","Erro",JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. "+ e);
        }

        progress.dispose();
    }

    public List getRelatorio() {
        // Runs the SQL again on each call.
        return lerOrdens(acesso.getMatrizPura(sql), progress);
    }

    /** Shows the filled report in a viewer, or sends it straight to the printer with the progress window hidden. */
    static void exibirOuImprimir(JasperPrint impressao, boolean ver_tela, DlgProgresso progress) throws JRException {
        if(ver_tela){
            // The false argument keeps a closed viewer from exiting the application.
            JasperViewer viewer = new JasperViewer(impressao,false);
            viewer.setVisible(true);
        }
        else{
            // Printing goes straight to the default printer without a print dialog. The window is
            // only hidden here; disposing it stays the caller's job.
            progress.setVisible(false);
            JasperPrintManager.printReport(impressao,false);
        }
    }

    /** The progress window the OF reports show while they read rows, over their parent window. */
    static DlgProgresso abrirProgresso(Component parent) {
        DlgProgresso progress;
        // A Frame or Dialog parent owns the window; any other component, or null, gives it no
        // owner.
        if(parent instanceof java.awt.Frame)
            progress = new DlgProgresso((java.awt.Frame)parent);
        else if(parent instanceof java.awt.Dialog)
            progress = new DlgProgresso((java.awt.Dialog)parent,0,0);
        else
            progress = new DlgProgresso(null);

        progress.getLabel().setText("Preparando relat\u00f3rio...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the window at once, so its label is drawn even if the caller then runs the query
        // without returning to the event loop.
        progress.update(progress.getGraphics());
        return progress;
    }

    /** Puts the órgão's name ("orgao") and crest ("logo") into the report parameters. */
    static void parametrosOrgao(Acesso acesso, String orgao, Map parametros) throws SQLException {
        String nome_orgao = null;
        byte[] brasao_bytes = null;
        PreparedStatement ps = acesso.getEddyConexao().prepareStatement("SELECT NOME, BRASAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = ?");
        ps.setString(1, orgao);
        ResultSet rs = ps.executeQuery();
        if (rs.next()) {
            nome_orgao = rs.getString(1);
            brasao_bytes = rs.getBytes(2);
        }
        ps.close();

        // When no órgão row matches, orgao is put as null and logo as the image of an empty
        // ImageIcon. Stored bytes are decoded by the Toolkit into the icon.
        ImageIcon brasao = new ImageIcon();
        if(brasao_bytes != null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        parametros.put("orgao", nome_orgao);
        parametros.put("logo", brasao.getImage());
    }

    /** The item rows as beans, each carrying its OF's total (items - desconto + IPI). */
    static List lerOrdens(Vector matriz, DlgProgresso progress) {

        List lista = new ArrayList();
        // The maximum is the last index, so the bar is full on the last row. An empty matrix gives
        // -1, and the loop never runs.
        progress.setMaxProgress(matriz.size() - 1);

        // Sum of item valor per formatted OF número, filled in the first pass.
        Map<String, Double> itens = new HashMap<String, Double>();
        for(int i=0; i<matriz.size(); i++){
            progress.setProgress(i);
            Tabela tab = lerLinha((Object[]) matriz.get(i));
            Double soma = itens.get(tab.numero);
            itens.put(tab.numero, (soma == null ? 0 : soma) + tab.valor);
            lista.add(tab);
        }
        // A second pass is needed because an OF's item sum is known only after all its rows are
        // read. Each row then gets that sum minus its own vl_desconto plus its own vl_ipi.
        // Example: items of 100.00 and 50.00, with desconto 10.00 and IPI 5.00 on the row, give
        // 150.00 - 10.00 + 5.00 = 145.00.
        for (Object o : lista) {
            Tabela tab = (Tabela) o;
            tab.total = itens.get(tab.numero) - tab.vl_desconto + tab.vl_ipi;
        }

        return lista;
    }

    /** One item row of the OF SQL: columns 1-40, and 41-57 when the SQL has them. */
    static Tabela lerLinha(Object[] itm) {
        Tabela t = new Tabela();
        // Array positions follow the SQL's select list, so changing the SQL's column order means
        // changing these indexes.
        t.numero = Util.formatar("0000", itm[0]);
        t.data = Util.parseSqlToBrDate(itm[1]);
        t.vencimento = Util.parseSqlToBrDate(itm[2]);
        t.ficha = Util.extrairStr(itm[3]);
        t.tipo_compra = Util.extrairStr(itm[4]);
        t.modalidade = Util.extrairStr(itm[5]);
        t.despesa = mascarar("#.#.##.##", itm[6]);
        t.despesa_nome = Util.extrairStr(itm[7]);
        t.subelemento = mascarar("#.#.##.##.##", itm[8]);
        t.subelemento_nome = Util.extrairStr(itm[9]);
        t.id_fornecedor = Util.extrairStr(itm[10]);
        t.fornecedor = Util.extrairStr(itm[11]);
        t.endereco = Util.extrairStr(itm[12]);
        t.bairro = Util.extrairStr(itm[13]);
        t.cidade = Util.extrairStr(itm[14]);
        t.estado = Util.extrairStr(itm[15]);
        t.cpf_cnpj = Util.extrairStr(itm[16]);
        t.unidade_orc = juntar(itm[17], itm[18]);
        t.unidade_exec = juntar(itm[19], itm[20]);
        t.quantidade = Util.extrairDouble(itm[21]);
        t.unidade = Util.extrairStr(itm[22]);
        t.id_material = Util.extrairStr(itm[23]);
        t.descricao = Util.extrairStr(itm[24]);
        t.vl_unitario = Util.extrairDouble(itm[25]);
        t.valor = Util.extrairDouble(itm[26]);
        t.vl_desconto = Util.extrairDouble(itm[28]);
        t.operador = Util.extrairStr(itm[29]);
        t.rcms = Util.extrairStr(itm[30]);
        t.processo = Util.extrairStr(itm[31]);
        t.licitacao = Util.extrairStr(itm[32]);
        t.vl_ipi = Util.extrairDouble(itm[33]);
        t.numero_end = Util.extrairStr(itm[34]);
        t.cep = Util.extrairStr(itm[35]);
        // Without an area code the phone is the number alone. With one, it is the area code in
        // parentheses, a space and the number.
        t.fone = itm[36] == null ? Util.extrairStr(itm[37]) : "(" + Util.extrairStr(itm[36]) + ") " + Util.extrairStr(itm[37]);
        t.destino = Util.extrairStr(itm[38]);
        t.observacao = Util.extrairStr(itm[39]);
        // Rows of the 40-column SQL, as used by RptOfPendente and RptNotificacao, leave these
        // fields null; the 57-column SQL fills them.
        if (itm.length > 40) {
            t.prazo = Util.extrairStr(itm[40]);
            t.numero_impresso = Util.extrairStr(itm[41]);
            t.exercicio = Util.extrairStr(itm[42]);
            t.fax = Util.extrairStr(itm[43]);
            t.contrato = Util.extrairStr(itm[44]);
            t.local_entrega = Util.extrairStr(itm[45]);
            t.ata_registro = Util.extrairStr(itm[46]);
            t.observacao2 = Util.extrairStr(itm[47]);
            t.febraban = Util.extrairStr(itm[48]);
            t.agencia = Util.extrairStr(itm[49]);
            t.conta = Util.extrairStr(itm[50]);
            t.email = Util.extrairStr(itm[51]);
            t.descricao_detalhada = Util.extrairStr(itm[52]);
            t.prev_pgto = Util.parseSqlToBrDate(itm[53]);
            t.placa_veiculo = Util.extrairStr(itm[54]);
            t.projeto = juntar(itm[55], itm[56]);
        }
        return t;
    }

    /**
     * An empty value stays "" instead of being passed through the mask.
     */
    private static String mascarar(String mascara, Object valor) {
        String s = Util.extrairStr(valor);
        return s.equals("") ? "" : Util.mascarar(mascara, s);
    }

    private static String juntar(Object id, Object nome) {
        // A null id gives just the name; otherwise the id, a hyphen between spaces, and the name.
        return id == null ? Util.extrairStr(nome) : Util.extrairStr(id) + " - " + Util.extrairStr(nome);
    }

    /**
     * Static, and set field by field from lerLinha and lerOrdens, with getters only. The Jasper
     * data source reads these getters, so a getter's name is the field name the templates use.
     */
    public static class Tabela {

        private String numero, data, vencimento, ficha, tipo_compra, modalidade;
        private String despesa, despesa_nome, subelemento, subelemento_nome, unidade_orc, unidade_exec;
        private String id_fornecedor, fornecedor, endereco, numero_end, bairro, cidade, estado, cep, cpf_cnpj, fone, fax, email, febraban, agencia, conta;
        private double quantidade, vl_unitario, valor;
        private String unidade, id_material, descricao, descricao_detalhada;
        /**
         * total is the only field set after lerLinha, by lerOrdens; the others come straight from
         * one SQL row.
         */
        private double vl_desconto, vl_ipi, total;
        private String operador, rcms, processo, licitacao, destino, observacao, observacao2, prazo, numero_impresso, exercicio;
        private String contrato, local_entrega, ata_registro, prev_pgto, placa_veiculo, projeto;

        public String getNumero() { return numero; }
        public String getData() { return data; }
        public String getVencimento() { return vencimento; }
        public String getFicha() { return ficha; }
        public String getTipo_compra() { return tipo_compra; }
        public String getModalidade() { return modalidade; }
        public String getDespesa() { return despesa; }
        public String getDespesa_nome() { return despesa_nome; }
        public String getSubelemento() { return subelemento; }
        public String getSubelemento_nome() { return subelemento_nome; }
        public String getUnidade_orc() { return unidade_orc; }
        public String getUnidade_exec() { return unidade_exec; }
        public String getId_fornecedor() { return id_fornecedor; }
        public String getFornecedor() { return fornecedor; }
        public String getEndereco() { return endereco; }
        public String getNumero_end() { return numero_end; }
        public String getBairro() { return bairro; }
        public String getCidade() { return cidade; }
        public String getEstado() { return estado; }
        public String getCep() { return cep; }
        public String getCpf_cnpj() { return cpf_cnpj; }
        public String getFone() { return fone; }
        public String getFax() { return fax; }
        public String getEmail() { return email; }
        public String getFebraban() { return febraban; }
        public String getAgencia() { return agencia; }
        public String getConta() { return conta; }
        public double getQuantidade() { return quantidade; }
        public String getUnidade() { return unidade; }
        public String getId_material() { return id_material; }
        public String getDescricao() { return descricao; }
        public String getDescricao_detalhada() { return descricao_detalhada; }
        public double getVl_unitario() { return vl_unitario; }
        public double getValor() { return valor; }
        public double getVl_desconto() { return vl_desconto; }
        public double getVl_ipi() { return vl_ipi; }
        public double getTotal() { return total; }
        public String getOperador() { return operador; }
        public String getRcms() { return rcms; }
        public String getProcesso() { return processo; }
        public String getLicitacao() { return licitacao; }
        public String getDestino() { return destino; }
        public String getObservacao() { return observacao; }
        public String getObservacao2() { return observacao2; }
        public String getPrazo() { return prazo; }
        public String getNumero_impresso() { return numero_impresso; }
        public String getExercicio() { return exercicio; }
        public String getContrato() { return contrato; }
        public String getLocal_entrega() { return local_entrega; }
        public String getAta_registro() { return ata_registro; }
        public String getPrev_pgto() { return prev_pgto; }
        public String getPlaca_veiculo() { return placa_veiculo; }
        public String getProjeto() { return projeto; }
    }
}
