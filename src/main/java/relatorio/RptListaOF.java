/*
 * Builds a purchase-order list report from a caller-supplied SQL query, then shows it in a viewer
 * or sends it straight to the printer. The constructor opens a progress dialog at once.
 * exibirRelatorio reads the organ's name and crest and calls getRelatorio, which turns each query
 * row into a Tabela bean and advances the dialog as it goes. It then fills the compiled
 * listaOF.jasper template with those beans and the header parameters. The shared dialog is
 * disposed at the end of exibirRelatorio.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import compra.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Component;
import java.awt.Toolkit;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptListaOF
{

    /**
     * Source of both the organ lookup and the caller's report query.
     */
    private Acesso acesso;
    /**
     * Created in the constructor, advanced row by row in getRelatorio and disposed in
     * exibirRelatorio.
     */
    private DlgProgresso progress;
    /**
     * Caller's query; getRelatorio reads its columns by position 0 to 8, so the order of the
     * select list matters.
     */
    private String sql = "";
    private String titulo = "";
    /**
     * True opens a viewer window; false prints directly.
     */
    private Boolean ver_tela = true;

    public RptListaOF(Acesso acesso, Boolean visualizar, String sql, String titulo, Component parent){

        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.sql = sql;
        this.titulo = titulo;

        // Picks the DlgProgresso constructor that matches the owner window type; any other
        // component, null included, gives an ownerless dialog.
        if(parent instanceof java.awt.Frame)
            progress = new DlgProgresso((java.awt.Frame)parent);
        else if(parent instanceof java.awt.Dialog)
            progress = new DlgProgresso((java.awt.Dialog)parent,0,0);
        else
            progress = new DlgProgresso(null);
            
        progress.getLabel().setText("Preparando relat\u00f3rio...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces an immediate repaint so the label is drawn right away rather than when the event
        // queue gets to it.
        progress.update(progress.getGraphics());
        
    }
    
    /**
     * Synchronized on this instance, so threads sharing one report object run it one after
     * another.
     */
    public synchronized void exibirRelatorio() {

        /*Obtem os dados do orgao*/
        String orgao = null;
        // Only NOME and BRASAO, the first two columns, are read below.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " +
                     Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
              
        
        byte[] brasao_bytes = null;
        // A failed lookup is only logged: orgao stays null, the crest stays empty, and the report
        // still runs.
        try
        {
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
        }
        catch(Exception e)
        {
            System.out.println("Falha ao obter orgao. "+ e);
        }

        // With no crest bytes the icon holds no image, so the "logo" parameter is null.
        ImageIcon brasao    = new ImageIcon();
        if(brasao_bytes != null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

        // Header line made of the user name, " - ", and today's date as formatted by
        // parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome +" - ";
        java.util.Date data = new Date();
        usuario_data += Util.parseSqlToBrDate(data);

        List lista = getRelatorio();

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // Keys must match the parameter names declared in the jasper template.
        Map parametros = new HashMap();
        parametros.put("orgao",orgao);
        parametros.put("logo",brasao.getImage());
        parametros.put("empresa",Global.rodape);
        parametros.put("usuario_data",usuario_data);
        parametros.put("titulo",titulo);
        parametros.put("exercicio",String.valueOf(Global.exercicio));
        
        JasperPrint impressao = null;
        try
        {
            InputStream input = getClass().getResourceAsStream("/rpt/listaOF.jasper");
            impressao = JasperFillManager.fillReport(input,parametros, ds);

            if(ver_tela){
                // The false argument keeps the application running when the viewer is closed.
                JasperViewer viewer = new JasperViewer(impressao,false);
                
                viewer.setVisible(true);

            }
            else{
                // Hides the progress dialog before printing; the false argument skips the print
                // dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao,false);
            }
        }
        catch(Exception e)
        {
            // Any failure in loading, filling, viewing or printing ends here with a message box
            // and a console line, and nothing is thrown to the caller.
            JOptionPane.showMessageDialog(null,"Falha ao gerar relat\u00f3rio!","Erro",JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. "+ e);
        }

        // Reached after success and after a caught failure alike, so the dialog closes in both
        // cases.
        progress.dispose();

    }

        
    /**
     * Runs the caller's query and maps each row to a Tabela, setting the progress bar to the row
     * index. For example, five rows set the maximum to 4, and the loop reports 0 through 4.
     */
    public List getRelatorio(){

        List lista = new ArrayList();

        Vector matriz = acesso.getMatrizPura(sql);
        // Set before the empty check, so with no rows the maximum becomes -1 and an empty list is
        // returned.
        progress.setMaxProgress(matriz.size() - 1);
        
        if(matriz.size() == 0)
            return lista;

        Object itm[];
        for(int i=0; i<matriz.size(); i++){
            
            progress.setProgress(i);
            
            itm = ((Object[])(Object[])matriz.get(i));

            Tabela tab = new Tabela();

            // Column 0 goes through the "0000" format pattern.
            tab.setNumero(     Util.formatar("0000",itm[0]                                             ));
            tab.setData(       Util.parseSqlToBrDate(itm[1]                                            ));
            tab.setFicha(      Util.extrairStr(      itm[2]                                            ));
            // Column 3 is masked with "#.#.##.##".
            tab.setDespesa(    Util.mascarar("#.#.##.##",Util.extrairStr(itm[3])                       ));
            tab.setRecurso(    Util.extrairStr(      itm[4]                                            ));
            tab.setNome(       Util.extrairStr(      itm[5]                                            ));
            // Joins characters 6 and 7 of column 6 with column 7's text; "33903001" and "Material"
            // give "01 - Material". Column 6 needs at least eight characters, or substring throws
            // StringIndexOutOfBoundsException.
            tab.setSubelemento(Util.extrairStr(      itm[6]).substring(6,8) + " - " +  Util.extrairStr(itm[7])    );
            tab.setValor(      Util.extrairDouble(   itm[8]                                            ));

           lista.add(tab);
        }

        return lista;

    }


    /**
     * Row bean read by JRBeanCollectionDataSource, which finds each template field through the
     * getter of the same property name, so renaming a getter breaks the matching field.
     */
    public class Tabela{

        private String numero;
        private String data;
        private String ficha;
        private String despesa;
        private String recurso;
        /**
         * Holds "code - description" as built in getRelatorio.
         */
        private String subelemento;
        private String nome;
        /**
         * Primitive, so the bean always reports a number, never null, to the template.
         */
        private double valor;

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

   }

}
