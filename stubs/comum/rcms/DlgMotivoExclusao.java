/* Stand-in for the maker's library class comum.rcms.DlgMotivoExclusao: asks why an RCMS is removed, marks it removed with that reason and reports it. */
package comum.rcms;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;
import eddydata.modelo.tabela.EddyTableModel;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DlgMotivoExclusao extends javax.swing.JDialog {

    private final JTextArea txtMotivo = new JTextArea(5, 40);
    private boolean removido;

    /**
     * The reason goes to RCMS.JUSTIFICATIVA_ADM (the grid's "Motivo exclusão" column, which the
     * program's own recovery clears) with EXCLUIDA = 'S'.
     */
    public DlgMotivoExclusao(final Acesso acesso, final String idRcms, final EddyTableModel modelo, final int linha, final String orgao,
            final int exercicio, final Callback callback) {
        super((java.awt.Frame) null, "Remover RCMS " + idRcms, true);
        txtMotivo.setLineWrap(true);
        txtMotivo.setWrapStyleWord(true);
        JButton btnRemover = new JButton("Remover");
        btnRemover.addActionListener(e -> {
            String motivo = txtMotivo.getText().trim();
            if (motivo.isEmpty()) {
                Util.mensagemAlerta("Informe o motivo da exclusão!");
                return;
            }
            if (motivo.length() > 500) {
                motivo = motivo.substring(0, 500);
            }
            if (remover(acesso, idRcms, orgao, exercicio, motivo)) {
                removido = true;
                atualizarGrade(modelo, linha, motivo);
                dispose();
            }
        });
        JButton btnCancelar = new JButton("Cancelar");
        btnCancelar.addActionListener(e -> dispose());
        JPanel corpo = new JPanel(new BorderLayout(0, 6));
        corpo.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        corpo.add(new JLabel("Motivo da exclusão:"), BorderLayout.NORTH);
        corpo.add(new JScrollPane(txtMotivo), BorderLayout.CENTER);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btnRemover);
        botoes.add(btnCancelar);
        add(corpo, BorderLayout.CENTER);
        add(botoes, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                if (callback != null) {
                    callback.aposRemover(removido);
                }
            }
        });
        pack();
        setLocationRelativeTo(null);
    }

    private boolean remover(Acesso acesso, String idRcms, String orgao, int exercicio, String motivo) {
        EddyConnection c = acesso.novaTransacao();
        try (PreparedStatement ps = c.prepareStatement("UPDATE RCMS SET EXCLUIDA = 'S', JUSTIFICATIVA_ADM = ? "
                + "WHERE ID_RCMS = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ?")) {
            ps.setString(1, motivo);
            ps.setInt(2, Integer.parseInt(idRcms.trim()));
            ps.setInt(3, exercicio);
            ps.setString(4, orgao);
            ps.executeUpdate();
            c.commit();
            return true;
        } catch (SQLException ex) {
            Util.erro("Falha ao remover a RCMS.", ex);
            return false;
        } finally {
            try {
                c.close();
            } catch (SQLException ex) {
            }
        }
    }

    /** Shows the reason in the grid's "Motivo..." column and locks the row's "Autorizado" box, as the program's recovery undoes. */
    private void atualizarGrade(EddyTableModel modelo, int linha, String motivo) {
        if (modelo == null || linha < 0 || linha >= modelo.getRowCount()) {
            return;
        }
        for (int i = 0; i < modelo.getColumnCount(); i++) {
            if (String.valueOf(modelo.getColumnName(i)).startsWith("Motivo")) {
                modelo.setValueAt(motivo, linha, i);
            }
        }
        modelo.getCellAt(linha, 0).setEditable(false);
        modelo.fireTableRowsUpdated(linha, linha);
    }

    public interface Callback {
        /** Called after the dialog closes; true when the RCMS was removed. */
        void aposRemover(boolean removido);
    }
}
