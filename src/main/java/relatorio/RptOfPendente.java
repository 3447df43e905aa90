/*
 * Fills an OF-based Jasper template from the rows RptOrdem.lerOrdens builds, with the órgão
 * header, user line and exercício as parameters, then shows or prints it. Subclasses change the
 * template through getModelo and add parameters through parametrosExtras. parametrosExtras runs
 * after the common puts, so a key it puts replaces a common one.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Component;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * OFs with delivery pending (Notificação ao Fornecedor): per OF the supplier, the items, the total
 * and the VENCIMENTO as delivery deadline. Takes columns 1-40 of the OF SQL.
 */
public class RptOfPendente {

    private Acesso acesso;
    private DlgProgresso progress;
    private String sql = "";
    private int exercicio;
    private String orgao;
    private String usuario;
    private String rodape;
    private Boolean ver_tela = true;

    public RptOfPendente(Acesso acesso, Boolean visualizar, String sql, int exercicio, String orgao, String usuario, String rodape, Component parent) {

        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.sql = sql;
        this.exercicio = exercicio;
        this.orgao = orgao;
        this.usuario = usuario;
        this.rodape = rodape;

        // The progress window shows from construction and is disposed only at the end of
        // exibirRelatorio.
        progress = RptOrdem.abrirProgresso(parent);
    }

    /**
     * Synchronized on the instance, so concurrent calls on one object run one after another over
     * the same progress window.
     */
    public synchronized void exibirRelatorio() {

        Map parametros = new HashMap();
        try {
            RptOrdem.parametrosOrgao(acesso, orgao, parametros);
        }
        catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // With an empty usuario the line holds only the date, without the " - " separator.
        String usuario_data = (usuario.equals("") ? "" : usuario + " - ") + Util.parseSqlToBrDate(new Date());

        // The SQL must return at least the 40 columns lerLinha reads; rows with more columns also
        // fill the extra fields.
        List lista = RptOrdem.lerOrdens(acesso.getMatrizPura(sql), progress);

        parametros.put("empresa", rodape);
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(exercicio));
        parametrosExtras(parametros);

        try
        {
            InputStream input = getClass().getResourceAsStream(getModelo());
            JasperPrint impressao = JasperFillManager.fillReport(input, parametros, new JRBeanCollectionDataSource(lista));

            RptOrdem.exibirOuImprimir(impressao, ver_tela, progress);
        }
        catch(Exception e)
        {
            JOptionPane.showMessageDialog(null,"Falha ao gerar relat\u00f3rio!","Erro",JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. "+ e);
        }

        // Runs after both a successful fill and a caught failure.
        progress.dispose();
    }

    /** The compiled template this report fills. */
    protected String getModelo() {
        return "/rpt/of_pendente.jasper";
    }

    /** Parameters a variant of this report adds. */
    protected void parametrosExtras(Map parametros) {
    }
}
