/*
 * Fills a six-column table with the open RCMSs of one órgão and exercício, and recomputes it each
 * time the month combo changes. preencherTabela builds the SQL with or without a month condition
 * and binds the parameters to match. For each row it derives a situation text from the authorized
 * and blocked flags and adds the row's value to the total shown in txtTotal.
 */
package consulta;

import componente.Acesso;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Dialog listing the RCMSs of the given organ and exercise still open, i.e. not turned into an OF
 * (BAIXA = 'N') nor removed, with an optional month filter and the total of the winning quotes.
 */
public class DlgRCMSsEmAberto extends HotkeyDialog {

    private Acesso acesso;
    private String orgao;
    private int exercicio;
    private EddyTableModel dadosTabela;

    public DlgRCMSsEmAberto(Acesso acesso, String orgao, int exercicio, String rodape) {
        super(null, true);
        this.acesso = acesso;
        this.orgao = orgao;
        this.exercicio = exercicio;
        initComponents();
        centralizar();
        // iniciarTabelaPrincipal has to run before preencherMes, because the combo listener calls
        // preencherTabela, which writes into dadosTabela.
        iniciarTabelaPrincipal();
        // The first month item added selects itself and its action fills the table.
        preencherMes();
    }

    private void preencherMes() {
        // Index 0 stands for no month filter, so preencherTabela treats any index above 0 as the
        // month number.
        txtMes.addItem("todos os meses");
        // Combo index i is month i; index 0 is "all months".
        for (byte i = 1; i <= 12; i++) {
            // Month names are stored in lower case; only the index is read back, never the text.
            txtMes.addItem(Util.getNomeMes(i).toLowerCase());
        }
    }

    /**
     * Rebuilds the table and the total. The value of an RCMS is the sum of its winning quotes
     * (RCMS_FORNECE_ITEM.VENCEDOR = 'S'), 0 while it has none.
     */
    private void preencherTabela() {
        dadosTabela.clearRows(false);
        // The value column comes from a subquery that sums only winning quote lines. An RCMS with
        // winning lines of 30.00 and 20.00 and a losing line of 40.00 shows 50.00, and one with no
        // winning line shows 0. The destino is a left join, so an RCMS without a destino still
        // appears, with a null name.
        String sql = "SELECT R.ID_RCMS, R.DATA, DE.NOME, R.REQUERENTE,\n"
            + "(SELECT COALESCE(SUM(FI.VALOR), 0) FROM RCMS_FORNECE_ITEM FI WHERE FI.ID_RCMS = R.ID_RCMS AND FI.ID_ORGAO = R.ID_ORGAO AND FI.ID_EXERCICIO = R.ID_EXERCICIO AND FI.VENCEDOR = 'S'),\n"
            + "R.AUTORIZADO, R.BLOQUEADO FROM RCMS R\n"
            + "LEFT JOIN ESTOQUE_DESTINO DE ON DE.ID_DESTINO = R.ID_DESTINO\n"
            + "WHERE R.ID_ORGAO = ? AND R.ID_EXERCICIO = ? AND R.BAIXA = 'N' AND R.EXCLUIDA = 'N'";
        // getSelectedIndex returns -1 when nothing is selected, which, like 0, adds no month
        // condition; choosing March gives 3 and the condition EXTRACT(MONTH FROM R.DATA) = 3.
        int mes = txtMes.getSelectedIndex();
        if (mes > 0) {
            sql += " AND EXTRACT(MONTH FROM R.DATA) = ?";
        }
        // The ORDER BY is appended last so that it follows the optional month condition.
        sql += "\nORDER BY R.ID_RCMS";
        double total = 0;
        try {
            PreparedStatement ps = acesso.getEddyConexao().prepareStatement(sql);
            try {
                ps.setString(1, orgao);
                ps.setInt(2, exercicio);
                // The third parameter exists only when the month condition was appended, so the
                // two checks on mes must stay in step.
                if (mes > 0) {
                    ps.setInt(3, mes);
                }
                ResultSet rs = ps.executeQuery();
                for (int i = 0; rs.next(); i++) {
                    dadosTabela.addRow();
                    dadosTabela.setValueAt(rs.getObject(1), i, 0);
                    dadosTabela.setValueAt(Util.parseSqlToBrDate(rs.getDate(2)), i, 1);
                    dadosTabela.setValueAt(rs.getString(3), i, 2);
                    dadosTabela.setValueAt(rs.getString(4), i, 3);
                    dadosTabela.setValueAt(Util.parseSqlToBrFloat(rs.getDouble(5)), i, 4);
                    // Blocked takes precedence over authorized: an RCMS with both flags set to 'S'
                    // shows Bloqueada, and any value other than 'S', null included, leaves the
                    // default text.
                    String situacao = "Aguardando autoriza\u00e7\u00e3o";
                    if ("S".equals(rs.getString(7))) {
                        situacao = "Bloqueada";
                    } else if ("S".equals(rs.getString(6))) {
                        situacao = "Autorizada";
                    }
                    dadosTabela.setValueAt(situacao, i, 5);
                    // The total adds the raw database double, not the formatted text stored in the
                    // cell.
                    total += rs.getDouble(5);
                }
            } finally {
                ps.close();
            }
        } catch (SQLException ex) {
            // On failure the rows and the total gathered before the error are still shown.
            Util.erro("Falha ao obter as RCMSs em aberto.", ex);
        }
        txtTotal.setValue(total);
        dadosTabela.fireTableDataChanged();
    }

    /** Replaces the placeholder model set in initComponents; column order as in preencherTabela. */
    private void iniciarTabelaPrincipal() {
        dadosTabela = new EddyTableModel();
        // The arrays are parallel by index and follow the setValueAt columns in preencherTabela;
        // tamanhoColunas must have one width per column, or the loop below reads past its end.
        String titulos[] = {"RCMS", "Data", "Destino", "Requerente", "Valor", "Situa\u00e7\u00e3o"};
        int alinhamentos[] = {SwingConstants.RIGHT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.RIGHT, SwingConstants.LEFT};
        int tipos[] = {Types.INTEGER, Types.DATE, Types.VARCHAR, Types.VARCHAR, Types.NUMERIC, Types.VARCHAR};
        for (int i = 0; i < titulos.length; i++) {
            EddyTableModel.Column c = new EddyTableModel.Column();
            c.setColumn(titulos[i]);
            c.setAlign(alinhamentos[i]);
            c.setDataType(tipos[i]);
            dadosTabela.addColumn(c);
        }

        tblPrincipal.setModel(dadosTabela);
        tblPrincipal.setFont(new Font("Dialog", Font.PLAIN, 11));
        int tamanhoColunas[] = {
            60, 80, 200, 180, 90, 140
            };
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            // Each column gets its own renderer instance along with its preferred width.
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        scrlPrincipal = new JScrollPane();
        tblPrincipal = new JTable();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        txtMes = new JComboBox<>();
        labCota1 = new JLabel();
        txtTotal = new EddyNumericField();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnCancelar = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Consulta");
        pnlCorpo.setBackground(new Color(250, 250, 250));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        tblPrincipal.setModel(new DefaultTableModel(new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        scrlPrincipal.setViewportView(tblPrincipal);

        jLabel4.setFont(new Font("Dialog", 0, 11));
        jLabel4.setText("Requisi\u00e7\u00f5es em aberto (sem ordem de fornecimento):");

        jLabel5.setFont(new Font("Dialog", 1, 11));
        jLabel5.setText("Exibir:");

        txtMes.setFont(new Font("Dialog", 0, 11));
        // Fires for user selections and programmatic ones alike, and each run queries the database
        // again.
        txtMes.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtMesActionPerformed(evt);
            }
        });

        labCota1.setFont(new Font("Arial", 1, 11));
        labCota1.setText("Total:");

        // Display only: it is read-only, not focusable, and written only by preencherTabela.
        txtTotal.setEditable(false);
        txtTotal.setForeground(new Color(0, 0, 255));
        txtTotal.setFocusable(false);
        txtTotal.setFont(new Font("Dialog", 1, 11));
        txtTotal.setName("");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 752, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel5)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtMes, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(566, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel4)
                .addContainerGap(491, Short.MAX_VALUE))
            .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                .addContainerGap(593, Short.MAX_VALUE)
                .add(labCota1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtTotal, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(scrlPrincipal, GroupLayout.DEFAULT_SIZE, 728, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(txtMes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel4)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(scrlPrincipal, GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtTotal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(labCota1))
                .add(14, 14, 14))
        );
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('F');
        btnCancelar.setText("Fechar");
        btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 752, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                .addContainerGap(645, Short.MAX_VALUE)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap(13, Short.MAX_VALUE))
        );
        getContentPane().add(pnlBaixo, BorderLayout.SOUTH);
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The selected month is read inside preencherTabela, so the event itself is not used.
     */
    private void txtMesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtMesActionPerformed
        preencherTabela();
    }//GEN-LAST:event_txtMesActionPerformed

    /**
     * Disposes the dialog, the same result as closing the window under DISPOSE_ON_CLOSE.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        dispose();
    }//GEN-LAST:event_btnCancelarActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnCancelar;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JSeparator jSeparator1;
    private JSeparator jSeparator5;
    private JLabel labCota1;
    private JPanel pnlBaixo;
    private JPanel pnlCorpo;
    private JScrollPane scrlPrincipal;
    private JTable tblPrincipal;
    /**
     * Holds the "all months" entry followed by the twelve month names; its index, not its text, is
     * the month passed to the query.
     */
    private JComboBox txtMes;
    private EddyNumericField txtTotal;
    // End of variables declaration//GEN-END:variables
}
