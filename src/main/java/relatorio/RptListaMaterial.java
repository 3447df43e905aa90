/*
 * Lists every stock material with its masked code, name, unit and group label in a JasperReports
 * document, either shown in a viewer or sent straight to the printer. The constructor opens a
 * progress dialog at once. exibirRelatorio reads the CONTABIL_ORGAO row for the header, calls
 * getRelatorio to build one bean per material while advancing that dialog, and fills
 * material.jasper. It disposes of the dialog at the end. getRelatorio drives the same dialog the
 * constructor created.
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
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptListaMaterial {

    /**
     * One bean per material row. The template reads codigo, nome, unidade and grupo through these
     * getters.
     */
    public class Tabela {

        private String codigo;
        private String nome;
        private String unidade;
        private String grupo;

        public Tabela() {
        }

        public String getCodigo() {
            return codigo;
        }

        public void setCodigo(String codigo) {
            this.codigo = codigo;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        public String getGrupo() {
            return grupo;
        }

        public void setGrupo(String grupo) {
            this.grupo = grupo;
        }
    }
    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * True opens a viewer; false prints without a dialog.
     */
    private Boolean ver_tela = true;

    public RptListaMaterial(Acesso a, Boolean visualizar) {
        acesso = a;
        ver_tela = visualizar;
        progress = new DlgProgresso(null);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // The dialog is shown before the queries run, and update(getGraphics()) makes it paint
        // immediately.
        progress.update(progress.getGraphics());

    }

    public void exibirRelatorio() {
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);

        byte brasao_bytes[] = null;

            try {
                // Only the first row is read. If a read throws, the error is printed and later
                // values stay null.
                qry.next();
                orgao = qry.getString(1);
                brasao_bytes = qry.getBytes(2);
                cidade = qry.getString(3);
                estado = qry.getString(4);
                endereco = qry.getString(5);
            }
            catch (Exception e) {
                System.out.println("Falha ao obter orgao. " + e);
            }

        ImageIcon brasao = new ImageIcon();
            if (brasao_bytes != null) {
                brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
            }

        String usuario_data = Global.Usuario.nome + " - " ;
               usuario_data += Util.parseSqlToBrDate(new Date());

        // Rows are built before the try block below. An exception from getRelatorio therefore
        // leaves exibirRelatorio directly rather than reaching the error dialog.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        Map parametros = new HashMap();
            parametros.put("orgao", orgao);
            // Always set; if no bytes were read, the empty icon yields a null image.
            parametros.put("logo", brasao.getImage());
            // The footer text comes from Global.rodape.
            parametros.put("empresa", Global.rodape);
            parametros.put("usuario_data", usuario_data);
            parametros.put("exercicio", String.valueOf(Global.exercicio));

        JasperPrint impressao = null;

        try {
            // Loaded from the classpath. Any error while filling, viewing or printing is caught
            // below.
            InputStream input = getClass().getResourceAsStream("/rpt/material.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if (ver_tela) {
                // false keeps the JVM alive when the viewer closes.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }
            else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        }
        catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Reached after a print, a viewer launch or a caught error.
        progress.dispose();
    }

    public List getRelatorio() {
              
        List lista = new ArrayList();

        // The inner join leaves out materials whose ID_GRUPO has no ESTOQUE_GRUPO row. Sorting by
        // group id and then name keeps each group's materials together.
        String sql = " SELECT M.ID_MATERIAL, M.NOME, M.UNIDADE, G.ID_REAL, G.NOME  FROM ESTOQUE_MATERIAL M  INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO  ORDER BY M.ID_GRUPO, M.NOME ";

        Vector matriz = acesso.getMatrizPura(sql);
        // The maximum is size minus 1 because setProgress below takes zero-based indices; for 5
        // rows the bar runs from 0 to 4. With no rows it is set to -1 just before the early
        // return.
        progress.setMaxProgress(matriz.size()-1);

        if (matriz.size() == 0){
            return lista;
        }

            for (int i=0; i < matriz.size(); i++){
                    
                    progress.setProgress(i);

                    Object itm[] = (Object[]) matriz.get(i);                   
                                      
                            Tabela tab = new Tabela();

                        // Columns are read by position because the SELECT returns two NOME
                        // columns: index 1 is the material name and index 4 the group name. The
                        // code is ID_MATERIAL as text passed through Util.mascarar with the
                        // "###.####" pattern.
                        tab.setCodigo(Util.mascarar("###.####", Util.extrairStr(itm[0])));
                        tab.setNome(Util.extrairStr(itm[1]));
                        tab.setUnidade(Util.extrairStr(itm[2]));
                        // The group label is ID_REAL formatted with the "000" pattern, then a
                        // space, then the group name.
                        tab.setGrupo(Util.formatar("000", Integer.valueOf(Util.extrairInteiro(itm[3]))) + " " + Util.extrairStr(itm[4]));
                        lista.add(tab);
            
            }

            return lista;
    }

    
}
