/*
 * Builds a purchase-order list whose rows also carry a licitação id, using the
 * ModeloAbstratoRelatorio base class and the listaOF_licitacao.jasper template. getRelatorio maps
 * the caller's query to Tabela beans, which obterFonteDados wraps in a bean data source.
 * parametrosRelatorio puts the organ name and crest, footer, user-and-date line, title and
 * exercicio into the header map. All database work goes through one EddyConnection, and SQL errors
 * are rethrown as RuntimeException.
 */
package relatorio;

import componente.EddyConnection;
import componente.Util;

import compra.Global;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.Component;
import java.awt.Toolkit;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RptListaOFLicitacao extends ModeloAbstratoRelatorio{

    /**
     * Shared by the report query and the organ lookup; each statement is closed once its rows are
     * read.
     */
    private EddyConnection transacao;
    /**
     * Must supply columns 1 to 9 in the order read below and a column named ID_LICITACAO.
     */
    private String sql = "";
    private String titulo = "";

    public RptListaOFLicitacao(EddyConnection transacao, boolean visualizar, String sql, String titulo, int qtdeRegistro, Component parent){
        // The record count, the template path and the parent go to the base class.
        super(qtdeRegistro,"/rpt/listaOF_licitacao.jasper",parent);
        this.transacao = transacao;
        this.sql = sql;
        this.titulo = titulo;
    }

    /**
     * Reads every row once, calling incrementarProgresso before mapping it.
     */
    public List getRelatorio(){

        try{

            List lista = new ArrayList();
            ResultSet qry = transacao.createEddyStatement().executeQuery(this.sql);
            while(qry.next()){

                super.incrementarProgresso();                
                Tabela tab = new Tabela();

                // A NULL number comes back from getInt as 0 before the "0000" pattern is applied.
                tab.setNumero(     Util.formatar("0000",qry.getInt(1)                                                                                           ));
                tab.setData(       Util.parseSqlToBrDate(qry.getDate(2)                                                                                         ));
                tab.setFicha(      qry.getString(3                                                                                                              ));
                tab.setDespesa(    Util.mascarar("#.#.##.##",qry.getString(4)                                                                                   ));
                tab.setRecurso(    qry.getString(5                                                                                                              ));
                tab.setNome(       qry.getString(6                                                                                                              ));
                // Characters 6 and 7 of column 7 followed by " - " and column 8. For example,
                // "33903001" and "Material" give "01 - Material". Column 7 must be at least eight
                // characters long.
                tab.setSubelemento(Util.extrairStr(qry.getString(7)).substring(6,8) + " - " +  Util.extrairStr(qry.getString(8)                                ));
                tab.setValor(      qry.getDouble(9                                                                                                              ));
                // Looked up by column name, so its position in the query does not matter.
                tab.setLicitacao(  qry.getString("ID_LICITACAO"                                                                                                 ));

                lista.add(tab);

            }

            // Under JDBC, closing the statement also closes this result set.
            qry.getStatement().close();
            return lista;

        }
        catch(SQLException ex){
            throw new RuntimeException(ex);
        }
        
    }

    /**
     * Fills the base class's parameter map; the keys must match the template's declared
     * parameters.
     */
    protected void parametrosRelatorio(Map parametros) {
        
        try{

            String orgao = null;
            ImageIcon brasao    = new ImageIcon();
            String sql_orgao = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " +
                          Util.quotarStr(Global.Orgao.id);

            byte[] brasao_bytes = null;

            ResultSet qry = transacao.createEddyStatement().executeQuery(sql_orgao);
            
            // If the organ row is missing, the getString call fails with SQLException and is
            // rethrown unchecked.
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            qry.getStatement().close();

            String usuario_data = Global.Usuario.nome +" - ";
            java.util.Date data = new Date();
            usuario_data += Util.parseSqlToBrDate(data);

            // With no crest bytes, "logo" receives a null image.
            if(brasao_bytes != null)
                brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

            parametros.put("orgao",orgao);
            parametros.put("logo",brasao.getImage());
            parametros.put("empresa",Global.rodape);
            parametros.put("usuario_data",usuario_data);
            parametros.put("titulo",titulo);
            parametros.put("exercicio",String.valueOf(Global.exercicio));
                       
        }
        catch(SQLException ex){
            throw new RuntimeException(ex);
        }
    }

    /**
     * The query runs on each call.
     */
    protected JRDataSource obterFonteDados() {
        return new JRBeanCollectionDataSource(getRelatorio());
    }

    /**
     * Row bean matched by getter name to the template fields: the plain list's fields plus
     * licitacao.
     */
    public class Tabela{

        private String numero;
        private String data;
        private String ficha;
        private String despesa;
        private String recurso;
        private String subelemento;
        private String nome;
        private double valor;
        /**
         * Licitação id as text, from ID_LICITACAO.
         */
        private String licitacao;

        public String getNumero() {
            return numero;
        }

        public void setNumero(String numero) {
            this.numero = numero;
        }

         public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getFicha(){
            return ficha;
        }

        public void setFicha(String ficha){
            this.ficha = ficha;
        }

        public String getDespesa(){
            return despesa;
        }

        public void setDespesa(String despesa){
            this.despesa = despesa;
        }

        public String getRecurso(){
            return recurso;
        }

        public void setRecurso(String recurso){
            this.recurso = recurso;
        }

        public String getSubelemento(){
            return subelemento;
        }

        public void setSubelemento(String subelemento){
            this.subelemento = subelemento;
        }

        public String getNome(){
            return nome;
        }

        public void setNome(String nome){
            this.nome = nome;
        }

        public double getValor(){
            return valor;
        }

        public void setValor(double valor){
            this.valor = valor;
        }
        
        public String getLicitacao(){
            return licitacao;
        }

        public void setLicitacao(String licitacao){
            this.licitacao = licitacao;
        }

   }

}
