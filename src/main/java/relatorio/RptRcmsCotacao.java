/*
 * Builds a supplier price-quotation report with JasperReports, then shows it in a viewer or sends
 * it straight to the printer. The constructor opens a progress dialog. exibirRelatorio reads the
 * organ's name, crest and address and calls getRelatorio, which runs the caller's query plus two
 * more queries per row to build Tabela beans. Each Tabela holds up to seven supplier/value pairs
 * and a list of Credor beans. CredorDataSource feeds the Tabela list to the compiled template, and
 * a nested bean data source feeds the supplier sub-report.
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

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptRcmsCotacao {

    /**
     * Database access used for the organ lookup, the caller's query and the two per-row queries in
     * getRelatorio.
     */
    private Acesso               acesso;
    /**
     * Template parameters filled in exibirRelatorio; the map is an instance field, so values from
     * an earlier call stay until overwritten.
     */
    private Map                  parametros = new HashMap();
    /**
     * Progress dialog created and shown by the constructor and disposed at the end of
     * exibirRelatorio.
     */
    private DlgProgresso         progress;
    /**
     * When true the filled report opens in a viewer; when false it goes to the printer without a
     * print dialog.
     */
    private boolean              ver_tela;
    /**
     * Caller-supplied SQL. getRelatorio reads columns 0 and 1 as und and nome, and uses columns 2,
     * 3 and 4 as the material, stock and RCMS ids in its sub-queries.
     */
    private String               cmd;

    /** Construtor */
    public RptRcmsCotacao(Acesso acesso, boolean visualizar, String cmd) {
        // Construction already puts the progress dialog on screen, before any report work starts.
        this.acesso = acesso;
        this.ver_tela = visualizar;
        progress = new DlgProgresso(null);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once instead of waiting for a repaint event, so the label shows
        // while the blocking work that follows runs.
        progress.update(progress.getGraphics());
        this.cmd = cmd;
    }

    /** Exibe o relatório */
    public synchronized void exibirRelatorio() {

        //Obtem dados do orgao
        String cidade = null, endereco = null, setor = null, estado = null, orgao = null;
        // Only the organ id is quoted with Util.quotarStr; the rest of the statement is fixed
        // text.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO " + "FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        byte[] brasao_bytes = null;

        try {
            // The result of next() is not checked. Any failure in these reads is only logged, and
            // the report still runs with whichever of these fields were set, the rest staying
            // null.
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);
        } catch(Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // With no crest bytes the icon keeps no image, so getImage() returns null and the logo
        // parameter is null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

        //Usuario e data de emissão
        String usuario_data = Global.Usuario.nome + " - ";
        // The line reads as the user name, a dash and today's date formatted by
        // Util.parseSqlToBrDate.
        usuario_data += Util.parseSqlToBrDate(new Date());

        //Obtem dados do relatorio
        List lista = getRelatorio();
        //Preenche o data source
        CredorDataSource ds = new CredorDataSource(lista);

        //Preenche os parametros
        parametros.put("orgao", orgao);
        // The crest is passed as an AWT Image, not as raw bytes.
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.rodape);
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        //Imprime o relatório
        JasperPrint impressao = null;
        try {
            // The compiled template is loaded from the classpath. If it is absent the stream is
            // null, fillReport fails, and the catch below shows the error dialog.
            InputStream input = this.getClass().getResourceAsStream("/rpt/rcms_cotacao.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if (ver_tela) {
                // Passing false means closing the viewer window does not exit the application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing; in the viewer branch it stays up
                // until the dispose below.
                progress.setVisible(false);
                // false means printing goes directly to the default printer without showing a
                // print dialog.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch(Exception e) {
            // Fill, view and print errors all end here: the user sees a generic message and only
            // the console gets the cause.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached after success and after a caught failure alike.
        progress.dispose();
    }

    /**
     * Returns one Tabela per row of cmd, in query order, each with its quoted values and its list
     * of registered suppliers.
     */
    public List getRelatorio() {

        List lista = new ArrayList();
        Vector qry_mat = acesso.getMatrizPura(cmd);
        for (int x = 0; x < qry_mat.size(); x++) {


            // A fresh list per row, so each Tabela gets its own supplier list.
            ArrayList array_credor = new ArrayList();
            Object[] itm_mat = (Object[])qry_mat.get(x);
            Tabela tab = new Tabela();
            tab.setUnd(Util.extrairStr(itm_mat[0]));

            tab.setNome(Util.extrairStr(itm_mat[1]));

            // The material id is quoted, while the stock and RCMS ids and the exercise are
            // concatenated as bare numbers. Each result row is a supplier id and that supplier's
            // quoted value.
            String sql = "SELECT ID_FORNECEDOR, FI.VALOR\n" +
                           "FROM RCMS_ITEM RI\n" +
                           "INNER JOIN RCMS_FORNECE_ITEM FI ON FI.ID_REGRCMS = RI.ID_REGRCMS\n" +
                           "WHERE RI.ID_MATERIAL = " + Util.quotarStr(Util.extrairStr(itm_mat[2])) + " AND RI.ID_ESTOQUE = " + Util.extrairStr(itm_mat[3]) + " AND RI.ID_RCMS = " + Util.extrairStr(itm_mat[4]) + " AND RI.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND RI.ID_EXERCICIO = " + Global.exercicio;
             // The order rows come back in decides which slot (0 to 6) each supplier's quote
             // takes.
             Vector qry_item = acesso.getMatrizPura(sql);
             
            // With three quotes, slots 0 to 2 are filled; credor3..6 stay null and valor3..6 stay
            // 0.0.
            for (int y = 0; y < qry_item.size(); y++) {
                setCampos(y, tab, qry_item);
            }
            
            // The LEFT JOIN keeps RCMS suppliers with no matching FORNECEDOR row for the same
            // organ; their id, name and CNPJ come back null.
            sql = "SELECT F.ID_FORNECEDOR, F.NOME, F.CPF_CNPJ\n" +
                           "FROM RCMS_FORNECEDOR RF\n" +
                           "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = RF.ID_FORNECEDOR AND F.ID_ORGAO = RF.ID_ORGAO\n" +
                           "WHERE RF.ID_RCMS = "+ Util.extrairStr(itm_mat[4]) + " AND RF.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND RF.ID_EXERCICIO = " + Global.exercicio;
                Vector subrpt = acesso.getMatrizPura(sql);
                 for (int j = 0; j < subrpt.size(); j++){
                    Object itm_c[] = (Object[])subrpt.get(j);

                    Credor tb = new Credor();
                    tb.setId_fornecedor(Util.extrairStr(itm_c[0]));
                    tb.setNome(Util.extrairStr(itm_c[1]));
                    tb.setCnpj(Util.extrairStr(itm_c[2]));
                    array_credor.add(tb);
                }
               // The list is set even when empty, so the sub-report gets an empty collection
               // rather than null.
               tab.setCredor(array_credor);
            
            lista.add(tab);
        }

        return lista;
    }

    /**
     * id is the row's position in qry and selects which numbered credor/valor pair receives column
     * 0 (supplier id) and column 1 (value).
     */
    private void setCampos(int id, Tabela tab, Vector qry) {

        // Only the first seven quotation rows are copied into the bean, as credor0..6 and
        // valor0..6; any further rows are ignored, and unused slots stay null and 0.0.
        if (id == 0) {
            tab.setCredor0(Util.extrairStr(((Object[])qry.get(id))[0]));
            tab.setValor0(Util.extrairDouble(((Object[])qry.get(id))[1]));
        } else if (id == 1) {
            tab.setCredor1(Util.extrairStr(((Object[])qry.get(id))[0]));
            tab.setValor1(Util.extrairDouble(((Object[])qry.get(id))[1]));
        } else if (id == 2) {
            tab.setCredor2(Util.extrairStr(((Object[])qry.get(id))[0]));
            tab.setValor2(Util.extrairDouble(((Object[])qry.get(id))[1]));
        } else if (id == 3) {
            tab.setCredor3(Util.extrairStr(((Object[])qry.get(id))[0]));
            tab.setValor3(Util.extrairDouble(((Object[])qry.get(id))[1]));
        } else if (id == 4) {
            tab.setCredor4(Util.extrairStr(((Object[])qry.get(id))[0]));
            tab.setValor4(Util.extrairDouble(((Object[])qry.get(id))[1]));
        } else if (id == 5) {
            tab.setCredor5(Util.extrairStr(((Object[])qry.get(id))[0]));
            tab.setValor5(Util.extrairDouble(((Object[])qry.get(id))[1]));
        } else if (id == 6) {
            tab.setCredor6(Util.extrairStr(((Object[])qry.get(id))[0]));
            tab.setValor6(Util.extrairDouble(((Object[])qry.get(id))[1]));
        }
    }

    /** Bean que alimenta o relatório */
    public class Tabela {
        private String und;
        private String nome;
        private double valor0;
        private double valor1;
        private double valor2;
        private double valor3;
        private double valor4;
        private double valor5;
        private double valor6;
        private String credor0;
        private String credor1;
        private String credor2;
        private String credor3;
        private String credor4;
        private String credor5;
        private String credor6;
        /**
         * Credor beans for the sub-report, handed over through a JRBeanCollectionDataSource.
         */
        private ArrayList credor;

        public ArrayList getCredor() {
            return credor;
        }

        public void setCredor(ArrayList val){
            this.credor = val;
        }
        public String getUnd() {
            return und;
        }

        public void setUnd(String und) {
            this.und = und;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public double getValor0() {
            return valor0;
        }

        public void setValor0(double valor0) {
            this.valor0 = valor0;
        }

        public double getValor1() {
            return valor1;
        }

        public void setValor1(double valor1) {
            this.valor1 = valor1;
        }

        public double getValor2() {
            return valor2;
        }

        public void setValor2(double valor2) {
            this.valor2 = valor2;
        }

        public double getValor3() {
            return valor3;
        }

        public void setValor3(double valor3) {
            this.valor3 = valor3;
        }

        public double getValor4() {
            return valor4;
        }

        public void setValor4(double valor4) {
            this.valor4 = valor4;
        }

        public double getValor5() {
            return valor5;
        }

        public void setValor5(double valor5) {
            this.valor5 = valor5;
        }

        public double getValor6() {
            return valor6;
        }

        public void setValor6(double valor6) {
            this.valor6 = valor6;
        }

        public String getCredor0() {
            return credor0;
        }

        public void setCredor0(String credor0) {
            this.credor0 = credor0;
        }

        public String getCredor1() {
            return credor1;
        }

        public void setCredor1(String credor1) {
            this.credor1 = credor1;
        }

        public String getCredor2() {
            return credor2;
        }

        public void setCredor2(String credor2) {
            this.credor2 = credor2;
        }

        public String getCredor3() {
            return credor3;
        }

        public void setCredor3(String credor3) {
            this.credor3 = credor3;
        }

        public String getCredor4() {
            return credor4;
        }

        public void setCredor4(String credor4) {
            this.credor4 = credor4;
        }

        public String getCredor5() {
            return credor5;
        }

        public void setCredor5(String credor5) {
            this.credor5 = credor5;
        }

        public String getCredor6() {
            return credor6;
        }

        public void setCredor6(String credor6) {
            this.credor6 = credor6;
        }
    }

    /** Bean que alimenta o sub-relatório de fornecedores */
    public class Credor {
        private String id_fornecedor;
        private String nome;
        private String cnpj;

        public String getId_fornecedor() {
            return id_fornecedor;
        }

        public void setId_fornecedor(String id_fornecedor) {
            this.id_fornecedor = id_fornecedor;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public String getCnpj() {
            return cnpj;
        }

        public void setCnpj(String cnpj) {
            this.cnpj = cnpj;
        }
    }

    /** Classe que alimenta o relatorio atraves do datasource */
    public class CredorDataSource implements JRDataSource {

        /**
         * Tabela beans in the order getRelatorio produced them; the list is read as it is and
         * never changed here.
         */
        private List itens;
        /**
         * Cursor starting before the first row. With two items, next() returns true, true, then
         * false.
         */
        private int i = -1;

        public CredorDataSource(List arrayitens) {
            this.itens = arrayitens;
        }

        public boolean next() throws JRException {
            i++;
            return (i < itens.size());
        }

        public Object getFieldValue(JRField campo) throws JRException {

            // Valid only after next() has returned true; before that i is -1 and get fails.
            Tabela pg = (Tabela)itens.get(i);

            if ("und".equals(campo.getName())) {
                return pg.getUnd();
            } else if ("nome".equals(campo.getName())) {
                return pg.getNome();
            } else if ("valor0".equals(campo.getName())) {
                // The primitive double is autoboxed to Double, so an unused slot reports 0.0,
                // never null.
                return pg.getValor0();
            } else if ("valor1".equals(campo.getName())) {
                return pg.getValor1();
            } else if ("valor2".equals(campo.getName())) {
                return pg.getValor2();
            } else if ("valor3".equals(campo.getName())) {
                return pg.getValor3();
            } else if ("valor4".equals(campo.getName())) {
                return pg.getValor4();
            } else if ("valor5".equals(campo.getName())) {
                return pg.getValor5();
            } else if ("valor6".equals(campo.getName())) {
                return pg.getValor6();
            } else if ("credor0".equals(campo.getName())) {
                return pg.getCredor0();
            } else if ("credor1".equals(campo.getName())) {
                return pg.getCredor1();
            } else if ("credor2".equals(campo.getName())) {
                return pg.getCredor2();
            } else if ("credor3".equals(campo.getName())) {
                return pg.getCredor3();
            } else if ("credor4".equals(campo.getName())) {
                return pg.getCredor4();
            } else if ("credor5".equals(campo.getName())) {
                return pg.getCredor5();
            } else if ("credor6".equals(campo.getName())) {
                return pg.getCredor6();
            } else if ("cotacao_credor".equals(campo.getName())) {
                // A new bean data source is built on each request, so every detail row's
                // sub-report reads that row's supplier list from the start.
                return new JRBeanCollectionDataSource(pg.getCredor());
            }
            // Any field name not listed above yields null.
            return null;
        }
    }
}
