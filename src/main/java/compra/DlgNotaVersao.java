/*
 * Shows read-only release notes for the running version and up to twenty earlier ones, each loaded
 * from a text resource. It also shows the version string and the JVM's maximum heap in megabytes.
 * The constructor builds the widgets, swaps in a fresh styled document and then fills it, so
 * appendText writes into the document the pane displays. Versions are walked newest to oldest by
 * decrementing a private Versao copy, and a version with no readable resource is skipped silently.
 */
package compra;

import componente.HotkeyDialog;
import componente.Util;
import componente.Versao;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.WindowConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DlgNotaVersao extends HotkeyDialog {

    private DefaultStyledDocument doc;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel lblMemoria;
    private JLabel lblVersao;
    private JScrollPane scrlNotas;
    private JTextPane txtNotas;

    public DlgNotaVersao(JFrame principal) {
        super(principal, true);
        initComponents();

        lblVersao.setText("versão " + Global.versao.getVersao());
        txtNotas.scrollRectToVisible(new Rectangle(0, 0, 0, 0));
        centralizar();

        // A new document replaces the pane's default one. It must be in place before
        // preencherNotasVersao, because appendText writes to doc.
        doc = new DefaultStyledDocument(new StyleContext());
        txtNotas.setDocument(doc);
        preencherNotasVersao();

        // maxMemory is in bytes and dividing by 1024² gives a double, so 268435456 bytes shows as
        // "256.0Mb".
        lblMemoria.setText("Memória disponível: " + Runtime.getRuntime().maxMemory() / Math.pow(1024, 2) + "Mb");
    }

    /**
     * Loads /compra/notasversao/<number>.txt relative to this class. Any exception, such as a
     * missing file, yields null, so the caller skips that version.
     */
    private String lerNotaVersao(int versao) {
        String caminho = "/compra/notasversao/" + versao + ".txt";
        try {
            String saida = Util.lerTxt(caminho, getClass());
            return saida;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Appends at the current end of doc, so text appears in call order. BadLocationException is
     * rethrown unchecked.
     */
    private void appendText(String text, AttributeSet attr) {
        try {
            doc.insertString(doc.getLength(), text, attr);
        } catch (BadLocationException ex) {
            throw new RuntimeException(ex);
        }
    }

    private void preencherNotasVersao() {
        // Works on a new Versao built from the global parts, so the decrements below leave
        // Global.versao unchanged.
        Versao v = new Versao(Global.versao.getSistema(), Global.versao.getRevisao(), Global.versao.getCorrecao());
        // Runs 21 times: the current version plus the 20 before it in decrement order.
        for (int count = 0; count <= 20; count++) {
            String notaVersao = lerNotaVersao(v.getIntValue());
            if (notaVersao != null) {

                // Each found note gets a bold "Versão x" header and dashed rule, then the note
                // text in regular weight and a blank line.
                MutableAttributeSet attr = new SimpleAttributeSet();
                StyleConstants.setBold(attr, true);
                appendText("Versão " + v.getVersao(), attr);
                appendText("\n-------------------------------------------\n", attr);

                attr = new SimpleAttributeSet();
                StyleConstants.setBold(attr, false);
                appendText(notaVersao, attr);
                appendText("\n\n", attr);
            }
            // Steps back one version with borrowing. 3.5.01 goes to 3.5.00; on the next pass
            // correction -1 wraps to 99 and the revision drops, giving 3.4.99. A revision of 0
            // likewise wraps to 99 and lowers the system number.
            int correcao = v.getCorrecao() - 1;
            if (correcao == -1) {
                correcao = 99;
                int revisao = v.getRevisao() - 1;
                if (revisao == -1) {
                    revisao = 99;
                    v.setSistema(v.getSistema() - 1);
                }
                v.setRevisao(revisao);
            }
            v.setCorrecao(correcao);
        }
        // Moves the caret back to the start, so the pane opens on the newest note rather than at
        // the end of the inserted text.
        txtNotas.setCaretPosition(0);
    }

    /**
     * Lays out the icon and product name, the version and memory labels on one row, and the notes
     * pane filling the rest. The version and memory texts set here are placeholders that the
     * constructor overwrites.
     */
    private void initComponents() {

        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        lblVersao = new JLabel();
        scrlNotas = new JScrollPane();
        txtNotas = new JTextPane();
        lblMemoria = new JLabel();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Notas de versão");

        jLabel1.setIcon(new ImageIcon(getClass().getResource("/img/compra.png")));

        jLabel2.setText("Eddydata Compras");

        lblVersao.setText("versão 0.0.00");

        txtNotas.setEditable(false);
        txtNotas.setFont(new Font("DialogInput", 0, 11));
        scrlNotas.setViewportView(txtNotas);

        lblMemoria.setText("Memória disponível: 0Mb");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(scrlNotas, GroupLayout.DEFAULT_SIZE, 472, Short.MAX_VALUE)
                .add(layout.createSequentialGroup()
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(jLabel2)
                .add(layout.createSequentialGroup()
                .add(lblVersao)
                .addPreferredGap(LayoutStyle.RELATED, 178, Short.MAX_VALUE)
                .add(lblMemoria))))).addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(jLabel2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                .add(lblVersao)
                .add(lblMemoria)))
                .add(jLabel1)).addPreferredGap(LayoutStyle.RELATED)
                .add(scrlNotas, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)
                .addContainerGap()));

        pack();
    }
}
