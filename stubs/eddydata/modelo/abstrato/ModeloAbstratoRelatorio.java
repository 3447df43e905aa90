/* Stand-in for the maker's library class eddydata.modelo.abstrato.ModeloAbstratoRelatorio: fills a compiled Jasper report with the subclass's parameters and data, then previews or prints it. */
package eddydata.modelo.abstrato;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

public abstract class ModeloAbstratoRelatorio {

    private final int qtdeRegistros;
    private final String jasper;
    private final Component parent;
    private DlgProgresso progresso;
    private int lidos;

    /** qtdeRegistros > 0 shows a progress bar of that size while the data is read. */
    public ModeloAbstratoRelatorio(int qtdeRegistros, String jasper, java.awt.Component parent) {
        this.qtdeRegistros = qtdeRegistros;
        this.jasper = jasper;
        this.parent = parent;
    }

    /** Fills the report; visualizar = true opens the viewer, false prints it. */
    public void emitir(boolean visualizar) throws Exception {
        InputStream entrada = getClass().getResourceAsStream(jasper);
        if (entrada == null) {
            throw new FileNotFoundException("Relatório não encontrado: " + jasper);
        }
        JasperPrint impressao;
        abrirProgresso();
        try {
            Map parametros = new HashMap();
            parametrosRelatorio(parametros);
            JRDataSource fonte = obterFonteDados();
            impressao = JasperFillManager.fillReport(entrada, parametros, fonte);
        } finally {
            entrada.close();
            if (progresso != null) {
                progresso.dispose();
                progresso = null;
            }
        }
        if (visualizar) {
            JasperViewer viewer = new JasperViewer(impressao, false);
            // The filter dialog that called it may be modal and still open.
            viewer.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
            viewer.setVisible(true);
        } else {
            JasperPrintManager.printReport(impressao, false);
        }
    }

    private void abrirProgresso() {
        lidos = 0;
        if (qtdeRegistros <= 0) {
            return;
        }
        Window janela = parent == null ? null : parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
        progresso = janela instanceof Dialog ? new DlgProgresso((Dialog) janela, 0, 0)
                : new DlgProgresso(janela instanceof Frame ? (Frame) janela : null);
        progresso.getLabel().setText("Preparando relatório...");
        progresso.setMinProgress(0);
        progresso.setMaxProgress(qtdeRegistros);
        progresso.setVisible(true);
    }

    /** One more row read. */
    protected void incrementarProgresso() {
        lidos++;
        if (progresso != null) {
            progresso.setProgress(lidos);
            // The rows are read on the event thread: paint the bar now.
            JComponent conteudo = (JComponent) progresso.getContentPane();
            conteudo.paintImmediately(0, 0, conteudo.getWidth(), conteudo.getHeight());
        }
    }

    protected abstract void parametrosRelatorio(java.util.Map parametros);

    protected abstract net.sf.jasperreports.engine.JRDataSource obterFonteDados();
}
