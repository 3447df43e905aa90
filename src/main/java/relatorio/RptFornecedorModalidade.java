/*
 * Produces a supplier report from a caller-supplied query and the template
 * compra_fornecedor_modalidade.jasper, keeping only suppliers whose total is above 8000.00, and
 * shows it in a viewer or prints it. The constructor stores the query, title and period and opens
 * a progress dialog, owned by the parent window when that is a Frame or Dialog. exibirRelatorio
 * reads the organ's name, image and state, calls getRelatorio to filter the rows and map them into
 * Tabela beans, fills the template and disposes the dialog.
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

public class RptFornecedorModalidade
{
   private Acesso acesso;
   /**
    * Query for getRelatorio; it must return ID_FORNECEDOR, NOME, CPF_CNPJ, FONE_DDD, FONE and
    * VL_TOTAL.
    */
   private String cmd   = ""; 
   private String periodo = ""; 
   private String titulo = "";
   private DlgProgresso progress;
   /**
    * This boxed flag is unboxed in exibirRelatorio, so a null visualizar fails there.
    */
   private Boolean ver_tela = true;

   public RptFornecedorModalidade( Acesso acesso, Boolean visualizar,
         String sql, String titulo, String periodo, Component parent)
   {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.cmd = sql;
        this.titulo = titulo;
        this.periodo = periodo;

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
      String estado  = null;
      byte[] brasao_bytes = null;
      ImageIcon brasao;
      String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO "+
                   "FROM CONTABIL_ORGAO " +
                   "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
                   
      ResultSet qry = acesso.getQuery(sql);
      
      try {
         // The result of next() is not checked. Any read failure is only logged, and fields not
         // yet read stay null.
         qry.next();
         orgao = qry.getString(1);
         brasao_bytes = qry.getBytes(2);
         // The state comes from column 4 of the organ query.
         estado = qry.getString(4);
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

      // The keys must match the template's parameters. This report sends the image as "logo", adds
      // "estado" and sends no "exercicio".
      parametros.put("orgao", orgao);
      parametros.put("logo", brasao.getImage() );
      parametros.put("empresa", Global.rodape);
      parametros.put("estado", estado);
      parametros.put("usuario_data", usuario_data);
      parametros.put("titulo", titulo);
      parametros.put("periodo", periodo);

      JasperPrint impressao = null;
      
      try {
         InputStream input = getClass().getResourceAsStream("/rpt/compra_fornecedor_modalidade.jasper");
         impressao = JasperFillManager.fillReport(input, parametros, ds);

         // Closing the viewer leaves the application running. The print branch hides the dialog
         // and prints to the default printer without a dialog.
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
      
      // Reached after success or after the catch, but not when getRelatorio throws before the try.
      progress.dispose();
   }
   

   
   /**
    * Every row advances the progress bar, but only rows over the limit become list entries, so the
    * list can be shorter than the row count or empty.
    */
   public List getRelatorio()
   {
      List lista = new ArrayList();
      EddyDataSource.Query qry = acesso.newQuery(cmd);
      progress.setMaxProgress(qry.getRowCount());
      if (qry.getRowCount() == 0 ) return lista;

      int i = 0;
      while (qry.next() ) {
          progress.setProgress(i);i++;
          // A Tabela is created for every row and simply dropped when the row fails the test
          // below.
          Tabela tab = new Tabela();

          // Somente fornecedores com total acima de 8000,00
          if ( qry.getDouble("VL_TOTAL") > 8000.00) {
            // Reached only when the total is strictly above the limit: 8000.00 itself is left out,
            // while 8000.01 passes. The label joins id and name, so id 42 with name "X" becomes
            // "42 - X".
            tab.setFornecedor(qry.getInt("ID_FORNECEDOR") + " - " + qry.getString("NOME"));
            tab.setCnpj(qry.getString("CPF_CNPJ"));
            tab.setDdd(qry.getString("FONE_DDD"));
            tab.setFone(qry.getString("FONE"));
            tab.setValor(qry.getDouble("VL_TOTAL"));

            lista.add(tab);
          }
      }
      return lista;
   }

   
   // Classe interna
   public class Tabela
   {
       /**
        * JRBeanCollectionDataSource reads this bean through its getters, so names such as getCnpj
        * or getValor give the template's field names.
        */
       private String fornecedor;
       private String cnpj;
       private String ddd;
       private String fone;
       private double valor;


	public String getCnpj() {
            return cnpj;
	}

	public void setCnpj(String cnpj) {
            this.cnpj = cnpj;
	}

	public String getDdd() {
            return ddd;
	}

	public void setDdd(String ddd) {
            this.ddd = ddd;
	}

	public String getFone() {
            return fone;
	}

	public void setFone(String fone) {
            this.fone = fone;
	}

	public String getFornecedor() {
            return fornecedor;
	}

	public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
	}

	public double getValor() {
            return valor;
	}

	public void setValor(double valor) {
            this.valor = valor;
	}

    }

}
