/*
 * Builds the Pedido document. The constructor stores the SQL and options and opens an ownerless
 * progress window. exibirRelatorio gathers the órgão header, user line and exercício, reads the
 * rows through getRelatorio, fills the pedido template, and shows or prints it through RptOrdem's
 * helpers. getRelatorio maps each SQL row by fixed column positions into a Tabela bean and
 * computes each item's total.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * The "Pedido" document (a delivery request against an OF): header, supplier, items with
 * quantity x unit price, and the grand total. Reads the 20-column SQL of PedidoCad.
 */
public class RptPedido {

    private Acesso acesso;
    private DlgProgresso progress;
    private String sql = "";
    private int exercicio;
    private String orgao;
    private String usuario;
    private String rodape;
    private Boolean ver_tela = true;

    public RptPedido(Acesso acesso, boolean visualizar, String sql, int exercicio, String orgao, String usuario, String rodape) {

        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.sql = sql;
        this.exercicio = exercicio;
        this.orgao = orgao;
        this.usuario = usuario;
        this.rodape = rodape;

        // Passing null gives the progress window no owner.
        progress = RptOrdem.abrirProgresso(null);
    }

    /**
     * Synchronized per instance, so concurrent calls on one object run one after another.
     */
    public synchronized void exibirRelatorio() {

        Map parametros = new HashMap();
        try {
            RptOrdem.parametrosOrgao(acesso, orgao, parametros);
        }
        catch (Exception e) {
            // Only logged; the document still fills, without the orgao and logo parameters.
            System.out.println("Falha ao obter orgao. " + e);
        }

        String usuario_data = usuario + " - " + Util.parseSqlToBrDate(new Date());

        // An empty result still fills the template; there is no separate no-rows message as in
        // RptOrdem.
        List lista = getRelatorio();

        parametros.put("empresa", rodape);
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(exercicio));

        try
        {
            InputStream input = getClass().getResourceAsStream("/rpt/pedido.jasper");
            JasperPrint impressao = JasperFillManager.fillReport(input, parametros, new JRBeanCollectionDataSource(lista));

            RptOrdem.exibirOuImprimir(impressao, ver_tela, progress);
        }
        catch(Exception e)
        {
            JOptionPane.showMessageDialog(null,"Falha ao gerar relat\u00f3rio!","Erro",JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. "+ e);
        }

        // Runs after both a successful fill and a caught failure.
        progress.dispose();
    }

    /**
     * Runs the SQL on each call and returns one bean per item row, in the SQL's order.
     */
    public List getRelatorio() {

        List lista = new ArrayList();

        Vector matriz = acesso.getMatrizPura(sql);
        // The maximum is the last row index, so the bar fills on the final row.
        progress.setMaxProgress(matriz.size() - 1);

        Object itm[];
        for(int i=0; i<matriz.size(); i++){

            progress.setProgress(i);

            // Each row is an Object array whose positions must follow the SQL's select order.
            itm = (Object[]) matriz.get(i);

            Tabela tab = new Tabela();
            // Pedido and OF numbers are formatted with the pattern 0000. Index 7, the OF's RCMS,
            // is read only as the fallback below.
            tab.setPedido(Util.formatar("0000", itm[0]));
            tab.setData(Util.parseSqlToBrDate(itm[1]));
            tab.setRequisitante(Util.extrairStr(itm[2]));
            tab.setOf(Util.formatar("0000", itm[3]));
            tab.setFornecedor(Util.extrairStr(itm[4]));
            tab.setEndereco(Util.extrairStr(itm[5]));
            tab.setCidade(Util.extrairStr(itm[6]));
            // No area code gives the number alone; otherwise the area code in parentheses, a space
            // and the number.
            tab.setFone(itm[8] == null ? Util.extrairStr(itm[9]) : "(" + Util.extrairStr(itm[8]) + ") " + Util.extrairStr(itm[9]));
            tab.setQuantidade(Util.extrairDouble(itm[10]));
            tab.setUnidade(Util.extrairStr(itm[11]));
            tab.setId_material(Util.extrairStr(itm[12]));
            tab.setDescricao(Util.extrairStr(itm[13]));
            tab.setVl_unitario(Util.extrairDouble(itm[14]));
            // Computed from the two values just set; for example, 3 units at 12.50 give 37.50.
            tab.setVl_total(tab.getQuantidade() * tab.getVl_unitario());
            // RCMS do pedido; sem ela, a da OF
            tab.setRcms(Util.extrairStr(itm[15] != null ? itm[15] : itm[7]));
            tab.setProcesso(Util.extrairStr(itm[16]));
            tab.setObservacao(Util.extrairStr(itm[17]));
            tab.setPedido_of(Util.extrairStr(itm[18]));

            lista.add(tab);
        }

        return lista;
    }

    /**
     * Inner class bean whose getters the Jasper data source reads by property name, so renaming
     * one breaks the matching template field.
     */
    public class Tabela {

        private String pedido;
        private String data;
        private String requisitante;
        private String of;
        private String fornecedor;
        private String endereco;
        private String cidade;
        private String fone;
        private String rcms;
        private String processo;
        private String observacao;
        private String pedido_of;
        private double quantidade;
        private String unidade;
        private String id_material;
        private String descricao;
        private double vl_unitario;
        private double vl_total;

        public String getPedido() { return pedido; }
        public void setPedido(String pedido) { this.pedido = pedido; }
        public String getData() { return data; }
        public void setData(String data) { this.data = data; }
        public String getRequisitante() { return requisitante; }
        public void setRequisitante(String requisitante) { this.requisitante = requisitante; }
        public String getOf() { return of; }
        public void setOf(String of) { this.of = of; }
        public String getFornecedor() { return fornecedor; }
        public void setFornecedor(String fornecedor) { this.fornecedor = fornecedor; }
        public String getEndereco() { return endereco; }
        public void setEndereco(String endereco) { this.endereco = endereco; }
        public String getCidade() { return cidade; }
        public void setCidade(String cidade) { this.cidade = cidade; }
        public String getFone() { return fone; }
        public void setFone(String fone) { this.fone = fone; }
        public String getRcms() { return rcms; }
        public void setRcms(String rcms) { this.rcms = rcms; }
        public String getProcesso() { return processo; }
        public void setProcesso(String processo) { this.processo = processo; }
        public String getObservacao() { return observacao; }
        public void setObservacao(String observacao) { this.observacao = observacao; }
        public String getPedido_of() { return pedido_of; }
        public void setPedido_of(String pedido_of) { this.pedido_of = pedido_of; }
        public double getQuantidade() { return quantidade; }
        public void setQuantidade(double quantidade) { this.quantidade = quantidade; }
        public String getUnidade() { return unidade; }
        public void setUnidade(String unidade) { this.unidade = unidade; }
        public String getId_material() { return id_material; }
        public void setId_material(String id_material) { this.id_material = id_material; }
        public String getDescricao() { return descricao; }
        public void setDescricao(String descricao) { this.descricao = descricao; }
        public double getVl_unitario() { return vl_unitario; }
        public void setVl_unitario(double vl_unitario) { this.vl_unitario = vl_unitario; }
        public double getVl_total() { return vl_total; }
        public void setVl_total(double vl_total) { this.vl_total = vl_total; }
    }
}
