/* Helper of the plain stand-ins (not one of the maker's classes): lays a stand-in screen out as its name and a "Fechar" button. */
package comum;

import componente.Callback;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public final class TelaSubstituta {

    private TelaSubstituta() {
    }

    /** Panel: "Fechar" takes it out of its parent and runs the callback (the main window goes back to its dashboard). */
    public static void montar(final JPanel painel, String titulo, final Callback callback) {
        dispor(painel, titulo, () -> {
            if (painel.getParent() != null) {
                painel.getParent().remove(painel);
            }
            if (callback != null) {
                callback.acao();
            }
        });
    }

    /** Modal dialog: "Fechar" (or the window's close box) disposes it. */
    public static void montar(final JDialog dlg, String titulo) {
        dlg.setTitle(titulo);
        dlg.setModal(true);
        dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dispor((JPanel) dlg.getContentPane(), titulo, () -> dlg.dispose());
        dlg.setSize(460, 220);
        dlg.setLocationRelativeTo(dlg.getOwner());
    }

    /** The name at the top, the centre left free, "Fechar" at the bottom. */
    private static void dispor(JPanel painel, String titulo, Runnable fechar) {
        painel.setLayout(new BorderLayout());
        JLabel lblTitulo = new JLabel(titulo, SwingConstants.CENTER);
        lblTitulo.setFont(lblTitulo.getFont().deriveFont(Font.BOLD, 16f));
        lblTitulo.setBorder(BorderFactory.createEmptyBorder(24, 12, 24, 12));
        painel.add(lblTitulo, BorderLayout.NORTH);
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> fechar.run());
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btnFechar);
        painel.add(botoes, BorderLayout.SOUTH);
    }
}
