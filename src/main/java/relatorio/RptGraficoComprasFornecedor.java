/*
 * Produces a chart-based JasperReports page around a caller-supplied image, framed by the city,
 * state, BRASAO image and fiscal year of the current CONTABIL_ORGAO row. The constructor keeps the
 * connection, the view-or-print flag and the image, and opens a progress dialog immediately.
 * exibirRelatorio must follow it, since that method is where the dialog is disposed. That method
 * reads the organ row into a parameter map and fills the GraficoComprasFornecedor template with a
 * single bean. It then shows a viewer or prints without asking.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import compra.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Image;
import java.awt.Toolkit;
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

public class RptGraficoComprasFornecedor
{
    private Acesso acesso;
    private DlgProgresso progress;
    private String cmd = "";
    /**
     * When true the report opens in a viewer; when false it goes straight to the printer.
     */
    private Boolean ver_tela = true;
    /**
     * Passed as "grafico" to the template without any change here.
     */
    private Image img;


    /**
     * One-property bean whose only role is to give the data source one record, so the detail band
     * prints once.
     */
    public class Tabela {
        private String valor;

        public Tabela(){}

        public String getValor() {
            return valor;
        }

        public void setValor(String valor) {
            this.valor = valor;
        }
    }

    public RptGraficoComprasFornecedor(Acesso acessoBanco, Boolean visualizar, Image imagem){
        acesso = acessoBanco;
        ver_tela = visualizar;
        img = imagem;
        // The dialog appears before the query runs. update(getGraphics()) forces an immediate
        // repaint.
        progress = new DlgProgresso(null);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio(){
        String cidade = "", secretaria = "", setor = "", estado = "", sql;

        /* OBTER DADOS DO ORGAO */

            sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            ResultSet qry = acesso.getQuery(sql);
            byte brasao_bytes[] = null;

            try
            {
                // Only the first row is used. On any exception the message is printed and the
                // values not yet read stay at their defaults (empty strings, null bytes).
                qry.next();
                    cidade = qry.getString(3);
                    estado = qry.getString(4);
                brasao_bytes = qry.getBytes(2);

                // Skipped when an earlier read throws.
                qry.getStatement().close();
            }
            catch (Exception e)
            {
                System.out.println("Falha ao obter orgao. " + e);
            }

            ImageIcon brasao = new ImageIcon();
            // The "logo" parameter is set below only when image bytes were found.
            if (brasao_bytes != null)
                brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

        /* ESPECIFICA PARAMETROS DO RELATORIO */

            String usuario_data = Global.Usuario.nome + " - " ;
            usuario_data += Util.parseSqlToBrDate(new Date());

        // Keys must match the parameter names in GraficoComprasFornecedor.jasper.
        Map parametros = new HashMap();
            parametros.put("municipio", cidade);
            parametros.put("estado", estado);

            if (brasao_bytes != null)
                parametros.put("logo", brasao.getImage());

            // The fiscal year is turned into text before it is passed on.
            parametros.put("exercicio", String.valueOf(Global.exercicio));
            parametros.put("grafico", img);


        /* EXIBE O RELATORIO */

        JasperPrint impressao = null;
        try
        {
            List lista = new ArrayList();
            Tabela tab = new Tabela();

                tab.setValor("X");

            lista.add(tab);

            JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
            // The template comes from the classpath. Any error in loading, filling or output is
            // caught below and shown as an error dialog.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/GraficoComprasFornecedor.jasper"), parametros, ds);

            if (ver_tela)
            {
                // The second argument false keeps the JVM running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }
            else
            {
                // The dialog is hidden before printing only; in the viewer case it stays until
                // dispose.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Runs after success and after failure alike, because the catch above does not rethrow.
        progress.dispose();
    }


}
