/* Stand-in for the maker's library class eddydata.modelo.janela.DlgProgresso: a non-modal window with a message and a progress bar, shown while a report reads its rows. */
package eddydata.modelo.janela;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class DlgProgresso extends javax.swing.JDialog {

    private final JLabel label = new JLabel("Aguarde...");
    private final JProgressBar barra = new JProgressBar();
    private int ultimoPintado = -1;

    /** Owner frame, or null for none. */
    public DlgProgresso(java.awt.Frame owner) {
        super(owner, "Aguarde", false);
        montar();
        setLocationRelativeTo(owner);
    }

    /** Owner dialog; x, y move the window from its place centred on the owner. */
    public DlgProgresso(java.awt.Dialog owner, int x, int y) {
        super(owner, "Aguarde", false);
        montar();
        setLocationRelativeTo(owner);
        setLocation(getX() + x, getY() + y);
    }

    private void montar() {
        label.setFont(new Font("Dialog", Font.PLAIN, 11));
        barra.setStringPainted(true);
        JPanel corpo = new JPanel(new BorderLayout(0, 8));
        corpo.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        corpo.add(label, BorderLayout.NORTH);
        corpo.add(barra, BorderLayout.CENTER);
        getContentPane().add(corpo);
        corpo.setPreferredSize(new Dimension(340, 72));
        pack();
    }

    /** The message label. */
    public javax.swing.JLabel getLabel() {
        return label;
    }

    public void setMinProgress(int v) {
        barra.setMinimum(v);
    }

    public void setMaxProgress(int v) {
        barra.setMaximum(v);
    }

    public void setProgress(int v) {
        barra.setValue(v);
        // The caller usually works on the event thread, so the bar is painted right away,
        // once per percent.
        int pc = (int) (barra.getPercentComplete() * 100);
        if (pc != ultimoPintado && isShowing() && SwingUtilities.isEventDispatchThread()) {
            ultimoPintado = pc;
            getRootPane().paintImmediately(0, 0, getRootPane().getWidth(), getRootPane().getHeight());
        }
    }
}
