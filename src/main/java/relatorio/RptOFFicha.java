/*
 * Builds the purchase-order report for one ficha from a caller-supplied query and either shows it
 * in a viewer or prints it directly. The constructor stores the query, title and ficha number and
 * opens the progress dialog. exibirRelatorio then loads the body's name and crest, turns each
 * query row into a Tabela bean through getRelatorio, and adds the ficha's budget totals as
 * parameters before filling the compiled template. The progress dialog is disposed at the end of
 * exibirRelatorio.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import compra.Global;

import comum.Funcao;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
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

public class RptOFFicha {

    private Acesso acesso;
    private DlgProgresso progress;
    private String sql = "";
    private String titulo = "";
    /**
     * Ficha number kept as text; exibirRelatorio parses it as an int, so it must hold a valid int.
     */
    private String ficha = "";
    private Boolean ver_tela = true;

    // Construtor da classe
    public RptOFFicha(Acesso acesso, boolean visualizar, String sql, String titulo, String ficha, Component parent) {
        this.acesso = acesso;
        ver_tela = visualizar;
        this.sql = sql;
        this.titulo = titulo;
        this.ficha = ficha;
        // A Frame or Dialog parent owns the progress dialog; anything else, or null, gives an
        // unowned dialog.
        if (parent instanceof Frame) {
            progress = new DlgProgresso((Frame) parent);
        } else if (parent instanceof Dialog) {
            progress = new DlgProgresso((Dialog) parent, 0, 0);
        } else {
            progress = new DlgProgresso((Frame) null);
        }
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    @SuppressWarnings("unchecked")
    public void exibirRelatorio() {
        String orgao = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO"
                + " FROM CONTABIL_ORGAO"
                + " WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // Obtem o nome do orgao e o brasao
        EddyDataSource.Query qry = acesso.newQuery(sql);
        byte brasao_bytes[] = null;
        // A failed body lookup leaves orgao null and the crest empty, and the report is still
        // produced.
        try {
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        //Cria o parametro 'usuario e data' de emissao

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());

        // Busca dados das tabelas
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // Parametros do relatório
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.rodape);
        parametros.put("usuario_data", usuario_data);
        // The exercise is passed to this template as text.
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("titulo", titulo);

        // Parsed outside the try block, so a non-numeric ficha throws NumberFormatException out of
        // exibirRelatorio before the report is filled.
        int id_ficha = Integer.parseInt(ficha);
        // Only the first element of the returned array is used, as the budgeted amount.
        double vl_orcada[] = Funcao.getOrcadaDespesaCompra(acesso.getEddyConexao(), Global.Orgao.id, Global.exercicio, id_ficha);
        parametros.put("orcada", vl_orcada[0]);
        // Date text for the first day of the year after the exercise, with single quotes built
        // into the string.
        String data = "'" + (Global.exercicio + 1) + "-01-01'";
        double vl_reserva = Funcao.getReserva(acesso.getEddyConexao(), Global.Orgao.id, Global.exercicio, id_ficha, data, false, Global.validarDtHomologa);
        parametros.put("reserva", vl_reserva);
        double vl_compras = Funcao.getVlCompra(acesso, Global.Orgao.id, Global.exercicio, id_ficha);
        parametros.put("acumulado", vl_compras);
        // The remaining balance is budgeted minus reserved minus already bought; with 10000
        // budgeted, 2500 reserved and 4000 bought it is 3500.
        parametros.put("saldo_orcada", vl_orcada[0] - vl_reserva - vl_compras);

        // Gera o relatório
        JasperPrint impressao = null;
        try {
            InputStream input = getClass().getResourceAsStream("/rpt/OF_Ficha.jasper");

            // Tabela getters are matched to template fields by name, so renaming one changes what
            // the report can read.
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing; printReport with false prints
                // without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            // Template, fill and display failures all end here with a message box, and the dialog
            // is still disposed below.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();

    }

    //  Objeto de dados
    public List getRelatorio() {

        List lista = new ArrayList();

        // Preenche o vetor com dados do cursor
        Vector matriz = acesso.getMatrizPura(sql);

        // For n rows progress goes from 0 to n-1; an empty result returns an empty list before the
        // loop.
        progress.setMaxProgress(matriz.size() - 1);

        if (matriz.size() == 0) {
            return lista;
        }

        for (int i = 0; i < matriz.size(); i++) {
            progress.setProgress(i);
            // Row values are read by position, so the caller's SELECT must return at least nine
            // columns in this order: number, date, ficha, expense code, RCMS, name, subelement
            // code, subelement description and value.
            Object[] itm = (Object[]) ((Object[]) matriz.get(i));

            Tabela tab = new Tabela();

            tab.setNumero(Util.formatar("0000", itm[0]));
            tab.setData(Util.parseSqlToBrDate(itm[1]));
            tab.setFicha(Util.extrairStr(itm[2]));
            tab.setDespesa(Util.mascarar("#.#.##.##", Util.extrairStr(itm[3])));
            if (itm[4] != null) {
                // A null RCMS is shown as 0000 instead of being passed to the formatter.
                tab.setRcms(Util.formatar("0000", itm[4]));
            } else {
                tab.setRcms("0000");
            }
            tab.setNome(Util.extrairStr(itm[5]));
            // Keeps only the characters at indexes 6 and 7 of the subelement code and joins them
            // to its description with " - "; a code shorter than eight characters throws
            // StringIndexOutOfBoundsException, which propagates out of exibirRelatorio.
            tab.setSubelemento(Util.extrairStr(itm[6]).substring(6, 8) + " - " + Util.extrairStr(itm[7]));
            tab.setValor(Util.extrairDouble(itm[8]));

            lista.add(tab);
        }
        return lista;
    }

    /**
     * Bean for one order row, filled by getRelatorio and read by the report engine through its
     * getters.
     */
    public class Tabela {

        private String numero;
        private String data;
        private String ficha;
        private String despesa;
        private String rcms;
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

        public String getRcms() {
            return rcms;
        }

        public void setRcms(String rcms) {
            this.rcms = rcms;
        }
    }
}
