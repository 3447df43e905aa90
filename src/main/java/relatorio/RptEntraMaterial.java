/*
 * Produces a report whose rows carry date, purchase document, supplier, ficha, unit price,
 * quantity and total. The rows come from a caller-supplied query and fill the template
 * entramaterial.jasper, and the result is shown in a viewer or printed. The constructor stores the
 * query and the period and material labels and opens a progress dialog, owned by the parent window
 * when that is a Frame or Dialog. exibirRelatorio reads the organ's name and image, calls
 * getRelatorio to map the rows into Tabela beans, fills the template and finally disposes the
 * dialog.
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

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptEntraMaterial
{
   private Acesso acesso;
   /**
    * Query for getRelatorio; its result must provide DATA, ID_COMPRA, FORNECEDOR, FICHA,
    * VL_UNITARIO, QTDE and VL_TOTAL by name.
    */
   private String cmd   = ""; 
   private String periodo = ""; 
   private String material = ""; 
   private DlgProgresso progress;
   /**
    * This field is primitive, so the Boolean argument is unboxed in the constructor and a null
    * visualizar throws there.
    */
   private boolean ver_tela = true;

   public RptEntraMaterial( Acesso acesso, Boolean visualizar,
         String sql, String periodo, String material, Component parent)
   {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.cmd = sql;
        this.periodo = periodo;
        this.material = material;

        // A Frame or Dialog parent owns the dialog; any other component, or null, gives an
        // ownerless one through the Frame constructor.
        if ( parent instanceof Frame)
            progress = new DlgProgresso((Frame) parent );
        else if( parent instanceof Dialog )
            progress = new DlgProgresso((Dialog)  parent, 0, 0);
        else
            progress = new DlgProgresso((Frame) null);

        progress.getLabel().setText("Preparando relatório...");

        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
   }
   
   public void exibirRelatorio()
   {
      String orgao   = null;
      byte[] brasao_bytes = null;
      ImageIcon brasao;
      String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO "+
                   "FROM CONTABIL_ORGAO " +
                   "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
                   
      ResultSet qry = acesso.getQuery(sql);
      
      try {
         // The result of next() is not checked. An exception while reading is only logged and
         // leaves orgao or the image bytes null, and the report goes on regardless.
         qry.next();
         orgao = qry.getString(1);
         brasao_bytes = qry.getBytes(2);
      } catch (Exception e ) {
         System.out.println("Falha ao obter orgao. "+ e);
      }
      
      // With no image bytes the icon stays empty, so the "brasao" parameter receives null.
      brasao = new ImageIcon();
      if ( brasao_bytes != null)
         brasao.setImage( Toolkit.getDefaultToolkit().createImage(brasao_bytes));

 
      String usuario_data = Global.Usuario.nome + " - ";
      usuario_data += Util.parseSqlToBrDate(new Date() );

      List lista = getRelatorio();
      JRBeanCollectionDataSource ds   = new JRBeanCollectionDataSource(lista);
      Map parametros                  = new HashMap();

      parametros.put("orgao", orgao);
      parametros.put("brasao", brasao.getImage() );
      // This report sets "empresa" to an empty string, while the sibling reports pass
      // Global.rodape.
      parametros.put("empresa", "");
      parametros.put("usuario_data", usuario_data);
      parametros.put("exercicio", String.valueOf(Global.exercicio));
      parametros.put("periodo", periodo);
      parametros.put("material", material);
      
      
      JasperPrint impressao = null;
      
      try {
         InputStream input = getClass().getResourceAsStream("/rpt/entramaterial.jasper");
         impressao = JasperFillManager.fillReport(input, parametros, ds);

         // Closing the viewer does not end the application. For printing, the dialog is hidden and
         // printReport goes to the default printer with no print dialog.
         if (ver_tela) {
               JasperViewer viewer = new JasperViewer(impressao,false);
               viewer.setVisible(true);
         } else {

            progress.setVisible(false);
            JasperPrintManager.printReport(impressao, false);
         }
      } catch (Exception e) {
         javax.swing.JOptionPane.showMessageDialog(null,
                    "Falha ao gerar relatório!", "Erro",
                    javax.swing.JOptionPane.ERROR_MESSAGE);
         System.out.println("Falha ao gerar relatorio. " + e);
      }
      
      // Reached after success or after the catch. An exception from getRelatorio, which runs
      // outside the try, skips it.
      progress.dispose();
   }
   

   public List getRelatorio()
   {
      List lista = new ArrayList();
      EddyDataSource.Query qry = acesso.newQuery(cmd);
      // The maximum equals the row count, while the last progress value is count - 1. An empty
      // result returns before any row is read.
      progress.setMaxProgress(qry.getRowCount());
      if (qry.getRowCount() == 0 ) return lista;

      int i = 0;
      while (qry.next() ) {
          progress.setProgress(i);i++;
          Tabela tab = new Tabela();

          tab.setData(Util.parseSqlToBrDate(qry.getString("DATA")));
          
          // The purchase id fills the document column, formatted with the pattern "0000".
          tab.setDocumento(Util.formatar("0000",qry.getInt("ID_COMPRA")));
          tab.setFornecedor(qry.getString("FORNECEDOR"));
          tab.setFicha(qry.getString("FICHA"));

          // Unit price, quantity and total each come from their own column; nothing is computed
          // here.
          tab.setVl_unitario(qry.getDouble("VL_UNITARIO"));
          tab.setQtde(qry.getDouble("QTDE"));
          tab.setVl_total(qry.getDouble("VL_TOTAL"));

          lista.add(tab);
      }
      return lista;
   }

   
   // Classe interna
   public class Tabela
   {
      /**
       * JRBeanCollectionDataSource reads this bean through its getters, so each getter name gives
       * the field name the template uses.
       */
      private String data;
      private double vl_unitario;
      /**
       * getRelatorio never sets this field, so the template always receives null for recebedor.
       */
      private String recebedor;
      private String fornecedor;
      private double qtde;
      private String documento;
      private String ficha;
      private double vl_total;




	public String getData() {
            return data;
	}

	public void setData(String data) {
            this.data = data;
	}

	public double getVl_unitario() {
            return vl_unitario;
	}

	public void setVl_unitario(double vl_unitario) {
            this.vl_unitario = vl_unitario;
	}

	public String getRecebedor() {
            return recebedor;
	}

	public void setRecebedor(String recebedor) {
            this.recebedor = recebedor;
	}

	public String getFornecedor() {
            return fornecedor;
	}

	public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
	}

	public double getQtde() {
            return qtde;
	}

	public void setQtde(double qtde) {
            this.qtde = qtde;
	}

	public String getDocumento() {
            return documento;
	}

	public void setDocumento(String documento) {
            this.documento = documento;
	}

	public String getFicha() {
            return ficha;
	}

	public void setFicha(String ficha) {
            this.ficha = ficha;
	}

	public double getVl_total() {
            return vl_total;
	}

	public void setVl_total(double vl_total) {
            this.vl_total = vl_total;
	}

    }

}
