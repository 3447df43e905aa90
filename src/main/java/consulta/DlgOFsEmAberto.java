/*
 * Lists, in a dialog, the purchase orders of the current exercise and organ that are not excluded
 * and have no linked row in CONTABIL_EMPENHO, with their date, supplier name and computed value,
 * plus a grand total under the grid. The constructor builds the widgets, installs a four-column
 * table model and loads it. After that, the month combo drives every reload: each selection change
 * reruns the query with or without a month filter. Every reload rewrites the table model and the
 * total field.
 */
package consulta;

import componente.Acesso;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import compra.Global;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Types;
import java.util.Vector;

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

public class DlgOFsEmAberto extends HotkeyDialog {

    /**
     * Database access used only by preencherTabela to run the query; it is set once in the
     * constructor.
     */
    private Acesso acesso;
    /**
     * Table model shared by iniciarTabelaPrincipal, which creates it, and preencherTabela, which
     * refills it on every reload.
     */
    private EddyTableModel dadosTabela;

    /**
     * The order matters: initComponents creates tblPrincipal and txtMes, and
     * iniciarTabelaPrincipal must create dadosTabela before preencherTabela touches it, or the
     * first load would hit a null model.
     */
    public DlgOFsEmAberto(Acesso acesso) {
        super(null, true);
        this.acesso = acesso;
        initComponents();
        centralizar();
        iniciarTabelaPrincipal();
        preencherTabela();
        preencherMes();
    }

    private void preencherMes() {
        // Adding the first item to the empty combo selects it, which fires the combo's action
        // listener, so the table is reloaded here with index 0, meaning no month filter.
        txtMes.addItem("todos os meses");
        // Items are added in month order, so combo index i (1 to 12) equals the month number the
        // query compares against.
        for (byte i = 1; i <= 12; i++) {
            txtMes.addItem(Util.getNomeMes(i).toLowerCase());
        }
    }

    private void preencherTabela() {
        // Emptying the model first keeps model row indexes equal to the loop index i below, and
        // stops repeated month changes from piling up rows.
        dadosTabela.clearRows(false);
        // Each order's value is the sum of its item values minus its discount plus its IPI, with
        // nulls counted as zero; for example items of 100.00 and 50.00, discount 10.00 and IPI
        // 5.00 give 145.00. An order with no items still appears through the left join, valued at
        // IPI minus discount. The inner join keeps only orders with a matching expense record, and
        // the count subquery keeps only those with zero linked entries.
        String sql = "SELECT C.ID_COMPRA, C.DATA, F.NOME, SUM(COALESCE(I.VALOR, 0.00)) - COALESCE(C.VL_DESCONTO, 0.00) + COALESCE(C.VL_IPI, 0.00) FROM COMPRA C\n"
            + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO\n"
            + "LEFT JOIN COMPRA_ITEM I ON I.ID_COMPRA = C.ID_COMPRA AND I.ID_EXERCICIO = C.ID_EXERCICIO AND I.ID_ORGAO = C.ID_ORGAO\n"
            + "INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = C.ID_FICHA AND FD.ID_ORGAO = C.ID_ORGAO AND FD.ID_EXERCICIO = C.ID_EXERCICIO\n"
            + "WHERE C.ID_EXERCICIO = " + Global.exercicio + " AND C.ID_COMPRA > 0 AND C.EXCLUIDA = 'N' " + " AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND "
            + "(SELECT COUNT(*) FROM CONTABIL_EMPENHO E WHERE E.ID_COMPRA = C.ID_COMPRA AND E.ID_ORGAO = C.ID_ORGAO AND "
            + " C.ID_EXERCICIO = E.ID_EXERCICIO) = 0";
        // Index 0 is the "all months" entry; any other index is used directly as the month number,
        // so selecting the third month appends "= 3".
        if (txtMes.getSelectedIndex() != 0) {
            sql += " AND EXTRACT(MONTH FROM C.DATA) = " + txtMes.getSelectedIndex();
        }
        // VL_DESCONTO and VL_IPI are grouped on because the select list uses them outside the SUM.
        sql += "\nGROUP BY C.ID_COMPRA, C.DATA, F.NOME, C.VL_DESCONTO, C.VL_IPI\n";
        Object objetos[];
        // Each element is an Object array holding the four selected columns in SELECT order.
        Vector v = acesso.getMatrizPura(sql);
        double total = 0;
        for (int i = 0; i < v.size(); i++) {
            objetos = (Object[])v.get(i);
            dadosTabela.addRow();
            dadosTabela.setValueAt(objetos[0], i, 0);
            dadosTabela.setValueAt(Util.parseSqlToBrDate(objetos[1]), i, 1);
            dadosTabela.setValueAt(objetos[2], i, 2);
            // The grid shows the value as a formatted string, while the total below is summed from
            // the raw value so the formatting does not affect the sum.
            dadosTabela.setValueAt(Util.parseSqlToBrFloat(objetos[3]), i, 3);
            total += Util.extrairDouble(objetos[3]);
        }
        txtTotal.setValue(total);
        // A single change notice after all rows are set lets the table repaint once instead of
        // once per cell.
        dadosTabela.fireTableDataChanged();
    }

    private void iniciarTabelaPrincipal() {
        dadosTabela = new EddyTableModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("O. F.");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        dadosTabela.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.DATE);
        dadosTabela.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Fornecedor");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.INTEGER);
        dadosTabela.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Valor total");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        dadosTabela.addColumn(c);

        tblPrincipal.setModel(dadosTabela);
        tblPrincipal.setFont(new Font("Dialog", Font.PLAIN, 11));
        // Widths are matched to columns by position, so this array needs at least as many entries
        // as the model has columns (four), or the loop below fails with an index error.
        int tamanhoColunas[] = {
            70, 80, 500, 100
            };
        // Definir tamanho das colunas da tabela principal
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            // Each column gets its own renderer instance, so the alignment set on each column
            // definition can be applied.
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

        // Empty placeholder model, replaced by dadosTabela in iniciarTabelaPrincipal.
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
        jLabel4.setText("Ordens de fornecimento em aberto (sem empenho):");

        jLabel5.setFont(new Font("Dialog", 1, 11));
        jLabel5.setText("Exibir:");

        txtMes.setFont(new Font("Dialog", 0, 11));
        // Every selection change, including the one caused by the first addItem, reruns the query.
        txtMes.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                txtMesActionPerformed(evt);
            }
        });

        labCota1.setFont(new Font("Arial", 1, 11));
        labCota1.setText("Total:");

        // Read-only and unfocusable, because only preencherTabela writes the total.
        txtTotal.setEditable(false);
        txtTotal.setForeground(new Color(0, 0, 255));
        txtTotal.setFocusable(false);
        txtTotal.setFont(new Font("Dialog", 1, 11));
        txtTotal.setName("");

        // Stacks the month selector, the caption, the scrolling grid and the total row; only the
        // grid grows vertically when the dialog is resized.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 552, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel5)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtMes, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(366, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel4)
                .addContainerGap(291, Short.MAX_VALUE))
            .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                .addContainerGap(393, Short.MAX_VALUE)
                .add(labCota1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtTotal, GroupLayout.PREFERRED_SIZE, 105, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(scrlPrincipal, GroupLayout.DEFAULT_SIZE, 528, Short.MAX_VALUE)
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
        // Closing through the button disposes the dialog, the same as the window close operation
        // set above.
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
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 552, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                .addContainerGap(445, Short.MAX_VALUE)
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
     * Reloads the table for the newly selected month.
     */
    private void txtMesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtMesActionPerformed
        preencherTabela();
    }//GEN-LAST:event_txtMesActionPerformed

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
     * Its selected index is the month filter: 0 shows every month, and 1 to 12 select one month.
     */
    private JComboBox txtMes;
    /**
     * Shows the sum of the listed values and is rewritten on each reload.
     */
    private EddyNumericField txtTotal;
    // End of variables declaration//GEN-END:variables
}
