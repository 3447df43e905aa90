/*
 * Produces a report whose rows carry date, purchase id, material, supplier, unit, quantity and
 * total. The rows come from a caller-supplied SQL query and fill the template entragrupo.jasper,
 * and the result is shown in a viewer or printed. The constructor stores the query and the period
 * and group labels and opens a progress dialog, owned by the parent window when that is a Frame or
 * Dialog. exibirRelatorio reads the organ's name and image, calls getRelatorio to turn each row
 * into a Tabela bean read by column name, fills the template and disposes the dialog. Period and
 * group only reach the template as header parameters.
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

public class RptEntraGrupo
{
   private Acesso acesso;
   /**
    * Query run by getRelatorio; its result must provide DATA, ID_COMPRA, ID_MATERIAL, MATERIAL,
    * FORNECEDOR, UNIDADE, QTDE and VL_TOTAL.
    */
   private String cmd   = ""; 
   private String periodo = "";
   private String grupo = ""; 
   private DlgProgresso progress;
   /**
    * This boxed flag is unboxed in exibirRelatorio, so a null visualizar fails there and not in
    * the constructor.
    */
   private Boolean ver_tela = true;

   public RptEntraGrupo( Acesso acesso, Boolean visualizar,
         String sql, String periodo, String grupo, Component parent)
   {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.cmd = sql;
        this.periodo = periodo;
        this.grupo = grupo;

        // The dialog's owner follows the parent's type: a Frame or Dialog becomes the owner, and
        // anything else, null included, gives an ownerless dialog. The cast on null selects the
        // Frame constructor.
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
                   
      // Reads the header through a plain ResultSet, while getRelatorio goes through
      // EddyDataSource.Query.
      ResultSet qry = acesso.getQuery(sql);
      
      try {
         // The result of next() is not checked. Any exception while reading is only logged, which
         // leaves orgao or the image bytes null, and the report is still built.
         qry.next();
         orgao = qry.getString(1);
         brasao_bytes = qry.getBytes(2);
      } catch (Exception e ) {
         System.out.println("Falha ao obter orgao. "+ e);
      }
      
      brasao = new ImageIcon();
      if ( brasao_bytes != null)
         brasao.setImage( Toolkit.getDefaultToolkit().createImage(brasao_bytes));

 
      String usuario_data = Global.Usuario.nome + " - ";
      usuario_data += Util.parseSqlToBrDate(new Date() );

      List lista = getRelatorio();
      JRBeanCollectionDataSource ds   = new JRBeanCollectionDataSource(lista);
      Map parametros                  = new HashMap();

      // These keys must match the template's parameter names. The image goes under "brasao", and
      // period and group are passed exactly as the caller gave them.
      parametros.put("orgao", orgao);
      parametros.put("brasao", brasao.getImage() );
      parametros.put("empresa", Global.rodape);
      parametros.put("usuario_data", usuario_data);
      parametros.put("exercicio", String.valueOf(Global.exercicio));
      parametros.put("periodo", periodo);
      parametros.put("grupo", grupo);
      
      JasperPrint impressao = null;
      
      try {
         InputStream input = getClass().getResourceAsStream("/rpt/entragrupo.jasper");
         impressao = JasperFillManager.fillReport(input, parametros, ds);

         // The viewer opens with exit-on-close off, so closing it leaves the application running.
         // Otherwise the dialog is hidden and printReport prints to the default printer without a
         // print dialog.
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
      
      // Reached after the try succeeds or its catch runs. A failure before the try, for example
      // inside getRelatorio, skips this line.
      progress.dispose();
   }
   

   /**
    * Walks the query rows in order, building one Tabela per row and advancing the progress bar. An
    * empty result returns an empty list without reading any row.
    */
   public List getRelatorio()
   {
      List lista = new ArrayList();
      EddyDataSource.Query qry = acesso.newQuery(cmd);
      // The maximum is the row count, while progress runs from 0 to count - 1, so with 5 rows the
      // last value set is 4.
      progress.setMaxProgress(qry.getRowCount());
      if (qry.getRowCount() == 0 ) return lista;

      int i = 0;
      while (qry.next() ) {
          progress.setProgress(i);i++;
          Tabela tab = new Tabela();
          tab.setData(Util.parseSqlToBrDate(qry.getString("DATA")));          
          // ID_COMPRA is formatted with the pattern "0000" and ID_MATERIAL masked with "###.####"
          // through Util, so the bean holds display strings rather than numbers.
          tab.setId_compra(Util.formatar("0000",qry.getInt("ID_COMPRA")));
          tab.setId_material(Util.mascarar("###.####",qry.getString("ID_MATERIAL")));
          tab.setMaterial(qry.getString("MATERIAL"));
          tab.setFornecedor(qry.getString("FORNECEDOR"));
          tab.setUnd(qry.getString("UNIDADE"));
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
         * JRBeanCollectionDataSource reads this bean through its getters, so names like
         * getId_compra or getVl_total fix the field names the template has to use.
         */
        private String  data;
        private String  id_material;
        private String  id_compra;
        private String  material;
        private String  fornecedor;
        private double  qtde;
        private String  und;
        private double  vl_total;


	public String getData() {
            return data;
	}

	public void setData(String data) {
            this.data = data;
	}

	public String getId_material() {
            return id_material;
	}

	public void setId_material(String id_material) {
            this.id_material = id_material;
	}

	public String getId_compra() {
            return id_compra;
	}

	public void setId_compra(String id_compra) {
            this.id_compra = id_compra;
	}

	public String getMaterial() {
            return material;
	}

	public void setMaterial(String material) {
            this.material = material;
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

	public String getUnd() {
            return und;
	}

	public void setUnd(String und) {
            this.und = und;
	}

	public double getVl_total() {
            return vl_total;
	}

	public void setVl_total(double vl_total) {
            this.vl_total = vl_total;
	}


    }

}
