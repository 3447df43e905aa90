/*
 * Builds a report of purchase-order items, grouped by administrative unit and material, and either
 * shows it in a viewer or sends it straight to the printer. The constructor opens the progress
 * dialog at once and builds the report title and the item query from the unit, its description,
 * the period and an optional extra condition; exibirRelatorio must then be called to run it.
 * exibirRelatorio reads the body's name and crest, calls getRelatorio to turn each query row into
 * a Tabela bean, and fills the compiled template with those beans and the header parameters.
 * getRelatorio runs one extra average-price query per row through getPrecoMedio, and the progress
 * dialog is disposed at the end of exibirRelatorio.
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
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptMateriaisOF {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Item query built by the constructor and run by getRelatorio; the local sql inside
     * exibirRelatorio shadows this field.
     */
    private String sql = "";
    private String titulo = "";
    /**
     * True shows the filled report in a viewer, false prints it with no print dialog.
     */
    private Boolean ver_tela = true;

    // Construtor da classe
    public RptMateriaisOF(Acesso acesso, Boolean visualizar, Component parent, String unidade, String descricao, String and, String periodo) {
        this.acesso = acesso;
        ver_tela = visualizar;

        // The progress dialog is owned by the parent window when it is a Frame or a Dialog; any
        // other component, or null, gives an unowned dialog.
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
        // Calling update with the dialog's own Graphics paints it immediately instead of waiting
        // for a later repaint.
        progress.update(progress.getGraphics());

        //TITULO + SQL
        if (unidade != null) {
            // With a unit code the title names the given description; without one the description
            // argument is ignored and the title covers all units.
            titulo = "UNIDADE: " + descricao + " - PERIODO: " + periodo;
        } else {
            titulo = "TODAS UNIDADES - PERIODO: " + periodo;
        }

        // getRelatorio reads this row by position, so indexes 0 to 8 must stay material id,
        // description, unit of measure, quantity, unit price, total, stock id, administrative unit
        // id and unit name. The left join keeps items with no catalog material, whose description
        // then falls back to the item's own text. Only orders of the current body that are not
        // deleted (EXCLUIDA 'N' or null) and items with a positive value are read.
        sql = "SELECT M.ID_MATERIAL, \n"
                + "case when M.NOME is null then CI.DESCRICAO else trim(M.NOME) end as DESCRICAO\n"
                + ", CI.UNIDADE, CI.QUANTIDADE, CI.VL_UNITARIO, CI.VALOR,  CI.ID_ESTOQUE, E.ID_UNIDADE, E.NOME \n"
                + "FROM COMPRA_ITEM  CI\n"
                + "INNER JOIN COMPRA C ON C.ID_COMPRA = CI.ID_COMPRA AND C.ID_ORGAO = CI.ID_ORGAO AND C.ID_EXERCICIO = CI.ID_EXERCICIO\n"
                + "left join ESTOQUE_MATERIAL M on M.ID_MATERIAL = CI.ID_MATERIAL\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = C.ID_FICHA AND C.ID_ORGAO = F.ID_ORGAO AND C.ID_EXERCICIO = F.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA\n"
                + "INNER JOIN CONTABIL_UNIDADE E ON E.ID_UNIDADE = F.ID_UNIDADE AND E.ID_EXERCICIO = F.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = E.ID_PARENTE AND E.ID_EXERCICIO = U.ID_EXERCICIO\n"
                + "INNER JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS AND R.ID_EXERCICIO = C.ID_EXERCICIO AND R.ID_ORGAO = C.ID_ORGAO\n"
                + "WHERE C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + "\nAND CI.VALOR > 0"
                + "\nAND (C.EXCLUIDA = 'N' or C.EXCLUIDA is NULL) ";

        // The unit filter is added only when a unit code was given, matching the title chosen
        // above.
        if (unidade != null) {
            sql += "\nAND E.ID_UNIDADE = " + Util.quotarStr(unidade);
        }

        // The extra condition is appended as is, with no separator added, so it must bring its own
        // leading whitespace and AND keyword; it goes in before ORDER BY, which has to stay last.
        if (and != null) {
            sql += and;
        }

        // Sorting by unit and then material keeps each unit's rows next to each other in the bean
        // list.
        sql += "\nORDER BY E.ID_UNIDADE, M.ID_MATERIAL";


    }

    @SuppressWarnings("unchecked")
    public synchronized void exibirRelatorio() {
        String orgao = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO"
                + " FROM CONTABIL_ORGAO"
                + " WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // Obtem o nome do orgao e o brasao
        EddyDataSource.Query qry = acesso.newQuery(sql);
        byte brasao_bytes[] = null;
        // If the body lookup fails, orgao stays null and the crest stays empty, but the report is
        // still generated.
        try {
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // An ImageIcon with no image set returns null from getImage, so the logo parameter is null
        // when the crest column is null.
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
        parametros.put("titulo", titulo);
        parametros.put("exercicio", Global.exercicio);
        // The following exercise is passed as a number, the current exercise plus one.
        parametros.put("exercicioSeguinte", (Global.exercicio + 1));


        // Gera o relatório
        JasperPrint impressao = null;
        try {
            InputStream input = getClass().getResourceAsStream("/rpt/listaOF_por_secr.jasper");
            // The bean data source exposes each Tabela getter as a report field, so getter names
            // must match the template's field names.
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing; printReport with false prints to
                // the default printer without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any failure while loading the template, filling it or showing it ends here with a
            // message box, and the dialog is still disposed below.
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
        // For n rows the bar runs from index 0 to n-1; with no rows the maximum becomes -1, but
        // the method returns before the loop uses it.
        progress.setMaxProgress(matriz.size() - 1);

        if (matriz.size() == 0) {
            return lista;
        }

        for (int i = 0; i < matriz.size(); i++) {
            progress.setProgress(i);
            Object[] itm = (Object[]) ((Object[]) matriz.get(i));

            Tabela tab = new Tabela();

            tab.setCodigo(Util.mascarar("###.####", Util.extrairStr(itm[0])));
            tab.setDescricao(Util.extrairStr(itm[1]));
            tab.setUnidade(Util.extrairStr(itm[2]));
            tab.setQuantidade(Util.extrairDouble(itm[3]));
            tab.setPrecoUnit(Util.extrairDouble(itm[4]));
            tab.setPrecoTotal(Util.extrairDouble(itm[5]));
            // The average price comes from a separate query per row, keyed by the raw, unmasked
            // material id and the stock id, so n rows cost n extra queries.
            tab.setPrecoMedio(getPrecoMedio(Util.extrairStr(itm[0]), Util.extrairInteiro(itm[6])));
            // The administrative unit text is the masked unit id, a space, and then the unit name.
            tab.setUnidadeAdmin(Util.mascarar("##.##.##", Util.extrairStr(itm[7])) + " " + Util.extrairStr(itm[8]));

            lista.add(tab);
        }
        return lista;
    }

    /**
     * Returns the weighted average unit price of one material in one stock for the current body
     * and exercise: the value sum divided by the quantity sum. Items worth 100 for 10 units and 50
     * for 10 units give 150 / 20 = 7.5. When the value sum is not positive, including when no rows
     * match and the sum is null, the query yields 0; an SQLException is logged and also gives 0.
     */
    private double getPrecoMedio(String idMaterial, int idEstoque) {
        try {
            String sql = "select case \n"
                    + "\t\twhen sum(VALOR) > 0 then (sum(VALOR) / sum(QUANTIDADE))\n"
                    + "\t\telse 0\n"
                    + "\t   end  from COMPRA_ITEM\n"
                    + "where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " and ID_EXERCICIO = " + Global.exercicio
                    + " and ID_MATERIAL = " + Util.quotarStr(idMaterial)
                    + " and ID_ESTOQUE = " + idEstoque;
            ResultSet rs = acesso.getEddyConexao().createEddyStatement().executeQuery(sql);
            rs.next();
            double vlMedio = rs.getDouble(1);
            // Closing the statement that produced the result set releases both of them.
            rs.getStatement().close();
            return vlMedio;
        } catch (SQLException ex) {
            Logger.getLogger(RptMateriaisOF.class.getName()).log(Level.SEVERE, null, ex);
            return 0.00;
        }
    }

    /**
     * Bean for one report row, filled only by getRelatorio and read by the report engine through
     * its getters; being an inner class, each instance needs an enclosing report.
     */
    public class Tabela {

        private String codigo;
        private String descricao;
        private String unidade;
        private String unidadeAdmin;
        private double quantidade;
        private double precoUnit;
        private double precoTotal;
        private double precoMedio;

        public String getCodigo() {
            return codigo;
        }

        public void setCodigo(String codigo) {
            this.codigo = codigo;
        }

        public String getDescricao() {
            return descricao;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        public double getQuantidade() {
            return quantidade;
        }

        public void setQuantidade(double quantidade) {
            this.quantidade = quantidade;
        }

        public double getPrecoUnit() {
            return precoUnit;
        }

        public void setPrecoUnit(double precoUnit) {
            this.precoUnit = precoUnit;
        }

        public double getPrecoTotal() {
            return precoTotal;
        }

        public void setPrecoTotal(double precoTotal) {
            this.precoTotal = precoTotal;
        }

        public double getPrecoMedio() {
            return precoMedio;
        }

        public void setPrecoMedio(double precoMedio) {
            this.precoMedio = precoMedio;
        }

        public String getUnidadeAdmin() {
            return unidadeAdmin;
        }

        public void setUnidadeAdmin(String unidadeAdmin) {
            this.unidadeAdmin = unidadeAdmin;
        }
    }
}
