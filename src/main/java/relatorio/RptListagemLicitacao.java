/*
 * Builds a spreadsheet listing of procurement processes for one fiscal year and the organ in
 * Global.Orgao.id, either with their contracts or with the contract amendments (child contract
 * rows) started that year. The caller constructs the object, which shows a progress dialog at
 * once, and then calls exibirRelatorio. exibirRelatorio asks getRelatorio for a list of Tabela
 * beans, fills a compiled Jasper template with them and exports the result as an XLS file. In the
 * contract listing, getRelatorio calls getEmpenho four times per row to add commitment totals per
 * funding code. The progress dialog is shared by all three methods: updated while rows are read,
 * hidden after filling and disposed at the end.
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
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;

public class RptListagemLicitacao {
    
    private Acesso acesso;
    private DlgProgresso progress;
    private String exercicio;
    /**
     * Passed unchanged to the XLS exporter as OUTPUT_FILE_NAME, so it must be a value that
     * parameter accepts.
     */
    private Object outFileName;
    /**
     * 1 selects the contract listing; any other value selects the amendment listing, both for the
     * query and for the template and title.
     */
    private int modelo;
    
    /**
     * Opening the dialog here means it is visible before any query runs; update(getGraphics())
     * paints it immediately instead of waiting for a later repaint.
     */
    public RptListagemLicitacao(Acesso acesso, String exercicio, Object outFileName, int modelo, Component parent) {
        this.acesso = acesso;
        this.exercicio = exercicio;
        this.outFileName = outFileName;
        this.modelo = modelo;
        
        // The owner decides which DlgProgresso constructor is used; a parent that is neither a
        // Frame nor a Dialog, or null, gives an ownerless dialog.
        if (parent instanceof Frame) {
            progress = new DlgProgresso((Frame) parent);
        } else if (parent instanceof Dialog) {
            progress = new DlgProgresso((Dialog) parent, 0, 0);
        } else {
            progress = new DlgProgresso(null);
        }
        
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }
    
    /**
     * getRelatorio runs before the try block, so its exceptions are not caught here. Everything
     * from filling to exporting is inside the try, and any failure there ends in the error dialog.
     * progress.dispose() follows the try/catch, so it runs after both success and a caught
     * failure.
     */
    public void exibirRelatorio() {
        List lista = this.getRelatorio();
        // JRBeanCollectionDataSource reads each field through the bean getters, so template field
        // names must match Tabela property names.
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();
        JasperPrint impressao = null;
        try {
            InputStream input;
            // The same modelo test as in getRelatorio, so the template always matches the set of
            // Tabela fields that was filled.
            if (modelo == 1) {
                parametros.put("titulo", "LISTAGEM GERAL DE LICITAÇÕES E CONTRATOS DE "+exercicio);
                input = this.getClass().getResourceAsStream("/rpt/listagemLicitacao.jasper");
            } else {
                parametros.put("titulo", "LISTAGEM GERAL DE ADITIVOS DE "+exercicio);
                input = this.getClass().getResourceAsStream("/rpt/listagemLicitacaoAditivos.jasper");
            }
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            // Hidden once filling ends, before the export and the result dialog; it is only
            // disposed after the try/catch.
            progress.setVisible(false);
            
            JRXlsExporter exporter = new JRXlsExporter();
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, impressao);
            exporter.setParameter(JRXlsExporterParameter.IGNORE_PAGE_MARGINS, false);
            // These exporter flags compact the sheet by collapsing row spans and removing empty
            // rows and columns. IS_DETECT_CELL_TYPE writes numeric fields as numeric cells rather
            // than text.
            exporter.setParameter(JRXlsExporterParameter.IS_COLLAPSE_ROW_SPAN, true);
            exporter.setParameter(JRXlsExporterParameter.IS_WHITE_PAGE_BACKGROUND, false);
            exporter.setParameter(JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_COLUMNS, true);
            exporter.setParameter(JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS, true);
            exporter.setParameter(JRXlsExporterParameter.IS_DETECT_CELL_TYPE, true);
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outFileName);
            exporter.exportReport();
            
            JOptionPane.showMessageDialog(null, "Gerado com Sucesso", "Alerta", JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. "+e);
        }
        progress.dispose();
           
    }

    /**
     * Runs one query, chosen by modelo, and maps each result row to one Tabela in query order
     * (ORDER BY L.PROCESSO). The progress maximum is the row count. setProgress(i) runs before the
     * increment, so with 10 rows the bar shows 0 through 9 while rows are read.
     */
    public List getRelatorio() { 
        List lista = new ArrayList();
        
        if (modelo == 1) {

            // The LEFT JOINs keep processes that have no contract; their contract columns come
            // back null. ADITIVO sums VALOR, and VENCIMENTO takes the latest DT_TERMINO, over the
            // rows whose ID_PARENTE is this contract. A row qualifies when the process year is the
            // exercicio, or the contract id from the fifth character onward equals it (for example
            // "00152023" gives "2023"), or a top-level contract started that year. Contract ids
            // longer than 8 characters are excluded; rows with no contract are kept.
            String sql = "SELECT L.PROCESSO, L.DT_AB_ENVELOPES, L.ID_PROCESSO, L.OBJETO, \n" +
            "M.NOME, T.NOME AS TIPO, L.VL_ESTIMADO, L.VL_LICITADO, \n" +
            "COALESCE(C.DIRETORIA, C.NOVA_DIRETORIA) AS DIRETORIA, \n" +
            "C.ID_CONTRATO, C.VALOR, C.DT_INICIO, C.DT_TERMINO, \n" +
            "F.NOME AS CONTRATADO, (SELECT SUM(A.VALOR) \n" +
            "FROM CONTABIL_CONTRATO A WHERE A.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n" +
            "AND A.ID_PARENTE = C.ID_CONTRATO) AS ADITIVO, \n" +
            "(SELECT MAX(A.DT_TERMINO) \n" +
            "FROM CONTABIL_CONTRATO A WHERE A.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n" +
            "AND A.ID_PARENTE = C.ID_CONTRATO) AS VENCIMENTO \n" +
            "FROM LICITACAO_PROCESSO L \n" +
            "LEFT JOIN CONTABIL_CONTRATO C ON C.ID_PROCESSO = L.PROCESSO AND L.ID_ORGAO = C.ID_ORGAO \n" +
            "LEFT JOIN FORNECEDOR F ON F.ID_ORGAO = C.ID_ORGAO \n" +
            "AND F.ID_FORNECEDOR = C.ID_FORNECEDOR\n" +
            "LEFT JOIN LICITACAO_MODALIDADE M ON M.ID_MODALIDADE = L.ID_MODALIDADE \n" +
            "LEFT JOIN LICITACAO_MODALIDADE_TIPO T ON T.ID_MODALIDADE_TIPO = L.ID_MODALIDADE_TIPO\n" +
            "WHERE (L.ID_EXERCICIO = "+Util.quotarStr(exercicio)+"\n" +
            " OR SUBSTRING(C.ID_CONTRATO FROM 5 FOR 8) = "+Util.quotarStr(exercicio)+"\n" +
            " OR (EXTRACT(YEAR FROM C.DT_INICIO) = "+Util.quotarStr(exercicio)+" AND C.ID_PARENTE IS NULL))\n" +
            "AND L.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n" +
            "AND (CHAR_LENGTH(C.ID_CONTRATO) <= 8 OR C.ID_CONTRATO IS NULL) \n" +
            "ORDER BY L.PROCESSO";
            
            System.out.println(sql);
            EddyDataSource.Query qry = this.acesso.newQuery(sql);
            progress.setMaxProgress(qry.getRowCount());
            int i = 0;
            while (qry.next()) {
                progress.setProgress(i);
                i++;

                Tabela tab = new Tabela();
                tab.setProcesso(qry.getString("PROCESSO"));
                tab.setDtLicitacao(Funcao.getDataSqltoPadrao(qry.getString("DT_AB_ENVELOPES")));
                // Text columns that can be null, through the outer joins or empty data, are
                // checked before toUpperCase to avoid a NullPointerException; unchecked fields
                // stay null in the bean.
                if (qry.getString("NOME") != null)
                tab.setModalidade(qry.getString("NOME").toUpperCase());
                tab.setnLicitacao(Util.mascarar("####/####", qry.getString("ID_PROCESSO")));
                if (qry.getString("TIPO") != null)
                tab.setTipo(qry.getString("TIPO").toUpperCase());
                if (qry.getString("OBJETO") != null)
                tab.setObjeto(qry.getString("OBJETO").toUpperCase());
                tab.setPrevisto(qry.getDouble("VL_ESTIMADO"));
                tab.setVlFinalProcesso(qry.getDouble("VL_LICITADO"));
                if (qry.getString("DIRETORIA") != null)
                tab.setDestino(qry.getString("DIRETORIA").toUpperCase());
                tab.setContrato(Util.mascarar("####/####", qry.getString("ID_CONTRATO")));
                if (qry.getString("CONTRATADO") != null)
                tab.setContratado(qry.getString("CONTRATADO").toUpperCase());
                tab.setVlFinalContrato(qry.getDouble("VALOR"));
                tab.setDtContrato(Funcao.getDataSqltoPadrao(qry.getString("DT_INICIO")));
                tab.setVencimento(Funcao.getDataSqltoPadrao(qry.getString("DT_TERMINO")));
                // Funding codes "01", "02", "03" and "05" fill proprio, vincEstado, vincMunicipal
                // and vincUniao. Each call is a separate query, so N rows cost 4N extra round
                // trips. For a row with no contract, idContrato is null and the LIKE pattern
                // becomes the text "null%".
                tab.setProprio(this.getEmpenho(qry.getString("ID_CONTRATO"), "01"));
                tab.setVincEstado(this.getEmpenho(qry.getString("ID_CONTRATO"), "02"));
                tab.setVincMunicipal(this.getEmpenho(qry.getString("ID_CONTRATO"), "03"));
                tab.setVincUniao(this.getEmpenho(qry.getString("ID_CONTRATO"), "05"));
                tab.setAditivo(qry.getDouble("ADITIVO"));
                tab.setVencimentoUltimoAdt(Funcao.getDataSqltoPadrao(qry.getString("VENCIMENTO")));

                lista.add(tab);
            }
            
        } else {

            // C is the amendment row (ID_PARENTE not null) and CC its top-level parent contract.
            // VL_CONTRATO and DIRETORIA come from the parent, VL_ADITIVO and the dates from the
            // amendment. The INNER JOINs drop amendments that lack a matching process, parent or
            // supplier. The year filter uses the amendment's start date, not the process year.
            String sql = "SELECT L.PROCESSO, L.DT_AB_ENVELOPES, L.ID_PROCESSO, L.OBJETO,\n" +
            "M.NOME, T.NOME AS TIPO,\n" +
            "COALESCE(CC.DIRETORIA, CC.NOVA_DIRETORIA) AS DIRETORIA,\n" +
            "C.ID_CONTRATO, CC.VALOR AS VL_CONTRATO, C.VALOR AS VL_ADITIVO, C.DT_INICIO, C.DT_TERMINO,\n" +
            "F.NOME AS CONTRATADO, C.FINALIDADE\n" +
            "FROM LICITACAO_PROCESSO L \n" +
            "INNER JOIN CONTABIL_CONTRATO C ON C.ID_PROCESSO = L.PROCESSO \n" +
            "AND L.ID_ORGAO = C.ID_ORGAO\n" +
            "INNER JOIN CONTABIL_CONTRATO CC ON (L.ID_ORGAO = CC.ID_ORGAO \n" +
            "AND CC.ID_PARENTE IS NULL AND CC.ID_CONTRATO = C.id_parente)\n" +
            "INNER JOIN FORNECEDOR F ON F.ID_ORGAO = C.ID_ORGAO\n" +
            "AND F.ID_FORNECEDOR = C.ID_FORNECEDOR\n" +
            "LEFT JOIN LICITACAO_MODALIDADE M ON M.ID_MODALIDADE = L.ID_MODALIDADE\n" +
            "LEFT JOIN LICITACAO_MODALIDADE_TIPO T ON T.ID_MODALIDADE_TIPO = L.ID_MODALIDADE_TIPO\n" +
            "WHERE C.ID_PARENTE IS NOT NULL\n" +
            "AND L.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n" +
            "AND EXTRACT(YEAR FROM C.DT_INICIO) = "+Util.quotarStr(exercicio)+"\n" +
            "ORDER BY L.PROCESSO";
            
            System.out.println(sql);
            EddyDataSource.Query qry = this.acesso.newQuery(sql);
            progress.setMaxProgress(qry.getRowCount());
            int i = 0;
            while (qry.next()) {
                progress.setProgress(i);
                i++;

                // Only the amendment fields are filled here; previsto, vlFinalProcesso and the
                // four funding totals stay null.
                Tabela tab = new Tabela();
                tab.setProcesso(qry.getString("PROCESSO"));
                tab.setDtLicitacao(Funcao.getDataSqltoPadrao(qry.getString("DT_AB_ENVELOPES")));                
                if (qry.getString("NOME") != null)
                tab.setModalidade(qry.getString("NOME").toUpperCase());                
                tab.setnLicitacao(Util.mascarar("####/####", qry.getString("ID_PROCESSO")));
                if (qry.getString("DIRETORIA") != null)
                tab.setDestino(qry.getString("DIRETORIA").toUpperCase());
                if (qry.getString("OBJETO") != null)
                tab.setObjeto(qry.getString("OBJETO").toUpperCase());
                if (qry.getString("TIPO") != null)
                tab.setTipo(qry.getString("TIPO").toUpperCase());                
                tab.setContrato(Util.mascarar("####/####", qry.getString("ID_CONTRATO")));                
                if (qry.getString("CONTRATADO") != null)
                tab.setContratado(qry.getString("CONTRATADO").toUpperCase());
                tab.setVlFinalContrato(qry.getDouble("VL_CONTRATO"));
                if (qry.getString("FINALIDADE") != null)
                tab.setDescricaoAditivo(qry.getString("FINALIDADE").toUpperCase());                
                tab.setAditivo(qry.getDouble("VL_ADITIVO"));
                tab.setDtInicioAditivo(Funcao.getDataSqltoPadrao(qry.getString("DT_INICIO")));
                tab.setDtTerminoAditivo(Funcao.getDataSqltoPadrao(qry.getString("DT_TERMINO")));

                lista.add(tab);
            }
            
        }
        
        return lista;
    }
    
    /**
     * Sums commitments of types EMO and EOA for the current exercicio and organ. Only expense
     * records whose ID_APLICACAO starts with the two-character recurso count, and only commitments
     * whose ID_CONTRATO starts with idContrato. Because the match is a prefix, contract "00152023"
     * also matches any id beginning with "00152023". SUM over no rows is SQL NULL, and JDBC
     * getDouble returns 0 for it. A missing row or a query error also leaves 0, so the caller
     * can't tell failure from zero.
     */
    private double getEmpenho(String idContrato, String recurso) {
        double out = 0;

        String sql = "SELECT SUM(E.VALOR)\n" +
        "FROM CONTABIL_EMPENHO E \n" +
        "JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND F.ID_EXERCICIO = E.ID_EXERCICIO \n" +
        "AND F.ID_ORGAO = E.ID_ORGAO \n" +
        "WHERE E.TIPO_DESPESA IN ('EMO', 'EOA') \n" +
        "AND E.ID_EXERCICIO = "+Util.quotarStr(exercicio)+"\n" +
        "AND E.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n" +
        "AND SUBSTRING(F.ID_APLICACAO FROM 1 FOR 2) = "+Util.quotarStr(recurso)+"\n" +
        "AND E.ID_CONTRATO LIKE "+Util.quotarStr(idContrato+"%");

        ResultSet qry = this.acesso.getQuery(sql);
        try {
            if (qry.next())
                out = qry.getDouble(1);
            qry.getStatement().close();
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. "+e);
        }
        
        return out;
    }
    
    /**
     * A report row bean for both listings. Amounts use Double so that fields a listing doesn't
     * fill stay null rather than 0. Dates are held as the text returned by
     * Funcao.getDataSqltoPadrao.
     */
    public class Tabela {
        private String processo;
        private String dtLicitacao;
        private String modalidade;
        /**
         * The getter getnLicitacao exposes the bean property "nLicitacao", which is the name the
         * template field must use.
         */
        private String nLicitacao;
        private String destino;
        private String objeto;
        private String tipo;
        private String contrato;
        private String contratado;
        /**
         * previsto and vlFinalProcesso come from the process; vlFinalContrato is the contract
         * value, the parent contract's value in the amendment listing.
         */
        private Double previsto;
        private Double vlFinalProcesso;
        private Double vlFinalContrato;
        /**
         * In the contract listing this holds the sum of all amendments of the contract; in the
         * amendment listing it holds the single amendment's value.
         */
        private Double aditivo;
        /**
         * proprio and the three vinc fields are commitment totals per funding code from
         * getEmpenho, filled only in the contract listing.
         */
        private Double proprio;
        private Double vincUniao;
        private Double vincEstado;
        private Double vincMunicipal;
        /**
         * dtContrato, vencimento and vencimentoUltimoAdt are set only in the contract listing;
         * vencimentoUltimoAdt is the latest end date among the contract's amendments.
         */
        private String dtContrato;
        private String vencimento;
        private String vencimentoUltimoAdt;
        /**
         * descricaoAditivo and the two aditivo dates are set only in the amendment listing, from
         * the amendment's FINALIDADE, DT_INICIO and DT_TERMINO.
         */
        private String descricaoAditivo;
        private String dtInicioAditivo;
        private String dtTerminoAditivo;

        public String getProcesso() {
            return processo;
        }

        public void setProcesso(String processo) {
            this.processo = processo;
        }

        public String getDtLicitacao() {
            return dtLicitacao;
        }

        public void setDtLicitacao(String dtLicitacao) {
            this.dtLicitacao = dtLicitacao;
        }

        public String getModalidade() {
            return modalidade;
        }

        public void setModalidade(String modalidade) {
            this.modalidade = modalidade;
        }

        public String getnLicitacao() {
            return nLicitacao;
        }

        public void setnLicitacao(String nLicitacao) {
            this.nLicitacao = nLicitacao;
        }

        public String getDestino() {
            return destino;
        }

        public void setDestino(String destino) {
            this.destino = destino;
        }

        public String getObjeto() {
            return objeto;
        }

        public void setObjeto(String objeto) {
            this.objeto = objeto;
        }

        public String getTipo() {
            return tipo;
        }

        public void setTipo(String tipo) {
            this.tipo = tipo;
        }

        public String getContrato() {
            return contrato;
        }

        public void setContrato(String contrato) {
            this.contrato = contrato;
        }

        public String getContratado() {
            return contratado;
        }

        public void setContratado(String contratado) {
            this.contratado = contratado;
        }

        public Double getPrevisto() {
            return previsto;
        }

        public void setPrevisto(Double previsto) {
            this.previsto = previsto;
        }

        public Double getVlFinalProcesso() {
            return vlFinalProcesso;
        }

        public void setVlFinalProcesso(Double vlFinalProcesso) {
            this.vlFinalProcesso = vlFinalProcesso;
        }

        public Double getVlFinalContrato() {
            return vlFinalContrato;
        }

        public void setVlFinalContrato(Double vlFinalContrato) {
            this.vlFinalContrato = vlFinalContrato;
        }

        public Double getAditivo() {
            return aditivo;
        }

        public void setAditivo(Double aditivo) {
            this.aditivo = aditivo;
        }

        public Double getProprio() {
            return proprio;
        }

        public void setProprio(Double proprio) {
            this.proprio = proprio;
        }

        public Double getVincUniao() {
            return vincUniao;
        }

        public void setVincUniao(Double vincUniao) {
            this.vincUniao = vincUniao;
        }

        public Double getVincEstado() {
            return vincEstado;
        }

        public void setVincEstado(Double vincEstado) {
            this.vincEstado = vincEstado;
        }

        public Double getVincMunicipal() {
            return vincMunicipal;
        }

        public void setVincMunicipal(Double vincMunicipal) {
            this.vincMunicipal = vincMunicipal;
        }

        public String getDtContrato() {
            return dtContrato;
        }

        public void setDtContrato(String dtContrato) {
            this.dtContrato = dtContrato;
        }

        public String getVencimento() {
            return vencimento;
        }

        public void setVencimento(String vencimento) {
            this.vencimento = vencimento;
        }

        public String getVencimentoUltimoAdt() {
            return vencimentoUltimoAdt;
        }

        public void setVencimentoUltimoAdt(String vencimentoUltimoAdt) {
            this.vencimentoUltimoAdt = vencimentoUltimoAdt;
        }

        public String getDescricaoAditivo() {
            return descricaoAditivo;
        }

        public void setDescricaoAditivo(String descricaoAditivo) {
            this.descricaoAditivo = descricaoAditivo;
        }

        public String getDtInicioAditivo() {
            return dtInicioAditivo;
        }

        public void setDtInicioAditivo(String dtInicioAditivo) {
            this.dtInicioAditivo = dtInicioAditivo;
        }

        public String getDtTerminoAditivo() {
            return dtTerminoAditivo;
        }

        public void setDtTerminoAditivo(String dtTerminoAditivo) {
            this.dtTerminoAditivo = dtTerminoAditivo;
        }

    }
    
}
