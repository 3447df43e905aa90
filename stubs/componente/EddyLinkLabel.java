/* Stand-in for the maker's library class componente.EddyLinkLabel: a label used as a link (hand cursor, underlined while the mouse is over it); clicks reach the program's MouseListeners. */
package componente;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.SwingUtilities;

public class EddyLinkLabel extends javax.swing.JLabel {

    private boolean sobre;

    public EddyLinkLabel() {
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        setForeground(new Color(0, 51, 153));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                sobre = true;
                repaint();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                sobre = false;
                repaint();
            }
        });
    }

    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        setCursor(Cursor.getPredefinedCursor(b ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
    }

    /** A disabled link does not act: its clicks do not reach the listeners. */
    @Override
    protected void processMouseEvent(MouseEvent e) {
        if (isEnabled() || e.getID() == MouseEvent.MOUSE_ENTERED || e.getID() == MouseEvent.MOUSE_EXITED) {
            super.processMouseEvent(e);
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        String texto = getText();
        if (sobre && isEnabled() && texto != null && !texto.isEmpty() && !texto.startsWith("<html")) {
            FontMetrics fm = g.getFontMetrics(getFont());
            Insets ins = getInsets();
            Rectangle vista = new Rectangle(ins.left, ins.top, getWidth() - ins.left - ins.right, getHeight() - ins.top - ins.bottom);
            Rectangle icone = new Rectangle();
            Rectangle rTexto = new Rectangle();
            String mostrado = SwingUtilities.layoutCompoundLabel(this, fm, texto, getIcon(), getVerticalAlignment(), getHorizontalAlignment(),
                    getVerticalTextPosition(), getHorizontalTextPosition(), vista, icone, rTexto, getIconTextGap());
            int y = rTexto.y + fm.getAscent() + 1;
            g.setColor(getForeground());
            g.drawLine(rTexto.x, y, rTexto.x + fm.stringWidth(mostrado) - 1, y);
        }
    }
}
