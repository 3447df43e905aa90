/*
 * Builds the Materiais > Simples listing. The constructor stores the filters and shows a progress
 * window. exibirRelatorio gathers the header parameters, calls getRelatorio for the rows, fills a
 * Jasper template with them, then shows or prints the result through RptOrdem's shared helpers.
 * getRelatorio builds one SQL whose optional conditions and bound values must stay in the same
 * order, and maps each row into a Tabela bean. The progress window is disposed on each normal
 * return path of exibirRelatorio.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import compra.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Component;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * Materiais > Simples: flat list of ESTOQUE_MATERIAL filtered by tipo (1 material, 2 serviço),
 * unidade administrativa, grupo, destino, data de cadastro and finalidade (1 consumo próprio,
 * 2 distribuição gratuita); "" or 0 means all.
 */
public class RptMaterialLista {

    /**
     * One row of the listing as a JavaBean. The Jasper data source reads it through these getters,
     * so a field the template uses must keep its getter name.
     */
    public class Tabela {

        private String codigo;
        private String nome;
        private String unidade;
        private String grupo;
        private String destino;
        private String unidade_adm;
        private String data_cadastro;

        public String getCodigo() { return codigo; }
        public void setCodigo(String codigo) { this.codigo = codigo; }
        public String getNome() { return nome; }
        public void setNome(String nome) { this.nome = nome; }
        public String getUnidade() { return unidade; }
        public void setUnidade(String unidade) { this.unidade = unidade; }
        public String getGrupo() { return grupo; }
        public void setGrupo(String grupo) { this.grupo = grupo; }
        public String getDestino() { return destino; }
        public void setDestino(String destino) { this.destino = destino; }
        public String getUnidade_adm() { return unidade_adm; }
        public void setUnidade_adm(String unidade_adm) { this.unidade_adm = unidade_adm; }
        public String getData_cadastro() { return data_cadastro; }
        public void setData_cadastro(String data_cadastro) { this.data_cadastro = data_cadastro; }
    }

    private Acesso acesso;
    private DlgProgresso progress;
    private String orgao;
    private String rodape;
    private String usuario;
    private Boolean ver_tela = true;
    private int tipo;
    private String unidade;
    private String grupo;
    private String destino;
    private String dataInicial;
    private String dataFinal;
    /**
     * Finalidade filter: any value above zero is bound as FINALIDADE, and zero or less lists every
     * finalidade.
     */
    private int para;

    public RptMaterialLista(Acesso acesso, String orgao, int id_estoque, String rodape, String usuario, boolean visualizar, int tipo, String unidade, String grupo, String destino, String dataInicial, String dataFinal, int para, Component parent) {
        this.acesso = acesso;
        this.orgao = orgao;
        this.rodape = rodape;
        this.usuario = usuario;
        this.ver_tela = visualizar;
        this.tipo = tipo;
        // the dialog cuts "<id> - <nome>" to a fixed width: keep just the id
        this.unidade = unidade.replace("-", "").trim();
        // grupo and destino get the same hyphen removal. After it an empty string means no filter.
        // Otherwise they must be plain integers, because getRelatorio binds them with
        // Integer.parseInt.
        this.grupo = grupo.replace("-", "").trim();
        this.destino = destino.replace("-", "").trim();
        this.dataInicial = dataInicial;
        this.dataFinal = dataFinal;
        this.para = para;

        // The window becomes visible here, before any query runs. Constructing an instance without
        // calling exibirRelatorio leaves it showing.
        progress = RptOrdem.abrirProgresso(parent);
    }

    public void exibirRelatorio() {
        Map parametros = new HashMap();
        try {
            // A failure here is only logged. The report still fills, without the orgao and logo
            // parameters.
            RptOrdem.parametrosOrgao(acesso, orgao, parametros);
        }
        catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        String usuario_data = usuario + " - " + Util.parseSqlToBrDate(new Date());

        List lista;
        try {
            lista = getRelatorio();
        }
        catch (ParseException e) {
            progress.dispose();
            Util.mensagemAlerta("Data inválida!");
            return;
        }
        catch (SQLException e) {
            progress.dispose();
            Util.mensagemErro("Falha ao obter materiais. " + e.getMessage());
            return;
        }
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        parametros.put("empresa", rodape);
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        // Tipo 2 gives the services title; 1 and any other value give the materials title.
        parametros.put("titulo", tipo == 2 ? "Relação de Serviços" : "Relação de Materiais");
        parametros.put("periodo", "Cadastrados de " + dataInicial + " a " + dataFinal);

        try {
            InputStream input = getClass().getResourceAsStream("/rpt/material_lista.jasper");
            JasperPrint impressao = JasperFillManager.fillReport(input, parametros, ds);

            RptOrdem.exibirOuImprimir(impressao, ver_tela, progress);
        }
        catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Reached after both a successful fill and a caught fill failure, so the window closes
        // either way.
        progress.dispose();
    }

    public List getRelatorio() throws ParseException, SQLException {

        List lista = new ArrayList();

        SimpleDateFormat br = new SimpleDateFormat("dd/MM/yyyy");
        // Strict parsing rejects an impossible day, such as 31 in a 30-day month, instead of
        // rolling it into the next month. Such input reaches the ParseException path of
        // exibirRelatorio.
        br.setLenient(false);
        java.sql.Date inicio = new java.sql.Date(br.parse(dataInicial).getTime());
        java.sql.Date fim = new java.sql.Date(br.parse(dataFinal).getTime());

        // BETWEEN includes both ends, so rows registered on dataInicial and on dataFinal are
        // listed. The LEFT JOINs keep materials that have no group or destino.
        String sql = "SELECT M.ID_MATERIAL, M.NOME, M.UNIDADE, G.ID_REAL, G.NOME, D.NOME, M.ID_UNIDADE, M.DT_CADASTRO FROM ESTOQUE_MATERIAL M\n"
                + "LEFT JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO\n"
                + "LEFT JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = M.ID_DESTINO\n"
                + "WHERE M.TIPO = ? AND M.DT_CADASTRO BETWEEN ? AND ?";
        // Each optional condition appended here has a matching bind below, under the same test and
        // in the same order. The counter p depends on that; reordering either side binds values to
        // the wrong placeholders. ID_UNIDADE is bound as text, grupo and destino as integers.
        if (!unidade.equals(""))
            sql += " AND M.ID_UNIDADE = ?";
        if (!grupo.equals(""))
            sql += " AND M.ID_GRUPO = ?";
        if (!destino.equals(""))
            sql += " AND M.ID_DESTINO = ?";
        if (para > 0)
            sql += " AND M.FINALIDADE = ?";
        sql += "\nORDER BY M.NOME";

        PreparedStatement ps = acesso.getEddyConexao().prepareStatement(sql);
        try {
            int p = 1;
            ps.setInt(p++, tipo);
            ps.setDate(p++, inicio);
            ps.setDate(p++, fim);
            if (!unidade.equals(""))
                ps.setString(p++, unidade);
            if (!grupo.equals(""))
                ps.setInt(p++, Integer.parseInt(grupo));
            if (!destino.equals(""))
                ps.setInt(p++, Integer.parseInt(destino));
            if (para > 0)
                ps.setInt(p++, para);

            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                Tabela tab = new Tabela();
                tab.setCodigo(Util.mascarar("###.####", rs.getString(1)));
                tab.setNome(rs.getString(2));
                tab.setUnidade(rs.getString(3));
                // With no matching group the name column is null and grupo stays empty. Otherwise
                // ID_REAL is formatted with pattern 000, followed by a space and the group name.
                tab.setGrupo(rs.getString(5) == null ? "" : Util.formatar("000", Integer.valueOf(rs.getInt(4))) + " " + rs.getString(5));
                tab.setDestino(Util.extrairStr(rs.getString(6)));
                tab.setUnidade_adm(Util.extrairStr(rs.getString(7)));
                tab.setData_cadastro(Util.parseSqlToBrDate(rs.getDate(8)));
                lista.add(tab);
            }
        }
        finally {
            // Closing the statement also closes its result set, and finally runs it even when a
            // bind or fetch throws.
            ps.close();
        }

        return lista;
    }
}
