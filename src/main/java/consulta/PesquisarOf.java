/*
 * Provides a search panel for purchase orders (OF) of the Orgao and exercicio held in Global. The
 * user picks a filter field, types a value and presses Filtrar or Enter. The panel then runs one
 * SQL query through its own transaction and fills a three-column list of date, order number and
 * supplier. Selecting a row builds a CompraCad detail panel for that order and places it in the
 * right-hand scroll pane, replacing any previous one. Closing with F12 or the button closes the
 * detail panel and the transaction, detaches this panel from its parent and runs the caller's
 * callback.
 */
package consulta;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.HotkeyPanel;
import componente.Util;

import compra.Global;

import comum.compra.CompraCad;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class PesquisarOf extends HotkeyPanel {

    /**
     * Run by fechar after the panel has been removed from its parent; may be null, in which case
     * closing just skips it.
     */
    private Callback callback;
    private EddyTableModel mdlListagem;
    /**
     * Transaction opened in the constructor and used for every listing query; closed by
     * finalizarTransacao on close or finalization.
     */
    private EddyConnection transacao;
    private Acesso acesso;
    /**
     * Detail panel for the selected order, shown inside scrCompra; null when none is open, and
     * reset to null by its own callback.
     */
    private CompraCad consulta_2;
    private JButton btnFechar;
    private JButton btnFiltrar;
    private JLabel jLabel6;
    private JLabel jLabel9;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator7;
    private JPanel pnlCentro;
    private JPanel pnlTopo1;
    private JScrollPane scrCompra;
    private JTable tblListagem;
    private JTextField txtBusca;
    private JComboBox txtFiltrar;

    /**
     * Opens the transaction before building the UI. initComponents must run before
     * iniciarListagem, which replaces the table model created there. The list stays empty until
     * the first filter.
     */
    public PesquisarOf(Acesso acesso, Callback callback) {
        transacao = acesso.novaTransacao();
        this.callback = callback;
        this.acesso = acesso;

        initComponents();
        iniciarListagem();
    }

    /**
     * Closes the open detail panel first, so it is not left attached once this panel is removed,
     * then closes this panel.
     */
    protected void eventoF12() {
        if (consulta_2 != null) {
            consulta_2.fechar();
        }

        fechar();
    }

    /**
     * Replaces the placeholder model with the columns Data, OF and Fornecedor. The order matters:
     * preencherListagem writes cells 0 to 2 in that order, and getId_compraSelecao reads the OF
     * from column 1.
     */
    private void iniciarListagem() {
        mdlListagem = new EddyTableModel();
        EddyTableModel.Column c = new EddyTableModel.Column();

        c.setColumn("Data");
        c.setAlign(0);
        mdlListagem.addColumn(c);
        c = new EddyTableModel.Column();

        c.setColumn("OF");
        c.setAlign(4);
        mdlListagem.addColumn(c);
        c = new EddyTableModel.Column();

        c.setColumn("Fornecedor");
        c.setAlign(2);
        mdlListagem.addColumn(c);

        tblListagem.setModel(mdlListagem);

        // One width per column, indexed by the loop below; it must have at least as many entries
        // as the model has columns.
        int[] tamanhoColunas = {135, 70, 70};

        for (int i = 0; i < tblListagem.getColumnModel().getColumnCount(); i++) {
            tblListagem.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblListagem.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        // Any selection change opens the selected order's detail, including the selectAll done
        // when a search returns a single row. A cleared selection yields -1 and is ignored.
        tblListagem.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                int idx = getId_compraSelecao();
                if (idx != -1) {
                    exibirOf(idx);
                }
            }
        });
    }

    /**
     * Builds a CompraCad for one order, keyed by its id, Global.exercicio and the quoted
     * Global.Orgao.id, and passes its other settings straight from Global. Any earlier detail is
     * closed first, so only one sits in the viewport.
     */
    private void exibirOf(int id_compra) {
        if (consulta_2 != null) {
            consulta_2.fechar();
        }
        String[] chave = {id_compra + "", Global.exercicio + "", Util.quotarStr(Global.Orgao.id)};

        consulta_2 = new CompraCad(acesso, chave, true, Global.Competencia.getValue(), Global.Orgao.id,
                Global.exercicio, Global.id_unidade, Global.salvarImprimir,
                Global.Usuario.login, Global.importarRCMS_OF, Global.bloquearMes,
                Global.Competencia.mes, Global.cotaMensal, Global.cotaAnual,
                Global.id_estoque, Global.rodape, Global.usaLimiteMes,
                Global.vlLimiteMes, Global.verificarItensProcesso,
                Global.utilizarCondPgto, Global.modelo2OF,
                Global.prazoPgto, Global.bloquearFornecedor);

        // The callback acts on the field rather than on this new instance. It therefore removes
        // whatever detail panel is current when it runs and clears the reference.
        consulta_2.setCallback(new Callback() {
            @Override
            public void acao() {
                scrCompra.getViewport().remove(consulta_2);
                consulta_2 = null;
            }
        });

        scrCompra.getViewport().add(consulta_2);
    }

    private class ItemFiltro {

        String valor;
        String operador;
    }

    /**
     * Order matters: the transaction is closed before removal. getParent must still be non-null
     * here, so this can only run while the panel is attached.
     */
    private void fechar() {
        finalizarTransacao();

        getParent().remove(this);

        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Maps the combo index to an extra SQL condition appended after the fixed where clause; the
     * indexes follow the combo list order set in initComponents. Text filters are upper-cased
     * prefix matches. For example, choosing Fornecedor and typing abc yields upper(F.NOME) like
     * with the pattern ABC%. An index of -1 (nothing selected) returns an empty string, so the
     * query lists every order of the year.
     */
    private String getWhere() {
        switch (txtFiltrar.getSelectedIndex()) {
            case 0: {
                return "\nand C.ID_COMPRA = " + Util.parseSqlInt(txtBusca.getText());
            }
            case 1: {
                return "\nand upper(F.NOME) like " + Util.parseSqlStr(txtBusca.getText().toUpperCase() + '%');
            }
            case 2: {
                return "\nand C.ID_RCMS = " + Util.parseSqlInt(txtBusca.getText());
            }
            case 3: {
                return "\nand C.ID_FICHA = " + Util.parseSqlInt(txtBusca.getText());
            }
            case 4: {
                return "\nand SE.ID_DESPESA like " + Util.parseSqlStr(txtBusca.getText() + '%');
            }
            // Material code search passes the typed value through Util.desmascarar with "." and
            // compares it with the item's material id for equality, not as a prefix.
            case 5: {
                return "\nand (select FIRST 1 M.ID_MATERIAL from ESTOQUE_MATERIAL M\nWHERE M.ID_MATERIAL = CI.ID_MATERIAL) = "
                        + Util.parseSqlStr(Util.desmascarar(".", txtBusca.getText()));
            }
            case 6: {
                return "\nand (select FIRST 1 upper(M.NOME) from ESTOQUE_MATERIAL M\nWHERE M.ID_MATERIAL = CI.ID_MATERIAL) like "
                        + Util.parseSqlStr(txtBusca.getText().toUpperCase() + '%');
            }
            default: {
                return "";
            }
        }
    }

    /**
     * Clears the list and rebuilds it from one query over COMPRA, with left joins to supplier,
     * expense and items. It is limited to the current Orgao and exercicio and to ids above zero.
     * The join to COMPRA_ITEM yields one row per item, so the group by collapses them back to one
     * row per order; for example, an order with three matching items appears once.
     */
    private void preencherListagem() {
        mdlListagem.clearRows();

        String sql = "select C.DATA, C.ID_COMPRA, F.NOME from COMPRA C"
                + "\nleft join FORNECEDOR F on F.ID_FORNECEDOR = C.ID_FORNECEDOR and F.ID_ORGAO = C.ID_ORGAO"
                + "\nleft join CONTABIL_DESPESA SE on SE.ID_REGDESPESA = C.ID_SUBELEMENTO"
                + "\nleft join COMPRA_ITEM CI on CI.ID_COMPRA = C.ID_COMPRA and CI.ID_EXERCICIO = C.ID_EXERCICIO and CI.ID_ORGAO = C.ID_ORGAO"
                + "\nwhere C.ID_COMPRA > 0 and C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " and C.ID_EXERCICIO = " + Global.exercicio;

        sql += getWhere();

        sql += "\ngroup by C.DATA, C.ID_COMPRA, F.NOME";

        sql += "\norder by C.DATA, C.ID_COMPRA, F.NOME";

        // On an SQLException the query text is printed and an error is shown. Rows read before the
        // failure stay in the model, and the table is still refreshed below.
        try {
            ResultSet rs = transacao.createEddyStatement().executeQuery(sql);

            while (rs.next()) {
                EddyTableModel.Row r = mdlListagem.addRow();

                r.setCellData(0, Util.parseSqlToBrDate(rs.getDate(1)));
                r.setCellData(1, rs.getInt(2));
                r.setCellData(2, rs.getString(3));
            }

            // Closes the statement through the result set, since the statement object was not
            // kept.
            rs.getStatement().close();
        } catch (SQLException ex) {
            System.out.println(sql);
            Util.erro("Falha ao preencher listagem.", ex);
        }

        mdlListagem.fireTableDataChanged();

        // Done after fireTableDataChanged, which resets the table's selection. With exactly one
        // match, this opens its detail at once through the selection listener.
        if (mdlListagem.getRowCount() == 1) {
            tblListagem.selectAll();
        }
    }

    /**
     * Returns the OF number of the selected row, or -1 with no selection. The cast relies on
     * column 1 holding the Integer stored from rs.getInt.
     */
    private int getId_compraSelecao() {
        if (tblListagem.getSelectedRow() == -1) {
            return -1;
        }

        return (Integer) mdlListagem.getCellAt(tblListagem.getSelectedRow(), 1).getData();
    }

    /**
     * A close failure is only printed, so fechar continues and still removes the panel.
     */
    private void finalizarTransacao() {
        try {
            transacao.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Closes the transaction when the panel is finalized, which covers a panel discarded without
     * fechar.
     */
    @Override
    protected void finalize() throws Throwable {
        finalizarTransacao();

        super.finalize();
    }

    /**
     * Builds the header with its title, then the central area: the filter row on top, the order
     * list on the left at 189 pixels, and the detail scroll pane taking the remaining width. The
     * table model set here is a placeholder that iniciarListagem replaces.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        pnlTopo1 = new JPanel();
        jLabel9 = new JLabel();
        jSeparator7 = new JSeparator();
        pnlCentro = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblListagem = new JTable();
        txtFiltrar = new JComboBox<>();
        jLabel6 = new JLabel();
        scrCompra = new JScrollPane();
        txtBusca = new JTextField();
        btnFiltrar = new JButton();
        btnFechar = new JButton();

        setLayout(new BorderLayout());

        pnlTopo1.setBackground(new Color(255, 255, 255));
        pnlTopo1.setPreferredSize(new Dimension(100, 23));

        jLabel9.setFont(new Font("Dialog", 1, 11));
        jLabel9.setForeground(new Color(0, 102, 0));
        jLabel9.setText("Consulta de OF");

        jSeparator7.setBackground(new Color(238, 238, 238));
        jSeparator7.setForeground(new Color(0, 102, 0));

        GroupLayout pnlTopo1Layout = new GroupLayout(pnlTopo1);
        pnlTopo1.setLayout(pnlTopo1Layout);
        pnlTopo1Layout.setHorizontalGroup(
                pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jSeparator7, GroupLayout.DEFAULT_SIZE, 544, Short.MAX_VALUE)
                .add(pnlTopo1Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel9)
                        .addContainerGap(451, Short.MAX_VALUE))
        );
        pnlTopo1Layout.setVerticalGroup(
                pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(2, pnlTopo1Layout.createSequentialGroup()
                        .add(jLabel9)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jSeparator7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        add(pnlTopo1, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));

        tblListagem.setModel(new DefaultTableModel(
            new Object[][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        jScrollPane1.setViewportView(tblListagem);

        txtFiltrar.setFont(new Font("Dialog", 0, 11));
        // Entry order defines the indexes getWhere switches on; adding or reordering entries
        // requires matching changes there.
        txtFiltrar.setModel(new DefaultComboBoxModel<>(new String[] { "N\u00ba da OF", "Fornecedor", "N\u00ba da RCMS", "N\u00ba da Ficha", "Subelemento", "C\u00f3d. Material", "Descri\u00e7\u00e3o do Material" }));

        jLabel6.setFont(new Font("Dialog", 0, 11));
        jLabel6.setText("Filtrar:");

        txtBusca.setFont(new Font("Dialog", 0, 11));
        txtBusca.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtBuscaKeyReleased(evt);
            }
        });

        btnFiltrar.setBackground(new Color(204, 204, 204));
        btnFiltrar.setFont(new Font("Dialog", 0, 11));
        btnFiltrar.setMnemonic('F');
        btnFiltrar.setText("Filtrar");
        btnFiltrar.setMaximumSize(new Dimension(90, 25));
        btnFiltrar.setMinimumSize(new Dimension(90, 25));
        btnFiltrar.setPreferredSize(new Dimension(110, 25));
        btnFiltrar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFiltrarActionPerformed(evt);
            }
        });

        btnFechar.setBackground(new Color(204, 204, 204));
        btnFechar.setFont(new Font("Dialog", 0, 11));
        btnFechar.setMnemonic('F');
        btnFechar.setText("F12 - Fechar");
        btnFechar.setMaximumSize(new Dimension(90, 25));
        btnFechar.setMinimumSize(new Dimension(90, 25));
        btnFechar.setPreferredSize(new Dimension(110, 25));
        btnFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
                pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCentroLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(pnlCentroLayout.createSequentialGroup()
                                        .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 189, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(scrCompra, GroupLayout.DEFAULT_SIZE, 329, Short.MAX_VALUE))
                                .add(pnlCentroLayout.createSequentialGroup()
                                        .add(jLabel6)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(txtFiltrar, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(txtBusca, GroupLayout.PREFERRED_SIZE, 134, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(btnFiltrar, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED, 23, Short.MAX_VALUE)
                                        .add(btnFechar, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap())
        );
        pnlCentroLayout.setVerticalGroup(
                pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                .add(2, pnlCentroLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                                .add(jLabel6)
                                .add(txtFiltrar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                .add(txtBusca, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                .add(btnFiltrar, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                                .add(btnFechar, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCentroLayout.createParallelGroup(GroupLayout.TRAILING)
                                .add(1, scrCompra, GroupLayout.DEFAULT_SIZE, 301, Short.MAX_VALUE)
                                .add(1, jScrollPane1, GroupLayout.DEFAULT_SIZE, 301, Short.MAX_VALUE))
                        .addContainerGap())
        );

        add(pnlCentro, BorderLayout.CENTER);
    }

    private void btnFecharActionPerformed(ActionEvent evt) {
        eventoF12();
    }

    private void btnFiltrarActionPerformed(ActionEvent evt) {
        preencherListagem();
    }

    /**
     * Enter runs the same search as the Filtrar button. The key char is compared with VK_ENTER
     * because its value equals the newline char typed by Enter.
     */
    private void txtBuscaKeyReleased(KeyEvent evt) {
        if (evt.getKeyChar() == KeyEvent.VK_ENTER) {
            btnFiltrarActionPerformed(null);
        }
    }
}
