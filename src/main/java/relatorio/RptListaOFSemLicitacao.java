/*
 * Lists purchases whose ID_LICITACAO is null on the COMPRA row or on the joined RCMS row, with
 * supplier, subelement and net value. It shows or prints them with listaOFSemLicitacao.jasper. The
 * constructor opens a progress dialog owned by the given Dialog. exibirRelatorio loads the organ
 * name and crest, then gets the beans from getRelatorio, which builds its own SQL from the current
 * organ and the caller's period clause. It fills the template and disposes the dialog. Failures
 * are shown in message boxes and logged to the console, not thrown.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import compra.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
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

public class RptListaOFSemLicitacao
{
    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Raw SQL fragment appended right after the licitação condition, so it must be empty or start
     * with a space and its own connective, such as and.
     */
    private String periodo = "";
    private String titulo = "";
    /**
     * True opens a viewer; false prints without a print dialog.
     */
    private Boolean ver_tela = true;
    
    public RptListaOFSemLicitacao(Acesso acesso, Boolean visualizar, String periodo, String titulo, Dialog dlg){
        this.acesso   = acesso;
        this.ver_tela = visualizar;
        this.periodo  = periodo;
        this.titulo   = titulo;
            
        // Always owned by the given dialog.
        progress = new DlgProgresso(dlg, 0, 0);
            
        progress.getLabel().setText("Preparando relat\u00f3rio...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Repaints at once so the label is visible before the queries start.
        progress.update(progress.getGraphics());
        
    }
    
    /**
     * Synchronized per instance; the dialog is disposed at the end, after success or a caught
     * failure.
     */
    public synchronized void exibirRelatorio(){
        // Obtem os dados do orgao
        String orgao = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        byte[] brasao_bytes = null;
        // A failed organ lookup is only logged: orgao stays null, and the logo parameter ends up
        // null.
        try{
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
        }catch(Exception e){
            System.out.println("Falha ao obter orgao. "+ e);
        }
        ImageIcon brasao = new ImageIcon();
        if(brasao_bytes != null){
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        String usuario_data = Global.Usuario.nome +" - ";
        java.util.Date data = new Date();
        usuario_data += Util.parseSqlToBrDate(data);
        // Rows are fetched after the header data, so the progress bar tracks only the report
        // query.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();
        parametros.put("orgao",orgao);
        parametros.put("logo",brasao.getImage());
        parametros.put("empresa",Global.rodape);
        parametros.put("usuario_data",usuario_data);
        parametros.put("titulo",titulo);
        parametros.put("exercicio",String.valueOf(Global.exercicio));
        JasperPrint impressao = null;
        try{
            InputStream input = getClass().getResourceAsStream("/rpt/listaOFSemLicitacao.jasper");
            impressao = JasperFillManager.fillReport(input,parametros, ds);
            // The false argument turns exit-on-close off, so closing the viewer leaves the
            // application running.
            if(ver_tela){
                JasperViewer viewer = new JasperViewer(impressao,false);
                viewer.setVisible(true);
            }
            else{
                // The dialog is hidden first so it does not stay over the printing step.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao,false);
            }
        }catch(Exception e){
            // Any failure in loading, filling or output is shown to the user and logged, not
            // thrown.
            JOptionPane.showMessageDialog(null,"Falha ao gerar relat\u00f3rio!","Erro",JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. "+ e);
        }
        progress.dispose();
        
    }
    
    /**
     * Builds and runs the query and maps each row to a Tabela. On any exception it shows an error
     * and returns the rows mapped so far, which may be none.
     */
    public List getRelatorio(){
        List lista = new ArrayList();
        // Count of mapped rows, used as the progress value.
        int i = 0;
        try{
            // VALOR is the sum of the purchase's item values minus its discount plus its IPI, with
            // nulls taken as zero. For example, items of 100 and 50 with a discount of 10 and no
            // IPI give 140. The inner joins drop purchases without a matching
            // CONTABIL_FICHA_DESPESA row or subelement CONTABIL_DESPESA row. The left join on RCMS
            // keeps purchases that have no RCMS row, and that row's null ID_LICITACAO then meets
            // the filter.
            String sql = "" +
                "select c.ID_COMPRA, c.DATA, c.ID_FICHA, f.NOME as FORNECEDOR, s.ID_DESPESA, s.NOME AS SUBELEMENTO, \n" +
                "   ((select coalesce(sum(ic.VALOR), 0) from COMPRA_ITEM IC \n" +
                "   where ic.ID_COMPRA = c.ID_COMPRA \n" +
                "   and ic.ID_ORGAO = c.ID_ORGAO \n" +
                "   and ic.ID_EXERCICIO = c.ID_EXERCICIO) - coalesce(VL_DESCONTO, 0) + coalesce(VL_IPI,0)) as VALOR\n" +
                "from COMPRA C \n" +
                "left join RCMS R on r.ID_RCMS = c.ID_RCMS and r.ID_EXERCICIO = c.ID_EXERCICIO and r.ID_ORGAO = c.ID_ORGAO\n" +
                "inner join CONTABIL_FICHA_DESPESA FH on FH.ID_FICHA = C.ID_FICHA and FH.ID_ORGAO = C.ID_ORGAO and FH.ID_EXERCICIO = C.ID_EXERCICIO\n" +
                "inner join CONTABIL_DESPESA D on D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
                "inner join CONTABIL_DESPESA S on S.ID_REGDESPESA = C.ID_SUBELEMENTO\n" +
                "left join FORNECEDOR F on F.ID_FORNECEDOR = C.ID_FORNECEDOR and F.ID_ORGAO = C.ID_ORGAO\n" +
                "where c.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                "and (c.ID_LICITACAO is null or r.ID_LICITACAO is null)" + periodo + "\n" +
                "order by c.ID_COMPRA";
            EddyDataSource.Query rs = acesso.newQuery(sql);
            // The maximum equals the row count and each row adds one, so the bar reaches the
            // maximum on the last row.
            progress.setMaxProgress(rs.getRowCount());
            while(rs.next()){
                Tabela tab = new Tabela();
                // Kept as the raw id text; no format pattern is applied.
                tab.setNumero(      rs.getString("ID_COMPRA"                                                  ));
                tab.setData(        Util.parseSqlToBrDate(rs.getString("DATA")                                ));
                tab.setFicha(       rs.getString("ID_FICHA"                                                   ));
                tab.setFornecedor(  rs.getString("FORNECEDOR"                                                 ));
                // ID_DESPESA is masked with "#.#.##.##.##.###" and joined to the subelement name
                // with " - ".
                tab.setSubelemento( Util.mascarar("#.#.##.##.##.###",rs.getString("ID_DESPESA")) + " - " +  rs.getString("SUBELEMENTO"));
                tab.setValor(       rs.getDouble("VALOR"                                                      ));
                lista.add(tab);
                // Advanced after the add, so the value counts finished rows.
                progress.setProgress(++i);
            }
        }catch(Exception e){
            JOptionPane.showMessageDialog(null,"Falha ao obter dados do relat\u00f3rio!","Erro",JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao obter dados do relatorio. "+ e);
        }
        return(lista);
    }
    
    /**
     * Row bean whose getters JRBeanCollectionDataSource matches by property name to the template
     * fields.
     */
    public class Tabela   {
        private String numero;
        private String data;
        private String ficha;
        /**
         * Supplier name, which is null when the left join finds no supplier.
         */
        private String fornecedor;
        private String subelemento;
        /**
         * Net value computed in SQL as VALOR.
         */
        private double valor;
        
        public String getNumero(){
            return numero;
        }
        
        public void setNumero(String numero){
            this.numero = numero;
        }
        
        public String getData(){
            return data;
        }
        
        public void setData(String data){
            this.data = data;
        }
        
        public String getFicha(){
            return ficha;
        }
        
        public void setFicha(String ficha){
            this.ficha = ficha;
        }
        
        public String getFornecedor(){
            return fornecedor;
        }
        
        public void setFornecedor(String fornecedor){
            this.fornecedor = fornecedor;
        }
        
        public String getSubelemento(){
            return subelemento;
        }
        
        public void setSubelemento(String subelemento){
            this.subelemento = subelemento;
        }
        
        public double getValor(){
            return valor;
        }
        
        public void setValor(double valor){
            this.valor = valor;
        }
    }
    
}
