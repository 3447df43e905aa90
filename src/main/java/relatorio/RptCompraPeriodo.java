/*
 * Builds and shows or prints a JasperReports list of materials from a SQL query supplied by the
 * caller. The constructor stores its inputs and opens a progress dialog at once. exibirRelatorio
 * then reads the organ's name and crest for the header and calls getRelatorio, which turns each
 * result row into a Tabela bean and advances the same dialog. It fills "/rpt/compraPeriodo.jasper"
 * with those beans and parameters, and disposes the dialog. Call the constructor first and
 * exibirRelatorio once.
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
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptCompraPeriodo {
    private Acesso acesso;
    /**
     * getRelatorio runs this SQL unchanged, and its result must have the columns ID_MATERIAL,
     * QTDE, UNIDADE and MATERIAL.
     */
    private String cmd = "";
    private String periodo = "";
    private String grupo = "";
    private DlgProgresso progress;
    /**
     * When true the report opens in a viewer window; when false it goes straight to the printer
     * with no print dialog.
     */
    private boolean ver_tela = true;

    public RptCompraPeriodo(Acesso a, Boolean visualizar, String sql, String periodo, String grupo, Component parent) {
        acesso = a;
        // visualizar is a Boolean unboxed into a boolean here, so a null argument throws
        // NullPointerException.
        ver_tela = visualizar;
        cmd = sql;
        this.periodo = periodo;
        this.grupo = grupo;
        // The type of parent decides which DlgProgresso constructor is used; anything other than a
        // Frame or Dialog, null included, gets a dialog with a null owner.
        if (parent instanceof Frame) {
            progress = new DlgProgresso((java.awt.Frame) parent);
        } else if (parent instanceof Dialog) {
            progress = new DlgProgresso((java.awt.Dialog) parent, 0, 0);
        } else {
            progress = new DlgProgresso(null);
        }
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces the dialog to paint now, so its label shows before the queries that follow block
        // the same thread.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        String orgao = null;
        // Of the five columns selected, only column 1 (name) and column 2 (crest bytes) are read
        // below.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

        // If there is no row or the read fails, the exception is printed and ignored, and the
        // report gets a null organ name and no crest.
        try {
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // With no bytes the icon stays empty, so the "brasao" parameter is null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Gives "<user name> - <today>", with the date formatted by Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());

        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        // These keys must match the parameter names inside the compiled report, and "empresa" is
        // always empty.
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", "");
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("periodo", periodo);
        parametros.put("grupo", grupo);

        JasperPrint impressao = null;
        try {
            // If the resource is missing, fillReport fails, and the catch below shows the error
            // message.
            InputStream input = this.getClass().getResourceAsStream("/rpt/compraPeriodo.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // Only the print path hides the dialog before printing; in the viewer path it
                // stays up until the dispose below.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Runs after both success and a caught failure, because the catch block does not return.
        progress.dispose();
    }

    public List getRelatorio() {
        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(cmd);
        // The bar's maximum is the row count, and the loop sets progress from 0 up to count - 1.
        progress.setMaxProgress(qry.getRowCount());
        // No rows gives an empty list, so the report is filled with no detail lines.
        if (qry.getRowCount() == 0) {
            return lista;
        }

        Tabela tab;
        int i = 0;
        while (qry.next()) {
            progress.setProgress(i);
            i++;
            tab = new Tabela();
            // The material id is formatted with Util.mascarar and the mask "###.####" before it is
            // stored.
            tab.setCodigo(Util.mascarar("###.####", qry.getString("ID_MATERIAL")));
            tab.setQtde(qry.getDouble("QTDE"));
            tab.setUnidade(qry.getString("UNIDADE"));
            tab.setDiscriminacao(qry.getString("MATERIAL"));
            lista.add(tab);
        }

        return lista;
    }

    /**
     * JRBeanCollectionDataSource reads these beans through their getters, so the report's field
     * names must be codigo, qtde, unidade and discriminacao.
     */
    public class Tabela {

        private String codigo;
        private double qtde;
        private String unidade;
        private String discriminacao;
        
        public String getCodigo() {
            return codigo;
        }

        public void setCodigo(String codigo) {
            this.codigo = codigo;
        }

        public double getQtde() {
            return qtde;
        }

        public void setQtde(double qtde) {
            this.qtde = qtde;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        public String getDiscriminacao() {
            return discriminacao;
        }

        public void setDiscriminacao(String discriminacao) {
            this.discriminacao = discriminacao;
        }

    }
}
