/*
 * Stand-in for the old swingx JXTitledPanel, which no registry serves in the form the main window
 * calls: a panel with a title bar painted from the dark to the light colour, over its content
 * container.
 */
package org.jdesktop.swingx;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JXTitledPanel extends JPanel {

    private Color escuro = new Color(0, 51, 153);
    private Color claro = new Color(153, 204, 255);
    private final JLabel titulo = new JLabel();
    private final JPanel conteudo = new JPanel();
    private final JPanel barra = new JPanel(new BorderLayout()) {
        @Override
        protected void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setPaint(new GradientPaint(0, 0, escuro, getWidth(), 0, claro));
            g2.fillRect(0, 0, getWidth(), getHeight());
        }
    };

    public JXTitledPanel() {
        super(new BorderLayout());
        titulo.setForeground(Color.WHITE);
        titulo.setBorder(BorderFactory.createEmptyBorder(3, 6, 3, 6));
        barra.add(titulo, BorderLayout.CENTER);
        add(barra, BorderLayout.NORTH);
        add(conteudo, BorderLayout.CENTER);
    }

    public void setTitle(String texto) {
        titulo.setText(texto);
    }

    public void setTitleFont(Font fonte) {
        titulo.setFont(fonte);
    }

    public void setTitleDarkBackground(Color cor) {
        escuro = cor;
        barra.repaint();
    }

    public void setTitleLightBackground(Color cor) {
        claro = cor;
        barra.repaint();
    }

    public Container getContentContainer() {
        return conteudo;
    }
}
