/* Stand-in for the maker's library class comum.modelo.FrmPrincipal: the main window, whose body shows either the default panel (dashboard) or one task panel with its title. */
package comum.modelo;


import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FrmPrincipal extends javax.swing.JFrame {

    private JPanel corpo;
    private JPanel corpoPadrao;

    /** parceiro: the licensed partner (no branding of its own here); titulo: the window title. */
    public FrmPrincipal(componente.Parceiro parceiro, String titulo) {
        super(titulo);
    }

    /** The container in which panels are shown. */
    public void setCorpo(javax.swing.JPanel corpo) {
        this.corpo = corpo;
    }

    /** The panel shown when no task panel is open. */
    public void setCorpoPadrao(javax.swing.JPanel corpoPadrao) {
        this.corpoPadrao = corpoPadrao;
    }

    /** Shows a task panel under a title bar, in place of whatever the body held. */
    public void exibirPanel(javax.swing.JPanel p, String titulo) {
        JLabel lblTitulo = new JLabel(titulo);
        lblTitulo.setFont(new Font("Dialog", Font.BOLD, 13));
        lblTitulo.setForeground(Color.WHITE);
        JPanel barra = new JPanel(new BorderLayout());
        barra.setBackground(new Color(0, 51, 153));
        barra.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
        barra.add(lblTitulo, BorderLayout.CENTER);

        JPanel moldura = new JPanel(new BorderLayout());
        moldura.add(barra, BorderLayout.NORTH);
        moldura.add(p, BorderLayout.CENTER);
        p.setVisible(true);
        trocarCorpo(moldura);
        p.requestFocusInWindow();
    }

    /** Back to the default body. */
    public void exibirCorpoPadrao() {
        trocarCorpo(corpoPadrao);
    }

    private void trocarCorpo(JPanel novo) {
        if (corpo == null || novo == null) {
            return;
        }
        corpo.removeAll();
        if (corpo.getLayout() instanceof BorderLayout) {
            corpo.add(novo, BorderLayout.CENTER);
        } else {
            corpo.add(novo);
        }
        corpo.revalidate();
        corpo.repaint();
    }

    /** Centres the window on the screen. */
    public void centralizar() {
        setLocationRelativeTo(null);
    }
}
