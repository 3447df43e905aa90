/* Stand-in for the maker's library class comum.DlgBuscaMaterial: searches the stock's materials by name and hands the chosen one to its callback. */
package comum;

import componente.Acesso;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public class DlgBuscaMaterial extends javax.swing.JDialog {

    private final Acesso acesso;
    private final int idEstoque;
    private final int idGrupo;
    private final String subelemento;
    private final Callback callback;
    private Material escolhido;
    private final JTextField txtNome = new JTextField(30);
    private final DefaultTableModel modelo = new DefaultTableModel(new Object[]{"Código", "Nome", "Unidade"}, 0) {
        @Override
        public boolean isCellEditable(int linha, int coluna) {
            return false;
        }
    };
    private final JTable tblMaterial = new JTable(modelo);

    /**
     * Materials of the stock (ESTOQUE_SALDO); idGrupo -1 = any group; subelemento "00000000" = any,
     * else the 8-digit code the material's group is linked to (ESTOQUE_GRUPO_DESPESA).
     */
    public DlgBuscaMaterial(Acesso acesso, int idEstoque, int idGrupo, Callback callback, int exercicio, String orgao, String subelemento, boolean b1, boolean b2) {
        super((java.awt.Frame) null, "Busca de Material", true);
        this.acesso = acesso;
        this.idEstoque = idEstoque;
        this.idGrupo = idGrupo;
        this.subelemento = subelemento == null || subelemento.matches("0*") ? null : subelemento;
        this.callback = callback;

        tblMaterial.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblMaterial.getColumnModel().getColumn(0).setPreferredWidth(80);
        tblMaterial.getColumnModel().getColumn(1).setPreferredWidth(360);
        tblMaterial.getColumnModel().getColumn(2).setPreferredWidth(60);
        tblMaterial.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    selecionar();
                }
            }
        });
        txtNome.addActionListener(e -> buscar());
        JButton btnBuscar = new JButton("Buscar");
        btnBuscar.addActionListener(e -> buscar());
        JButton btnSelecionar = new JButton("Selecionar");
        btnSelecionar.addActionListener(e -> selecionar());
        JButton btnCancelar = new JButton("Cancelar");
        btnCancelar.addActionListener(e -> dispose());
        JPanel topo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topo.add(new JLabel("Nome:"));
        topo.add(txtNome);
        topo.add(btnBuscar);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btnSelecionar);
        botoes.add(btnCancelar);
        add(topo, BorderLayout.NORTH);
        add(new JScrollPane(tblMaterial), BorderLayout.CENTER);
        add(botoes, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // The callback gets the chosen material, or null when the dialog closes without one.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                if (DlgBuscaMaterial.this.callback != null) {
                    DlgBuscaMaterial.this.callback.acao(escolhido);
                }
            }
        });
        setSize(580, 420);
        setLocationRelativeTo(null);
        buscar();
    }

    private void buscar() {
        StringBuilder sql = new StringBuilder("SELECT M.ID_MATERIAL, M.NOME, M.UNIDADE FROM ESTOQUE_MATERIAL M WHERE M.NOME CONTAINING ?"
                + " AND EXISTS (SELECT 1 FROM ESTOQUE_SALDO S WHERE S.ID_MATERIAL = M.ID_MATERIAL AND S.ID_ESTOQUE = ?)");
        if (idGrupo != -1) {
            sql.append(" AND M.ID_GRUPO = ?");
        }
        if (subelemento != null) {
            sql.append(" AND EXISTS (SELECT 1 FROM ESTOQUE_GRUPO_DESPESA GD WHERE GD.ID_GRUPO = M.ID_GRUPO AND GD.ID_DESPESA = ?)");
        }
        sql.append(" ORDER BY M.NOME");
        modelo.setRowCount(0);
        try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement(sql.toString())) {
            int i = 1;
            ps.setString(i++, txtNome.getText().trim());
            ps.setInt(i++, idEstoque);
            if (idGrupo != -1) {
                ps.setInt(i++, idGrupo);
            }
            if (subelemento != null) {
                ps.setString(i++, subelemento.length() > 8 ? subelemento.substring(0, 8) : subelemento);
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    modelo.addRow(new Object[]{rs.getString(1).trim(), rs.getString(2), rs.getString(3)});
                }
            }
        } catch (SQLException ex) {
            componente.Util.erro("Falha ao buscar materiais.", ex);
        }
        if (modelo.getRowCount() > 0) {
            tblMaterial.setRowSelectionInterval(0, 0);
        }
    }

    private void selecionar() {
        int i = tblMaterial.getSelectedRow();
        if (i == -1) {
            componente.Util.mensagemAlerta("Selecione um material!");
            return;
        }
        escolhido = new Material((String) modelo.getValueAt(i, 0), (String) modelo.getValueAt(i, 1));
        dispose();
    }

    public static abstract class Callback {
        /** material: the chosen one, or null when none was chosen. */
        public abstract void acao(Material material);
    }

    public static class Material {

        private final String id_material;
        private final String nome;

        public Material(String id_material, String nome) {
            this.id_material = id_material;
            this.nome = nome;
        }

        public String getId_material() {
            return id_material;
        }

        public String getNome() {
            return nome == null ? "" : nome;
        }
    }
}
