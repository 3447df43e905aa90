/*
 * Builds a listing of purchase orders by supplier from a caller-supplied query and either shows it
 * in a viewer or prints it directly. The constructor stores the query and opens the progress
 * dialog. exibirRelatorio reads the body's name and crest, calls getRelatorio to map each row to a
 * Tabela bean by column name, and fills the compiled template with the beans and the header
 * parameters. The progress dialog is disposed at the end of exibirRelatorio.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import compra.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptOFFornecedor {

    private Acesso acesso;
    /**
     * The caller's query, run by getRelatorio; it must return every column that method reads by
     * name.
     */
    private String cmd = "";
    private DlgProgresso progress;
    /**
     * True opens a viewer; false prints straight to the default printer.
     */
    private Boolean ver_tela = true;

    // Construtor da classe
    public RptOFFornecedor(Acesso acesso, Boolean visualizar, String sql, String tipo, Component parent) {
        this.acesso = acesso;
        ver_tela = visualizar;
        cmd = sql;
        // A Frame or Dialog parent owns the progress dialog; any other component, or null, gives
        // an unowned dialog.
        if (parent instanceof Frame) {
            progress = new DlgProgresso((Frame) parent);
        } else if (parent instanceof Dialog) {
            progress = new DlgProgresso((Dialog) parent, 0, 0);
        } else {
            progress = new DlgProgresso((Frame) null);
        }
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    @SuppressWarnings("unchecked")
    public void exibirRelatorio() {
        String orgao = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO"
                + " FROM CONTABIL_ORGAO"
                + " WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // Obtem o nome do orgao e o brasao
        ResultSet qry = acesso.getQuery(sql);
        byte brasao_bytes[] = null;
        try {
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        //Cria o parametro 'usuario e data' de emissao

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());

        // Busca dados das tabelas
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // Parametros do relatório
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        // The crest image is passed under the key brasao, not logo, and is null when the crest
        // column is null.
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.rodape);
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // Gera o relatório
        JasperPrint impressao = null;
        try {
            InputStream input = getClass().getResourceAsStream("/rpt/ordem_fornecedor.jasper");

            // The bean data source reads each Tabela getter as a report field, so getter names
            // must match the template's fields.
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden first; printReport with false prints without a
                // print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            // Any failure while loading, filling or showing the report ends here with a message
            // box, and the dialog is still disposed below.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();

    }

    //  Objeto de dados
    public List getRelatorio() {

        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(cmd);
        // The bar maximum is the row count; an empty result returns an empty list right away.
        progress.setMaxProgress(qry.getRowCount());

        if (qry.getRowCount() == 0) {
            return lista;
        }

        // Preenche a lista com dados do cursor
        int i = 0;
        // i counts rows from 0 to drive the progress bar. Columns are read by name, so the
        // caller's SELECT must provide FORNECEDOR, CPF_CNPJ, DATA, VENCIMENTO, VL_TOTAL,
        // ID_COMPRA, ID_FICHA, UNIDADE, ID_PROCESSO and ID_LICITACAO under exactly these names.
        while (qry.next()) {
            progress.setProgress(i);
            i++;

            Tabela tab = new Tabela();
            tab.setFornecedor(qry.getString("FORNECEDOR"));
            tab.setCnpj(qry.getString("CPF_CNPJ"));
            tab.setData(Util.parseSqlToBrDate(qry.getString("DATA")));
            // An empty or null VENCIMENTO is kept as empty text instead of being parsed as a date.
            if (!Util.extrairStr(qry.getString("VENCIMENTO")).equals("")) {
                tab.setVencimento(Util.parseSqlToBrDate(qry.getString("VENCIMENTO")));
            } else {
                tab.setVencimento("");
            }
            tab.setVl_total(qry.getDouble("VL_TOTAL"));
            tab.setId_compra(qry.getInt("ID_COMPRA"));
            tab.setId_ficha(qry.getInt("ID_FICHA"));
            tab.setUnidade(qry.getString("UNIDADE"));
            // The process and ID_LICITACAO values are kept as text, as the query returns them.
            tab.setProcesso(qry.getString("ID_PROCESSO"));
            tab.setLicitacao(qry.getString("ID_LICITACAO"));
            lista.add(tab);
        }
        return lista;
    }

    /**
     * Bean for one supplier order row, filled by getRelatorio and read by the report engine
     * through its getters.
     */
    public class Tabela {

        private String fornecedor;
        private String cnpj;
        private String data;
        private int id_compra;
        private int id_ficha;
        private double vl_total;
        private String vencimento;
        private String unidade;
        private String processo;
        private String licitacao;

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }

        public String getCnpj() {
            return cnpj;
        }

        public void setCnpj(String cnpj) {
            this.cnpj = cnpj;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public int getId_compra() {
            return id_compra;
        }

        public void setId_compra(int id_compra) {
            this.id_compra = id_compra;
        }

        public int getId_ficha() {
            return id_ficha;
        }

        public void setId_ficha(int id_ficha) {
            this.id_ficha = id_ficha;
        }

        public double getVl_total() {
            return vl_total;
        }

        public void setVl_total(double vl_total) {
            this.vl_total = vl_total;
        }

        public String getVencimento() {
            return vencimento;
        }

        public void setVencimento(String vencimento) {
            this.vencimento = vencimento;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        public String getProcesso() {
            return processo;
        }

        public void setProcesso(String processo) {
            this.processo = processo;
        }

        public String getLicitacao() {
            return licitacao;
        }

        public void setLicitacao(String licitacao) {
            this.licitacao = licitacao;
        }
    }
}
