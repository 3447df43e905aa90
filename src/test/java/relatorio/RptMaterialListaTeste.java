/*
 * Inserts GASOLINA and four materials that each differ from it in one field: registration date,
 * group, TIPO or FINALIDADE. It then runs the material list in two ways. The first goes through
 * DlgFiltrosMaterial, with a PostScript stream printer registered so that the direct print lands
 * in memory. The second calls RptMaterialLista with filters that must leave only GASOLINA.
 */
package relatorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import compra.BaseTeste;
import compra.DlgFiltrosMaterial;
import compra.Global;
import compra.Tela;
import componente.EddyFormattedTextField;
import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;
import javax.swing.AbstractButton;
import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.JasperPrint;
import org.junit.Before;
import org.junit.Test;

public class RptMaterialListaTeste extends BaseTeste {

    @Before
    public void inserirMateriais() throws Exception {
        exec("INSERT INTO ESTOQUE_GRUPO (ID_GRUPO, ID_REAL, NOME) VALUES (1, 1, 'COMBUSTIVEIS')");
        exec("INSERT INTO ESTOQUE_GRUPO (ID_GRUPO, ID_REAL, NOME) VALUES (2, 2, 'LIMPEZA')");
        // Parameters: code, name, group, TIPO, DT_CADASTRO and FINALIDADE, with UNIDADE fixed at
        // 'UN'.
        String sql = "INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, NOME, UNIDADE, ID_GRUPO, TIPO, DT_CADASTRO, FINALIDADE) VALUES (?, ?, 'UN', ?, ?, ?, ?)";
        exec(sql, "0010001", "GASOLINA", 1, 1, Date.valueOf("2024-02-01"), 1);
        exec(sql, "0010002", "ETANOL", 1, 1, Date.valueOf("2023-02-01"), 1);
        exec(sql, "0020001", "DETERGENTE", 2, 1, Date.valueOf("2024-02-01"), 1);
        exec(sql, "0010003", "LAVAGEM", 1, 2, Date.valueOf("2024-02-01"), 1);
        exec(sql, "0010004", "QUEROSENE", 1, 1, Date.valueOf("2024-02-01"), 2);
    }

    /** As the menu runs it: the "Simples" list goes straight to the printer. */
    @Test
    public void imprimeListaFiltrada() throws Exception {
        // Collects the bytes written by the stream print service.
        ByteArrayOutputStream impressora = new ByteArrayOutputStream();
        // a PostScript "printer" writing to memory (it has no "accepting jobs" state to check)
        DefaultJasperReportsContext.getInstance().setProperty("net.sf.jasperreports.awt.check.available.printers", "false");
        // Takes the first factory that turns a Pageable into PostScript and binds it to the
        // in-memory stream. Indexing [0] throws if the JDK offers no such factory.
        final PrintService servico = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript")[0].getPrintService(impressora);
        // Registers a lookup that offers the memory service for every flavor and as the default,
        // so the report's print can be sent there.
        PrintServiceLookup.registerServiceProvider(new PrintServiceLookup() {
            public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet atributos) {
                return new PrintService[]{servico};
            }

            public PrintService[] getPrintServices() {
                return new PrintService[]{servico};
            }

            // No multi-document services are offered.
            public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet atributos) {
                return new MultiDocPrintService[0];
            }

            public PrintService getDefaultPrintService() {
                return servico;
            }
        });

        DlgFiltrosMaterial dlg = new DlgFiltrosMaterial(acesso, Global.id_estoque, Global.Usuario.nome, Global.Orgao.id, Global.rodape, false);
        List<EddyFormattedTextField> datas = new ArrayList<EddyFormattedTextField>();
        // Collects the dialog's formatted fields in component order; the first two are used as the
        // date range.
        procurar(dlg.getContentPane(), EddyFormattedTextField.class, datas);
        datas.get(0).setText("01/01/2024");
        datas.get(1).setText("31/12/2024");
        Tela.achar(dlg.getContentPane(), AbstractButton.class, "F5 - Ok").doClick();
        assertTrue(mensagens.isEmpty());
        // ISO-8859-1 maps each byte to one char, so the PostScript header "%!PS" can be compared
        // as text, showing that the job reached the memory printer.
        assertTrue(new String(impressora.toByteArray(), "ISO-8859-1").startsWith("%!PS"));
    }

    /** The filters: serviço, grupo, data de cadastro and finalidade leave out the other rows. */
    @Test
    public void filtraMateriais() throws Exception {
        // The filters given here must leave GASOLINA as the only row; the 2024 range excludes
        // ETANOL, registered in 2023.
        new RptMaterialLista(acesso, Global.Orgao.id, Global.id_estoque, Global.rodape, Global.Usuario.nome, true,
                1, "", "1 - ", "", "01/01/2024", "31/12/2024", 1, null).exibirRelatorio();

        List<JasperPrint> impressoes = Tela.relatorios();
        assertEquals(1, impressoes.size());
        List<String> textos = Tela.textos(impressoes.get(0));
        assertTrue(textos.contains("GASOLINA"));
        // Material code '0010001' is printed as "001.0001".
        assertTrue(textos.contains("001.0001"));
        assertTrue(textos.contains("Total de itens: 1"));
        assertTrue(mensagens.isEmpty());
    }

    /**
     * Depth-first walk that adds every descendant of the given type, excluding the container
     * itself, in getComponents order. A match that is itself a container is searched as well.
     */
    static <T> void procurar(Container c, Class<T> tipo, List<T> achados) {
        for (Component f : c.getComponents()) {
            if (tipo.isInstance(f)) {
                achados.add(tipo.cast(f));
            }
            if (f instanceof Container) {
                procurar((Container) f, tipo, achados);
            }
        }
    }
}
