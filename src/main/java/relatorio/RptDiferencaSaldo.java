/*
 * Builds a Jasper report from a caller-supplied SQL query, with the organ's name and coat-of-arms
 * image in the header, and either shows it in a viewer or prints it. The constructor stores the
 * query, title and view flag and opens a progress dialog straight away. exibirRelatorio reads the
 * organ row, calls getRelatorio to turn each result row into a Tabela bean, fills the template
 * with the bean list and header parameters, and disposes the dialog. The constructor,
 * exibirRelatorio and getRelatorio all share the progress dialog, and only exibirRelatorio
 * disposes it, so each instance should be followed by one exibirRelatorio call.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import compra.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptDiferencaSaldo
{
   private Acesso acesso;
   private DlgProgresso progress;
   /**
    * Caller's query, whose result columns getRelatorio reads by position. exibirRelatorio declares
    * a local with the same name, so only getRelatorio sees this value.
    */
   private String sql   = ""; 
   private String titulo = "";
   /**
    * True opens an on-screen viewer; false sends the report straight to the printer.
    */
   private Boolean ver_tela = true;

   public RptDiferencaSaldo(Acesso acesso, 
            Boolean visualizar, String sql, String titulo)
   {
      this.acesso = acesso;
      this.ver_tela = visualizar;
      this.sql = sql;
      this.titulo = titulo;

      // The dialog becomes visible as soon as the object is built, before any query runs, and it
      // has no owner window.
      progress = new DlgProgresso(null);
      progress.getLabel().setText("Preparando relatório...");
      progress.setMinProgress(0);
      progress.setVisible(true);
      // Paints the dialog at once through its own Graphics instead of waiting for a queued
      // repaint, so the message is drawn before the following work begins.
      progress.update(progress.getGraphics());
   }
   
   /**
    * Synchronized on the instance, so concurrent calls on one object run one at a time over the
    * same progress dialog.
    */
   public synchronized void exibirRelatorio()
   {
      String cidade  = null;
      String endereco = null;
      String setor   = null;
      String estado  = null;
      String orgao   = null;
      byte[] brasao_bytes = null;
      ImageIcon brasao;
      // Reads the row for the organ in Global.Orgao.id, which passes through Util.quotarStr before
      // it is joined into the SQL text.
      String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO "+
                   "FROM CONTABIL_ORGAO " +
                   "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
                   
      EddyDataSource.Query qry = acesso.newQuery(sql);
      
      try {
         // The result of next() is not checked. Any exception from these reads is only logged, the
         // header values keep whatever was read before it (null at first), and the report is still
         // filled.
         qry.next();
         orgao = qry.getString(1);
         brasao_bytes = qry.getBytes(2);
         cidade = qry.getString(3);
         estado = qry.getString(4);
         endereco = qry.getString(5);
         
      } catch (Exception e ) {
         System.out.println("Falha ao obter orgao. "+ e);
      }
      
      // Without bytes the icon holds no image, so getImage() passes null as the logo parameter.
      brasao = new ImageIcon();
      if ( brasao_bytes != null)
         brasao.setImage( Toolkit.getDefaultToolkit().createImage(brasao_bytes));

 
      // Header text made of the user's name, " - " and today's date as formatted by
      // Util.parseSqlToBrDate.
      String usuario_data = Global.Usuario.nome + " - ";
      usuario_data += Util.parseSqlToBrDate(new Date() );

      List lista = getRelatorio();
      JRBeanCollectionDataSource ds   = new JRBeanCollectionDataSource(lista);
      Map parametros                  = new HashMap();

      // These keys must match the parameter names the compiled template declares; this report
      // sends the image under "logo".
      parametros.put("orgao", orgao);
      parametros.put("logo", brasao.getImage() );
      parametros.put("empresa", Global.rodape);
      parametros.put("usuario_data", usuario_data);
      parametros.put("titulo", this.titulo);
      parametros.put("exercicio", String.valueOf(Global.exercicio));
      
      
      
      JasperPrint impressao = null;
      
      try {
         InputStream input = getClass().
                     getResourceAsStream("/rpt/listaOF.jasper");
         impressao = JasperFillManager.fillReport(input, parametros, ds);

         if (ver_tela) {
               // The false argument keeps the application running when the viewer window is
               // closed.
               JasperViewer viewer = new JasperViewer(impressao,false);
               viewer.setVisible(true);
         } else {

            // The dialog is hidden first, and printReport with false prints to the default printer
            // without showing a print dialog.
            progress.setVisible(false);
            JasperPrintManager.printReport(impressao, false);
         }
      } catch (Exception e) {
         javax.swing.JOptionPane.showMessageDialog(null,
                    "Falha ao gerar relatório!", "Erro",
                    javax.swing.JOptionPane.ERROR_MESSAGE);
         System.out.println("Falha ao gerar relatorio. " + e);
      }
      
      // Reached after the try succeeds or its catch runs. An exception raised earlier outside a
      // try, such as from newQuery or getRelatorio, leaves the method before this line.
      progress.dispose();
   }
   

   /**
    * Runs the caller's query through getMatrizPura and maps each row array to a Tabela. It reads
    * columns 0 to 8 by position: number, date, ficha, despesa, recurso, nome, two subelement
    * columns and valor.
    */
   public List getRelatorio()
   {
      List lista = new ArrayList();
      Vector matriz = acesso.getMatrizPura(sql);
      // Index i ends at size - 1, so the maximum is the last index. With no rows this sets -1 just
      // before the early return.
      progress.setMaxProgress(matriz.size()-1);
      if (matriz.size() == 0 ) return lista;
      for (int i=0; i < matriz.size (); i++) {
          progress.setProgress(i);
          Object[] itm = (Object[]) matriz.get(i);
          Tabela tab = new Tabela();

          tab.setNumero(Util.formatar("0000",itm[0]));
          tab.setData(Util.parseSqlToBrDate(itm[1]));
          tab.setFicha(Util.extrairStr(itm[2]));
          tab.setDespesa(Util.mascarar("#.#.##.##", Util.extrairStr(itm[3])));
          tab.setRecurso(Util.extrairStr(itm[4]));
          tab.setNome(Util.extrairStr(itm[5]));
          // Column 6 must have at least 8 characters. Its characters at positions 6 and 7 are
          // joined to column 7, so "ABCDEFGH" and "Material" give "GH - Material"; a shorter
          // string throws here.
          tab.setSubelemento(Util.extrairStr(itm[6]).substring(6,8) + " - " + Util.extrairStr(itm[7]) );
          tab.setValor(Util.extrairDouble(itm[8]));
          lista.add(tab);
      }
      return lista;
   }

   
   // Classe interna
   public class Tabela
   {
       /**
        * JRBeanCollectionDataSource reads this bean through its getters, so property names such as
        * numero or valor are the field names the template must use.
        */
       private String numero;
       private String data;
       private String ficha;
       private String despesa;
       private String recurso;
       private String subelemento;
       private String nome;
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

	public String getFicha() {
            return ficha;
	}

	public void setFicha(String ficha) {
            this.ficha = ficha;
	}

	public String getDespesa() {
            return despesa;
	}

	public void setDespesa(String despesa) {
            this.despesa = despesa;
	}

	public String getRecurso() {
            return recurso;
	}

	public void setRecurso(String recurso) {
            this.recurso = recurso;
	}

	public String getSubelemento() {
            return subelemento;
	}

	public void setSubelemento(String subelemento) {
            this.subelemento = subelemento;
	}
        
        
	public String getNome() {
            return nome;
	}

	public void setNome(String nome) {
            this.nome = nome;
	}

	public double getValor() {
        return valor;
	}

	public void setValor(double valor) {
            this.valor = valor;
	}
    
    }

}
