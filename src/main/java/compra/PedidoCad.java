/*
 * Swing form that creates or edits a purchase request (COMPRA_PEDIDO) drawn against an existing
 * purchase order, identified by its OF number. For a new request, leaving the OF field imports
 * that order's items into a grid showing the quantity still available per item. The same import
 * fills supplier, process, RCMS and requester from the database. For an existing request, the
 * constructor loads the header and items instead. Grid rows and the current_itens map stay in step
 * by row index, and each entry holds the item id, unit price and requested quantity that
 * saveRecord writes out as COMPRA_PEDIDO_ITEM rows; row edits go through a ModeloTeclas whose
 * status toggles the Alterar/Salvar/Cancelar/Remover links, and all SQL runs on one EddyConnection
 * that is committed after a successful save and rolled back on error or cancel.
 */
package compra;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.EddyLinkLabel;
import componente.EddyNumericField;
import componente.Util;

import eddydata.modelo.tabela.CorTabela;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.modelo.tabela.ModeloTeclas;
import eddydata.modelo.tabela.StatusTabela;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import relatorio.RptPedido;

public class PedidoCad extends eddydata.modelo.ModeloCadastro {

    /**
     * Source of the shared connection, of the SGBD name used when validating and formatting dates,
     * and of the query factory used by ofExiste.
     */
    private Acesso acesso;
    /**
     * Optional hook run by fechar after the form closes; set by the three-argument constructor or
     * by setCallback.
     */
    private Callback callback;
    /**
     * Key of the request being edited, where element 0 is the ID_PEDIDO spliced into SQL. Null
     * means a new request, and it also decides whether grid column 6 is headed 'PEDIDO ANTERIOR'
     * or 'Valor Total'.
     */
    private String[] chave_valor;
    /**
     * Single connection shared by every query, insert and update in the form; saveRecord commits
     * it and cancelar rolls it back.
     */
    private EddyConnection transacao;
    /**
     * OF number last accepted by importarOf, used to refuse importing the same OF twice in a row;
     * -1 means none, and novoRegistro resets it.
     */
    private int imported_of = -1;
    /**
     * Per grid row, keyed by row index from 0: {ID_ITEMCOMPRA as Integer, unit price as Double,
     * requested quantity as Double}. Keys must stay contiguous and follow row order, which is why
     * removerItem shifts them through refreshCurrentItens. saveRecord walks keys 0..size-1 to
     * build the item inserts.
     */
    private Hashtable<Integer, Object[]> current_itens = new Hashtable<Integer, Object[]>();
    /**
     * Key and status handler installed on tblItem; a new one is created on each call to
     * iniciarTabela.
     */
    private ModeloTeclas modeloTeclas;
    /**
     * Row currently in edit mode, set by alterarItem and cleared by salvarItem. cancelarItem and
     * podeSalvarItem read it, so they need an open edit.
     */
    private EddyTableModel.Row linhaEdicao;

    /**
     * Chooses the insert path (true) or the delete-and-rewrite path (false) in saveRecord.
     */
    private boolean isInsertion = true;
    /**
     * ID_PEDIDO used by the update path and by the print query. It comes from the key when
     * editing, from the new id after an insert, and is -1 on a fresh form.
     */
    private int current_request = -1;

    /**
     * Binds the form to COMPRA_PEDIDO with a three-column key. Order matters here: initComponents
     * must create scrlItem before iniciarTabela places the table in it, and the table model must
     * exist before readValues adds rows.
     */
    public PedidoCad(Acesso acesso, String[] chave_valor) {
        super(acesso, "COMPRA_PEDIDO",
                new String[]{"ID_PEDIDO", "ID_EXERCICIO", "ID_ORGAO"},
                chave_valor);

        this.acesso = acesso;
        this.transacao = acesso.getEddyConexao();
        this.chave_valor = chave_valor;
        initComponents();

        iniciarTabela();

        setRoot(pnlCorpo);

        // An existing key loads the stored request. Otherwise only the date is set, to today in
        // dd/MM/yyyy form, and the OF is left for the user to type.
        if (chave_valor != null) {
            this.readValues();
            isInsertion = false;
            // Element 0 of the key is parsed as an integer, so a non-numeric key throws
            // NumberFormatException here.
            current_request = new Integer(chave_valor[0]).intValue();
        } else {
            java.util.Date date = new java.util.Date();
            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("dd/MM/yyyy");
            txtData.setText(sdf.format(date));
        }
    }

    /**
     * Loads an existing request in three steps: the header with supplier data, a quantity sum, and
     * then one grid row per item, each with its own sub-query for what other requests have taken.
     * Any exception is printed and the form is left partly filled.
     */
    private void readValues() {
        try {
            // DISTINCT collapses the per-item rows of the joins into header values. Only the first
            // row is read, so if nothing matches, the getters below throw and the catch handles
            // it.
            String sql = "select DISTINCT(P.data), P.requisitante,  P.ID_COMPRA, P.ID_PROCESSO, F.ID_FORNECEDOR, F.NOME,  " +
                    "P.ID_RCMS, P.OBSERVACAO, P.ID_PEDIDO_OF, P.ID_PEDIDO from  COMPRA_PEDIDO P " +
                    "INNER JOIN COMPRA_PEDIDO_ITEM CPI ON  (P.ID_PEDIDO=CPI.ID_PEDIDO AND P.ID_EXERCICIO=CPI.ID_EXERCICIO) " +
                    "INNER JOIN COMPRA_ITEM CI ON  (CPI.ID_ITEMCOMPRA=CI.ID_ITEMCOMPRA) " +
                    "INNER JOIN COMPRA C ON (CI.ID_ORGAO = C.ID_ORGAO AND CI.ID_EXERCICIO=C.ID_EXERCICIO AND CI.ID_COMPRA=C.ID_COMPRA) " +
                    "INNER JOIN FORNECEDOR F ON (C.ID_FORNECEDOR = F.ID_FORNECEDOR AND C.ID_ORGAO = F.ID_ORGAO) " +
                    "WHERE P.ID_PEDIDO=" + chave_valor[0] + " AND p.ID_EXERCICIO=" + Global.exercicio;

            System.out.println(sql);

            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            qry.next();

            // Column numbers follow the select list: 1 date, 2 requester, 3 ID_COMPRA (shown as
            // the OF), 4 process, 5 and 6 supplier id and name, 7 RCMS, 8 notes, 9 sequence within
            // the OF, 10 request id.
            txtData.setText(Util.parseSqlToBrDate(qry.getDate(1)));
            txtOf.setText(qry.getString(3));
            txtRequisitante.setText(qry.getString(2));
            txtProcess.setText(qry.getString(4));
            txtIdSupplier.setText(qry.getString(5));
            txtSupplier.setText(qry.getString(6));
            txtRcms.setText(qry.getString(7));
            jtaObservacao.setText(qry.getString(8));
            txtPedidoOf.setText(qry.getString(9));
            txtPedido.setText(qry.getString(10));

            qry.getStatement().close();
            qry.close();

            sql = "select sum(cpi.quantidade) from compra_pedido_item cpi where cpi.id_exercicio=" + Global.exercicio +
                    " and cpi.id_pedido=" + chave_valor[0];

            qry = transacao.createEddyStatement().executeQuery(sql);
            qry.next();

            qry.getStatement().close();
            qry.close();

            // Items of this request joined to the purchase items. The OF is read back from txtOf,
            // so it must have been filled above. Select columns: 1 item id, 2 purchased quantity,
            // 3 unit, 4 description, 5 request unit price, 6 request quantity, 7 their product.
            sql = "select CI.ID_ITEMCOMPRA, CI.QUANTIDADE, CI.UNIDADE, CI.DESCRICAO, CPI.VL_UNITARIO, CPI.QUANTIDADE, CPI.QUANTIDADE*CPI.VL_UNITARIO " +
                    " FROM COMPRA_ITEM CI " +
                    "INNER JOIN COMPRA_PEDIDO_ITEM CPI ON  CI.ID_ITEMCOMPRA=CPI.ID_ITEMCOMPRA " +
                    " WHERE CI.ID_ORGAO=" + Util.quotarStr(Global.Orgao.id) +
                    " AND CI.ID_EXERCICIO=" + Global.exercicio +
                    " AND CI.ID_COMPRA=" + txtOf.getDoubleValue().intValue() +
                    " AND CPI.ID_PEDIDO=" + chave_valor[0];

            System.out.println(sql);

            qry = transacao.createEddyStatement().executeQuery(sql);
            EddyTableModel.Row r;
            double total_value = 0.0;

            while (qry.next()) {
                r = dadosItem.addRow();
                // Column 0 is the purchased quantity with four decimals.
                r.setCellData(0, Util.formatarDecimal("#,##0.0000", qry.getDouble(2)));

                // Sums every request's quantity for this item, this request included; the only
                // filter is the item id.
                String sql2 = "select sum(cpi.quantidade) from compra_pedido_item cpi where cpi.id_itemcompra=" + qry.getInt(1);

                ResultSet qry2 = transacao.createEddyStatement().executeQuery(sql2);
                qry2.next();

                // Quantity taken by the other requests: the item's total across requests minus
                // this request's own share.
                double quantity = qry2.getDouble(1) - qry.getDouble(6);

                qry2.getStatement().close();
                qry2.close();

                // Available to this request equals purchased minus what the others took. Example:
                // 100 purchased and 30 requested overall, 10 of them here, gives 20 elsewhere, so
                // 80 is shown; podeSalvarItem compares edits against this value.
                r.setCellData(1, Util.formatarDecimal("#,##0.000", (qry.getDouble(2) - quantity)));
                r.setCellData(2, qry.getString(3));
                r.setCellData(3, qry.getString(4));
                // Columns 4 and 6 both receive this request's stored quantity. On this path column
                // 6 is headed 'PEDIDO ANTERIOR', so it keeps showing the stored value while column
                // 4 is edited.
                r.setCellData(4, Util.formatarDecimal("#,##0.000", qry.getDouble(6)));
                r.setCellData(5, Util.formatarDecimal("#,##0.0000", qry.getDouble(5)));
                r.setCellData(6, Util.formatarDecimal("#,##0.000", qry.getDouble(6)));

                // The total adds the database product from column 7, e.g. 10 × 2.5 adds 25 for
                // that row.
                total_value += qry.getDouble(7);

                // Same entry layout as insertGridElements, but holding the stored quantity instead
                // of zero, so saving without edits writes the same quantities back.
                Object[] o = new Object[3];
                o[0] = qry.getInt(1);
                o[1] = qry.getDouble(5);
                o[2] = new Double(qry.getDouble(6));

                // Key is the index of the row just added, which keeps map keys equal to row
                // indexes.
                current_itens.put(dadosItem.getRowCount() - 1, o);
            }

            qry.getStatement().close();
            qry.close();

            // One data-changed event after all rows are added, instead of one per row.
            dadosItem.fireTableDataChanged();

            txtTotal.setValue(total_value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs the two-argument constructor first, then stores the callback that fechar will run.
     */
    public PedidoCad(Acesso acesso, String[] chave_valor, Callback callback) {
        this(acesso, chave_valor);

        this.callback = callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Resets the form for another request after 'Salvar & Novo'. chave_valor is cleared before
     * iniciarTabela so the rebuilt grid gets the new-request 'Valor Total' column. isInsertion and
     * current_request are reset so the next save inserts.
     */
    private void novoRegistro() {
        Util.limparCampos(pnlCorpo);

        // statusGrid is set directly here and again through alterarStatusGrid inside
        // iniciarTabela.
        statusGrid = StatusGrid.NAVEGACAO;

        // Rows and map entries are cleared together so keys keep matching rows; iniciarTabela
        // below then replaces the model itself.
        dadosItem.clearRows();
        current_itens.clear();
        // Lets the same OF be imported again for the next request.
        imported_of = -1;

        java.util.Date date = new java.util.Date();
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("dd/MM/yyyy");
        txtData.setText(sdf.format(date));

        chave_valor = null;

        this.iniciarTabela();

        current_request = -1;
        isInsertion = true;

        // The cursor goes to the OF, whose focus-lost handler starts the next import.
        txtOf.requestFocus();
    }

    /**
     * Header validation run by saveRecord before any SQL: a date the SGBD accepts and a non-empty
     * requester. Shows an alert and returns false on the first failure.
     */
    public boolean salvar() {
        if (!Util.isDate(txtData.getText(), acesso.getSgbd())) {
            Util.mensagemAlerta("Data inválida!");
            return false;
        } else if (txtRequisitante.getText().length() == 0) {
            Util.mensagemAlerta("Digite um requisitante para a pedido!");
            return false;
        }

        return true;
    }

    /**
     * Tells whether a COMPRA row exists for the typed OF in the current órgão and year, by COUNT.
     * An unparseable OF field returns false without querying.
     */
    private boolean ofExiste() {
        int id_compra;
        try {
            id_compra = txtOf.getDoubleValue().intValue();
        } catch (ParseException ex) {
            return false;
        }

        String sql = "SELECT COUNT(ID_COMPRA) FROM COMPRA WHERE ID_COMPRA = " + (id_compra) +
           " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio;
        
        EddyDataSource.Query qry = this.acesso.newQuery(sql);
        qry.next();

        return qry.getInt(1) != 0;
    }

    public void fechar() {
        // The callback runs after super.fechar, so the caller sees the form already closed.
        super.fechar();
        if (callback!=null)
            callback.acao();
    }

    /* grid */
    private String[] chaveItem = {"ID_ITEM"};
    /**
     * Model behind tblItem; it is replaced on each iniciarTabela, so references to an older model
     * go stale.
     */
    private EddyTableModel dadosItem;
    private javax.swing.JTable tblItem;
    private Vector chaveValorItem = new Vector();

    /**
     * Cell editors for the quantity column (4) and the unit price column (5). They are final, so
     * every rebuild of the table reuses the same two instances.
     */
    private final EddyNumericField edtQuant = new EddyNumericField();
    private final EddyNumericField edtVlUnitario = new EddyNumericField();
    private int posicaoEdicao = -1;
    /**
     * Grid mode tested by teclaPrecionada; iniciarTabela and cancelarItem set it to NAVEGACAO.
     */
    private StatusGrid statusGrid;
    /**
     * Copy of the edited row's cell values, taken by alterarItem and used by cancelarItem to
     * restore them.
     */
    private EddyTableModel.Row linhaAntiga;

    enum StatusGrid {

        INSERCAO, ALTERACAO, NAVEGACAO
    }

    /**
     * Builds a fresh JTable and model with seven columns: 0 purchased quantity, 1 quantity
     * available, 2 unit, 3 description, 4 quantity requested, 5 unit price, and 6 either the
     * stored quantity when editing or the line total for a new request. Column indexes are used by
     * number throughout the class, so adding or reordering columns means updating every getCell
     * and setCellData call and the width array.
     */
    private void iniciarTabela() {
        //Inicia o grid de itens.
        tblItem = new javax.swing.JTable();
        tblItem.setFont(new Font("Dialog", Font.PLAIN, 11));
        scrlItem.setViewportView(tblItem);
        dadosItem = new EddyTableModel();
        // The grid starts in navigation, so key handling and the link labels begin from that
        // state.
        alterarStatusGrid(StatusGrid.NAVEGACAO);

        //Configura os editores do grid
        edtQuant.setFont(new Font("Dialog", Font.PLAIN, 11));
        // The quantity editor accepts up to 4 fraction digits and shows 3. The price editor
        // accepts 5 and shows 4.
        edtQuant.setMaximumFractionDigits(4);
        edtQuant.setDecimalFormat("#,###0.000");

        edtVlUnitario.setFont(new Font("Dialog", Font.PLAIN, 11));
        edtVlUnitario.setMaximumFractionDigits(5);
        edtVlUnitario.setDecimalFormat("#,###0.0000");
        EddyTableModel.Column c;

        c = new EddyTableModel.Column();
        c.setColumn("Qtd Inicial");
        c.setAlign(javax.swing.JLabel.RIGHT);
        c.setDataType(java.sql.Types.NUMERIC);
        dadosItem.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Qtd Restante");
        c.setAlign(javax.swing.JLabel.RIGHT);
        c.setDataType(java.sql.Types.DATE);
        dadosItem.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Unid.");
        c.setAlign(javax.swing.JLabel.LEFT);
        c.setDataType(java.sql.Types.VARCHAR);
        dadosItem.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Material");
        c.setAlign(javax.swing.JLabel.LEFT);
        c.setDataType(java.sql.Types.VARCHAR);
        dadosItem.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("PEDIDO");
        c.setAlign(javax.swing.JLabel.RIGHT);
        c.setDataType(java.sql.Types.NUMERIC);
        dadosItem.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Vl. Unit.");
        c.setAlign(javax.swing.JLabel.RIGHT);
        c.setDataType(java.sql.Types.NUMERIC);
        dadosItem.addColumn(c);

        // Only the header of column 6 depends on the mode; its data type and alignment are the
        // same in both branches.
        if (chave_valor != null) {
            c = new EddyTableModel.Column();
            c.setColumn("PEDIDO ANTERIOR");
            c.setAlign(javax.swing.JLabel.RIGHT);
            c.setDataType(java.sql.Types.NUMERIC);
            dadosItem.addColumn(c);
        } else {
            c = new EddyTableModel.Column();
            c.setColumn("Valor Total");
            c.setAlign(javax.swing.JLabel.RIGHT);
            c.setDataType(java.sql.Types.NUMERIC);
            dadosItem.addColumn(c);
        }

        tblItem.setModel(dadosItem);
        // Editors go on the quantity and price columns, the two cells that alterarItem makes
        // editable.
        tblItem.getColumnModel().getColumn(4).setCellEditor(new javax.swing.DefaultCellEditor(edtQuant));
        tblItem.getColumnModel().getColumn(5).setCellEditor(new javax.swing.DefaultCellEditor(edtVlUnitario));

        // One preferred width per column in model order. The loop is bounded by the column model's
        // count, which is 7 in both modes, so the array needs at least that many entries.
        int[] tamanhoColunas = {80, 90, 90, 500, 90, 90, 90};
        for (int i = 0; i < tblItem.getColumnModel().getColumnCount(); i++) {
            tblItem.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblItem.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        // Focusing an editor does not select its whole text, so typing edits in place. The decimal
        // formats are set again here with the same patterns as above.
        edtQuant.setSelectAllOnFocus(false);
        edtVlUnitario.setSelectAllOnFocus(false);

        edtQuant.setDecimalFormat("#,###0.000");
        edtVlUnitario.setDecimalFormat("#,###0.0000");

        // Routes the table's keys and the link labels to this form's row methods. Each returns the
        // new StatusTabela, and a successful save or removal leaves the grid in NAVEGACAO.
        modeloTeclas = new ModeloTeclas() {

            // No row insertion is offered: rows only come from an OF import or a loaded request,
            // so the current status is kept.
            @Override
            public StatusTabela inserir() {
                return modeloTeclas.getStatusTabela();
            }

            @Override
            public StatusTabela salvar() {
                return salvarItem();
            }

            @Override
            public StatusTabela cancelar() {
                return cancelarItem();
            }

            @Override
            public StatusTabela remover() {
                return removerItem();
            }

            @Override
            public StatusTabela alterar() {
                return alterarItem();
            }

            // Enables the link labels to match the new status: in ALTERACAO only Salvar and
            // Cancelar, in NAVEGACAO only Alterar and Remover. Repeating the current status
            // changes nothing. saveRecord reads lblSalvar's enabled flag to know that an item edit
            // is still open.
            @Override
            public void setStatusTabela(StatusTabela statusTabela) {
                if (statusTabela == this.getStatusTabela()) {
                } else {
                    // Other StatusTabela values leave the labels as they are, but they are still
                    // stored by the call to super below.
                    switch (statusTabela) {
                        case ALTERACAO:
                            lblAlterar.setEnabled(false);
                            lblRemover.setEnabled(false);
                            lblCancelar.setEnabled(true);
                            lblSalvar.setEnabled(true);
                            break;
                        case NAVEGACAO:
                            lblAlterar.setEnabled(true);
                            lblRemover.setEnabled(true);
                            lblCancelar.setEnabled(false);
                            lblSalvar.setEnabled(false);
                            break;
                    }
                    super.setStatusTabela(statusTabela);
                }
            }
        };

        modeloTeclas.instalar(tblItem);

    }

    /**
     * Maps grid keys to row actions by statusGrid. Arrows while editing save the row, Escape
     * cancels, and Delete removes in navigation. Any other key in navigation starts an edit. Down
     * on the last row in navigation matches the first, empty branch, so no later branch runs.
     */
    private void teclaPrecionada(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_DOWN && dadosItem.getRowCount() == tblItem.getSelectedRow() + 1 && statusGrid == StatusGrid.NAVEGACAO) {
        } else if ((evt.getKeyCode() == KeyEvent.VK_DOWN || evt.getKeyCode() == KeyEvent.VK_UP) && (statusGrid == StatusGrid.INSERCAO || statusGrid == StatusGrid.ALTERACAO)) {
            // While a row is being edited, moving up or down saves it and sets the labels from the
            // returned status.
            modeloTeclas.setStatusTabela(salvarItem());
        } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE && statusGrid != StatusGrid.NAVEGACAO) {
            cancelarItem();
        } else if (statusGrid == StatusGrid.NAVEGACAO && evt.getKeyCode() == KeyEvent.VK_DELETE && dadosItem.getRowCount() > 0) {
            removerItem();
        } else if (statusGrid == StatusGrid.NAVEGACAO && dadosItem.getRowCount() > 0 && evt.getKeyCode() != KeyEvent.VK_TAB && evt.getKeyCode() != KeyEvent.VK_UP && evt.getKeyCode() != KeyEvent.VK_DOWN && evt.getKeyCode() != KeyEvent.VK_ESCAPE && evt.getKeyCode() != KeyEvent.VK_LEFT && evt.getKeyCode() != KeyEvent.VK_RIGHT) {
            // Tab, the arrows and Escape are excluded so that moving around the grid does not open
            // an edit.
            modeloTeclas.setStatusTabela(alterarItem());
        }
    }

    /**
     * Rewrites each row's cells 0, 1, 4, 5 and 6 in place into display form through Util helpers,
     * firing a cell update for each. Cells 4 and 5 go through Double.parseDouble on their text, so
     * they must hold plain numeric text and not null.
     */
    private void aposPreencherGrid() {
        for (int i = 0; i < dadosItem.getRowCount(); i++) {

            //Colocar aki os dados no formato Br
            double val_ret = Util.extrairDouble(dadosItem.getCellAt(i, 0).getData());
            Object oldValue = dadosItem.getCellAt(i, 0).getData();
            dadosItem.setValueAt(Util.parseSqlToBrFloat(oldValue), i, 0);

            String id_material = Util.extrairStr(dadosItem.getCellAt(i, 1).getData());
            dadosItem.setValueAt(Util.mascarar("###.####", id_material), i, 1);
            dadosItem.fireTableCellUpdated(i, 1);

            val_ret = Util.extrairDouble(dadosItem.getCellAt(i, 4).getData());
            oldValue = dadosItem.getCellAt(i, 4).getData();
            dadosItem.setValueAt(Util.formatar("#,##0.0000", Double.parseDouble(oldValue.toString())), i, 4);
            dadosItem.fireTableCellUpdated(i, 4);

           
            val_ret = Util.extrairDouble(dadosItem.getCellAt(i, 5).getData());
            oldValue = dadosItem.getCellAt(i, 5).getData();
            dadosItem.setValueAt(Util.formatar("#,##0.0000", Double.parseDouble(oldValue.toString())), i, 5);
            dadosItem.fireTableCellUpdated(i, 5);

            oldValue = dadosItem.getCellAt(i, 6).getData();
            dadosItem.setValueAt(Util.parseSqlToBrDate(oldValue), i, 6);
            dadosItem.fireTableCellUpdated(i, 6);
        }

        // One full data-changed event after the loop, on top of the per-cell events.
        dadosItem.fireTableDataChanged();
    }

    /**
     * Removes the selected row together with its map entry. editCellAt(-1, -1) first stops any
     * active cell edit, because JTable stops the current editor before it checks the row bounds.
     * The removal is refused without a selection or while a row is being edited.
     */
    private StatusTabela removerItem() {

        tblItem.editCellAt(-1, -1);
        int current_line = -1;

        if ((current_line = tblItem.getSelectedRow()) == -1) {
            Util.mensagemErro("Selecione um item a ser removido!");
            return modeloTeclas.getStatusTabela();
        } else if (modeloTeclas.getStatusTabela() != StatusTabela.NAVEGACAO) {
            return modeloTeclas.getStatusTabela();
        } else {
            // The map entry is dropped and the later keys are shifted down, matching the row
            // indexes the model has after removeRow.
            refreshCurrentItens(current_line);

            dadosItem.removeRow(current_line);

            return StatusTabela.NAVEGACAO;
        }
    }

    /**
     * Deletes the entry at current_line and moves each later entry down one key so keys stay
     * 0..n-1. Example with keys 0-4: removing 2 leaves size 4, and the loop runs i=3 and i=4,
     * moving 3 to 2 and 4 to 3. The bound uses the size after removal, which equals the last old
     * key. A gap in the keys makes get return null and throw.
     */
    private void refreshCurrentItens(int current_line) {
        current_itens.remove(current_line);

        // Desloca as chaves seguintes para manter os indices alinhados com as linhas do grid
        for (int i = current_line + 1; i <= current_itens.size(); i++) {
            // Each step puts a copy under i-1 and then removes i, so the map's size stays the same
            // inside the loop.
            Object[] aux = (Object[]) current_itens.get(i).clone();
            current_itens.put(i - 1, aux);
            current_itens.remove(i);
        }

    }

    private void alterarStatusGrid(StatusGrid statusGrid) {
        this.statusGrid = statusGrid;
    }

    /**
     * Undoes an open row edit by copying linhaAntiga's values back into linhaEdicao. It needs
     * alterarItem to have run, because both rows are used without a null check. It restores the
     * row's look and the grid mode, and returns NAVEGACAO so the labels switch back.
     */
    private StatusTabela cancelarItem() {

        // Stops the active editor first so its pending value reaches the cell before the saved
        // copy overwrites it.
        tblItem.editCellAt(-1, -1);
        for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
            linhaEdicao.setCellData(i, linhaAntiga.getCell(i).getData());
        }

        // The row leaves edit mode and loses the edit colour set by alterarItem.
        linhaEdicao.setRowEditable(false);
        linhaEdicao.setRowForeground(null);

        // The repaint uses the selected row index, which is the edited row as long as the
        // selection has not moved.
        int current_line = tblItem.getSelectedRow();

        dadosItem.fireTableRowsUpdated(current_line, current_line);

        alterarStatusGrid(StatusGrid.NAVEGACAO);

        return StatusTabela.NAVEGACAO;
    }

    /**
     * Checks the edited row's requested quantity (column 4) against the quantity available (column
     * 1), both parsed from Brazilian-formatted text. Example: 80,000 available and 90,000
     * requested gives -10, so an error is shown and false is returned, while 80 against 80 passes.
     * Any parse failure, including an empty or null quantity cell, ends in the 'inform the
     * quantity' error.
     */
    private boolean podeSalvarItem() {
        //Pegar no grid o valor de quantidade inicial e a quantidade pedida
        //Depois subtrair e ver se não deu um resultado menor que zero...

        try {
            double current_quantity = Util.parseBrStrToDouble(linhaEdicao.getCell(1).getData().toString());
            double new_quantity = Util.parseBrStrToDouble(linhaEdicao.getCell(4).getData().toString());

            if (current_quantity - new_quantity < 0) {
                Util.mensagemErro("Quantidade pedida é maior que a quantidade disponivel!");

                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Util.mensagemErro("Informe a quantidade a ser pedida!");
            return false;
        }

        return true;
    }

    /**
     * Commits an open row edit. It stops the cell editor, validates with podeSalvarItem, replaces
     * the row's map entry with the new quantity and price, and adjusts txtTotal by the difference.
     * For a new request it also writes the line total into column 6. It returns NAVEGACAO on
     * success, or the unchanged status when validation fails, so the row stays in edit mode.
     */
    private StatusTabela salvarItem() {

        try{
            // Pushes the editor's text into the model so columns 4 and 5 are read with what was
            // typed. When no editor is active, getCellEditor returns null and the resulting
            // exception is ignored.
            tblItem.getCellEditor().stopCellEditing();
        }catch(Exception e){
        
        }
        
        if (!podeSalvarItem()) {
            return modeloTeclas.getStatusTabela();
        }

        // Column 4 is cast to String, so it must hold text at this point.
        double quantity = Util.parseBrStrToDouble((String) this.linhaEdicao.getCell(4).getData());

        // The map entry is found through the selected row, so the selection must still be on
        // linhaEdicao.
        int current_line = tblItem.getSelectedRow();

        // Works on a copy and puts it back under the same key, so the map gets a new array rather
        // than a changed one.
        Object[] current_item = (Object[]) current_itens.get(current_line).clone();
        current_itens.remove(current_line);
        // The old quantity is kept before being overwritten, for the total adjustment below.
        double old_quantity = ((Double) current_item[2]).doubleValue();
        current_item[2] = quantity;

        current_itens.put(current_line, current_item);

        // The unit price in column 5 is converted from Brazilian text to a Double: '1.234,5000'
        // loses its dots to become '1234,5000', and the comma turns into a point, giving 1234.5.
        Double aux = new Double(((String) dadosItem.getValueAt(current_line, 5)).replaceAll("\\.", "").replace(",", "."));

        // The old amount uses the entry's previous price, so current_item[1] may only be updated
        // after this call. Example: total 100, old 2 × 5 = 10 and new 3 × 5 = 15, so the total
        // becomes 105.
        this.preencherTotal(old_quantity * ((Double) current_item[1]).doubleValue(), ((Double) current_item[2]).doubleValue() * aux);
        current_item[1] = aux;

        // Se for um pedido novo
        if (chave_valor == null) {
            // Line total with two decimals, e.g. price 2,5000 and quantity 3 gives 7,50. When
            // editing a stored request, column 6 keeps the stored quantity instead.
            dadosItem.setValueAt(Util.formatarDecimal("#,##0.00", ((Double) current_item[1]).doubleValue() * quantity), current_line, 6);
        }

        linhaEdicao.setRowEditable(false);
        linhaEdicao.setRowForeground(null);

        dadosItem.fireTableRowsUpdated(current_line, current_line);

        // Column 4 is locked again and linhaEdicao is cleared, so the next edit starts from a new
        // alterarItem.
        this.linhaEdicao.getCell(4).setEditable(false);
        linhaEdicao = null;

        return StatusTabela.NAVEGACAO;
    }

    /**
     * Opens the selected row for editing. It keeps the row as linhaEdicao, snapshots its values
     * into linhaAntiga for cancelarItem, colours cells 0-6 and makes the quantity and price cells
     * editable. It returns ALTERACAO, which switches the labels; with no selection it warns and
     * keeps the current status.
     */
    private StatusTabela alterarItem() {
        if (tblItem.getSelectedRow() != -1) {
            tblItem.setEditingRow(tblItem.getSelectedRow());

            this.linhaEdicao = dadosItem.getRow(tblItem.getEditingRow());
            // A new Row holding copied cell values, so later changes to linhaEdicao do not reach
            // the snapshot.
            this.linhaAntiga = new EddyTableModel.Row(this.linhaEdicao.getCellCount());

            for (int i = 0; i < this.linhaEdicao.getCellCount(); i++) {
                linhaAntiga.setCellData(i, linhaEdicao.getCell(i).getData());
            }

            for (int i = 0; i <= 6; i++) {
                this.linhaEdicao.getCell(i).setForeground(CorTabela.CorAlteracao);
            }

            // The row's index is looked up from the row object for the repaint.
            int i = this.dadosItem.getRowIndex(linhaEdicao);

            dadosItem.fireTableRowsUpdated(i, i);
            this.linhaEdicao.getCell(4).setEditable(true);
            this.linhaEdicao.getCell(5).setEditable(true);

            return StatusTabela.ALTERACAO;
        } else {
            javax.swing.JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", javax.swing.JOptionPane.WARNING_MESSAGE);
            return modeloTeclas.getStatusTabela();
        }
    }

    /**
     * Discards everything done on the shared connection since its last commit, then closes through
     * fechar so the callback still runs.
     */
    private void cancelar() {
        try {
            transacao.rollback();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        fechar();
    }

    /**
     * Runs when the OF field loses focus with text in it. It checks that the OF exists in the
     * current órgão and year, and refuses the OF imported last. After asking for confirmation, it
     * resets the total, reloads the grid from the OF's items, and fills the header fields and the
     * next sequence number.
     */
    private void importarOf() {
        try {
            String sql = "SELECT COUNT(ID_COMPRA) FROM COMPRA WHERE ID_COMPRA = " + txtOf.getDoubleValue().intValue() +
                    " AND ID_EXERCICIO = " + Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

            // Same existence count as in ofExiste, run here on the shared connection.
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            qry.next();

            // For an unknown OF the field is cleared and refocused and the import stops. SQL or
            // parse errors during this check are only printed, and the import goes on.
            if (qry.getInt(1) == 0) {
                Util.mensagemAlerta("A OF digitada nao existe!");
                txtOf.setText("");
                txtOf.requestFocus();
                return;
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        try {
            int of_number = this.txtOf.getDoubleValue().intValue();

            // Repeating the last imported OF is rejected. imported_of is stored only after the
            // user confirms, so declining leaves that OF free to try again.
            if (this.imported_of == of_number) {
                Util.mensagemErro("A OF ja foi importada!");
                return;
            } else if (!Util.confirmado("Deseja importar a OF digitada?")) {
                return;
            } else {
                this.imported_of = of_number;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        int of_number = 0;

        // The total restarts at zero. Freshly imported rows carry quantity 0, so nothing is added
        // until rows are saved.
        this.txtTotal.setValue(0L);

        try {
            // The OF is parsed again here; if that fails, 0 is used for the queries below.
            of_number = this.txtOf.getDoubleValue().intValue();
        } catch (Exception e) {
        }

        // The grid is rebuilt only after the checks pass, so a rejected or declined OF keeps the
        // current rows.
        this.insertGridElements(of_number);

        try {
            // Supplier, process and RCMS come from the purchase and its supplier. The RCMS join is
            // LEFT, so a purchase without an RCMS still returns a row, with a null requester.
            String sql = "select f.id_fornecedor, f.nome, c.id_processo, c.id_licitacao, c.id_rcms, r.requerente " +
                    "from fornecedor f " +
                    "inner join compra c on (c.id_fornecedor=f.id_fornecedor and c.id_orgao=f.id_orgao)  " +
                    "left join rcms r on r.id_rcms = c.id_rcms and r.id_orgao = c.id_orgao and r.id_exercicio = c.id_exercicio " +
                    "where c.id_exercicio=" + Global.exercicio +
                    " and c.id_orgao=" + Util.quotarStr(Global.Orgao.id) +
                    " and c.id_compra=" + of_number;

            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            qry.next();

            // Header fields are overwritten with the OF's data, including any requester typed
            // before the import.
            txtIdSupplier.setText(qry.getString(1));
            txtSupplier.setText(qry.getString(2));
            txtProcess.setText(qry.getString(3));
            txtRcms.setText(qry.getString(5));
            txtRequisitante.setText(qry.getString(6));

            qry.getStatement().close();
            qry.close();

        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        try {
            // Next sequence within the OF is the highest ID_PEDIDO_OF plus one. getInt returns 0
            // for SQL NULL, so an OF with no requests yet gets 1, and one with 3 gets 4.
            String sql = "SELECT max(ID_PEDIDO_OF) FROM COMPRA_PEDIDO  where id_exercicio=" + Global.exercicio +
                    " and id_orgao=" + Util.quotarStr(Global.Orgao.id) +
                    " and id_compra=" + of_number;

            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            qry.next();

            int numero_pedido = 0;
            numero_pedido = qry.getInt(1) + 1;

            txtPedidoOf.setText(Util.extrairStr(numero_pedido));

            qry.getStatement().close();
            qry.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Replaces the grid and current_itens with one row per item of the given OF. It first asks
     * whether to sort by description (select column 4) or by item id (select column 1).
     */
    private void insertGridElements(int current_of) {
        dadosItem.clearRows();
        current_itens.clear();

        try {
            // The LEFT JOIN with SUM gives, per item, the quantity already requested across
            // requests, or NULL when there is none. GROUP BY 1-5 keeps one row per item.
            String sql = "select CI.ID_ITEMCOMPRA, CI.QUANTIDADE, CI.UNIDADE, CI.DESCRICAO, CI.VL_UNITARIO, SUM(CPI.QUANTIDADE) " +
                    " FROM COMPRA_ITEM CI " +
                    "LEFT JOIN COMPRA_PEDIDO_ITEM CPI ON  CI.ID_ITEMCOMPRA=CPI.ID_ITEMCOMPRA " +
                    " WHERE CI.ID_ORGAO=" + Util.quotarStr(Global.Orgao.id) +
                    " AND CI.ID_EXERCICIO=" + Global.exercicio +
                    " AND CI.ID_COMPRA=" + current_of + " GROUP BY 1,2,3,4,5 ";

            // The sort question is asked on every import, before the query runs.
            if (Util.confirmado("Deseja importar por ordem alfabética?")) {
                sql += " order by 4";
            } else {
                sql += " order by 1";
            }

            System.out.println(sql);

            ResultSet qry = transacao.createEddyStatement().executeQuery(sql);
            EddyTableModel.Row r;



            while (qry.next()) {
                r = dadosItem.addRow();
                r.setCellData(0, Util.formatarDecimal("#,##0.0000", qry.getDouble(2)));
                // Available quantity is purchased minus already requested. A NULL sum reads as 0,
                // so an untouched item shows its full quantity. Example: 100 purchased and 30
                // requested gives 70.
                r.setCellData(1, Util.formatarDecimal("#,##0.0000", (qry.getDouble(2) - qry.getDouble(6))));
                r.setCellData(2, qry.getString(3));
                r.setCellData(3, qry.getString(4));
                // Columns 4 and 6 stay empty until the row is edited and saved.
                r.setCellData(5, Util.formatarDecimal("#,##0.0000", qry.getDouble(5)));

                Object[] o = new Object[3];
                o[0] = qry.getInt(1);
                o[1] = qry.getDouble(5);
                // Requested quantity starts at 0, so saving without editing a row inserts that
                // item with quantity 0.
                o[2] = new Double(0.00);

                current_itens.put(dadosItem.getRowCount() - 1, o);
            }

            qry.getStatement().close();
            qry.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        dadosItem.fireTableDataChanged();
    }

    /**
     * Handles both save buttons. It refuses to run while an item edit is open and validates the
     * header. It then either inserts a new request under a freshly computed id, or, when editing,
     * deletes and rewrites the items and updates the header. All writes go through the shared
     * connection with one commit. Afterwards it offers to print the request, then starts a new
     * form (new_record true) or closes.
     */
    private void saveRecord(boolean new_record) {
        // Salvar is enabled only while a row is in ALTERACAO, as set by the ModeloTeclas status
        // handler.
        if (lblSalvar.isEnabled()) {
            Util.mensagemAlerta("Salve os itens primeiramente!");
            return;
        }
        if (!salvar()) {
            return;
        }


        if (isInsertion) {
            try {
                //O id é atribuído nessa hora!
                String sql = "select max(id_pedido)+1 from compra_pedido where id_exercicio=" + Global.exercicio;
                // The new id is the year's highest ID_PEDIDO plus one, read on the same connection
                // as the insert.
                ResultSet qry = transacao.createEddyStatement().executeQuery(sql);

                int pKey = 1;

                if (qry.next()) {
                    pKey = qry.getInt(1);
                }

                // max over no rows yields NULL, which getInt returns as 0; that case becomes id 1.
                if (pKey == 0) {
                    pKey = 1;
                }

                qry.getStatement().close();
                qry.close();



                // For new requests the date must fall in the working year and in the working
                // month. Both checks return before anything has been written.
                if (Util.getAno(Util.parseBrStrToDate(this.txtData.getText())) != Global.exercicio) {
                    Util.mensagemErro("Data informada diferente do exercicio atual!");
                    return;
                } else if (Util.getMes(Util.parseBrStrToDate(this.txtData.getText())) != Global.Competencia.mes) {
                    Util.mensagemErro("Mês da data diferente do mês de trabalho!");
                    return;
                }

                // An empty RCMS field is replaced with Util.extrairStr(0) before being quoted into
                // the insert.
                if (this.txtRcms.getText().equals("")) {
                    txtRcms.setText(Util.extrairStr(0));
                }

                // Both numbers are parsed from their fields; a ParseException here skips the
                // inserts and goes to the catch below.
                int id_pedido_of = txtPedidoOf.getDoubleValue().intValue();
                int id_compra = txtOf.getDoubleValue().intValue();

                sql = "insert into compra_pedido (id_pedido, data, id_exercicio, requisitante, id_orgao, id_rcms, " +
                        "id_processo, id_pedido_of, observacao, id_compra) values (" +
                        pKey + ", " +
                        Util.parseSqlDate(Util.parseBrStrToDate(txtData.getText()), acesso.getSgbd()) + ", " +
                        Global.exercicio + ", " +
                        Util.quotarStr(txtRequisitante.getText()) + "," +
                        Util.quotarStr(Global.Orgao.id) + "," +
                        Util.quotarStr(txtRcms.getText()) + "," +
                        Util.quotarStr(txtProcess.getText()) + "," +
                        id_pedido_of + "," +
                        Util.quotarStr(jtaObservacao.getText()) + "," +
                        id_compra + ")";

                System.out.println(sql);

                Statement s = transacao.createEddyStatement();

                s.executeUpdate(sql);
                s.close();

                // One item row per map entry, keyed 0..size-1: element 0 is the item id, 2 the
                // quantity and 1 the unit price. Rows removed from the grid are also gone from the
                // map, so they are not written.
                for (int i = 0; i < current_itens.size(); i++) {
                    sql = "insert into compra_pedido_item (id_pedido, id_itemcompra, quantidade, id_exercicio, id_orgao, vl_unitario) values (" +
                            (pKey) + ", " +
                            current_itens.get(i)[0] + ", " +
                            current_itens.get(i)[2] + ", " +
                            +Global.exercicio + "," +
                            Util.quotarStr(Global.Orgao.id) + ", " +
                            current_itens.get(i)[1] + ")";

                    System.out.println(sql);

                    s = transacao.createEddyStatement();
                    s.executeUpdate(sql);
                    s.close();
                }

                // Stored so the print query below finds the new request.
                current_request = pKey;

                transacao.commit();
            } catch (SQLException ex) {
                ex.printStackTrace();
                // Any SQL failure rolls back the header and the items together, then leaves the
                // form open.
                try {
                    transacao.rollback();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                Util.mensagemErro("Erro ao salvar o pedido!");
                return;
            } catch (ParseException ex) {
                // A date or number parse failure is printed, and the method continues to the print
                // prompt.
                ex.printStackTrace();
            }
        } else {
            try {
                // Warns once about rows with no quantity in column 4. Confirming breaks out of the
                // scan, and declining abandons the save.
                for (int j = 0; j < this.dadosItem.getRowCount(); j++) {
                    if (this.dadosItem.getValueAt(j, 4) == null) {
                        if (!(Util.confirmado("Ha itens cuja quantidade esta nula! Deseja continuar?"))) {
                            return;
                        } else {
                            break;
                        }
                    } else if ((((String) this.dadosItem.getValueAt(j, 4)).equals(""))) {
                        if (!(Util.confirmado("Ha itens cuja quantidade esta nula! Deseja continuar?"))) {
                            return;
                        } else {
                            break;
                        }
                    }
                }

                // When editing, only the year is checked, not the month.
                if (Util.getAno(Util.parseBrStrToDate(this.txtData.getText())) != Global.exercicio) {
                    Util.mensagemErro("Data informada diferente do exercicio atual!");
                    return;
                }

                /* apaga os itens do pedido! */
                Statement s;

                // Items are replaced wholesale: all rows of this request are deleted, then
                // rewritten from current_itens below, so the map must hold every item to keep.
                String sql = "delete from compra_pedido_item where id_pedido=" + current_request +
                        " and id_exercicio=" + Global.exercicio;
                s = transacao.createEddyStatement();
                s.executeUpdate(sql);
                s.close();


                // The header update keeps the same id and leaves the OF, supplier, RCMS and
                // sequence untouched.
                sql = "UPDATE compra_pedido set  id_pedido=" + (current_request) +
                        ", "
                        + " id_exercicio=" + Global.exercicio + ", "
                        + " data=" + Util.parseSqlDate(Util.parseBrStrToDate(this.txtData.getText()), acesso.getSgbd()) + ", "
                        + " requisitante=" + Util.quotarStr(this.txtRequisitante.getText()) + ", "
                        + " id_processo=" + Util.quotarStr(txtProcess.getText()) + ", "
                        + " observacao=" + Util.quotarStr(jtaObservacao.getText())
                        + " where id_pedido=" + (current_request) + " and id_exercicio=" + Global.exercicio;

                s = transacao.createEddyStatement();
                s.executeUpdate(sql);
                s.close();

                /* grava os itens */
                for (int i = 0; i < current_itens.size(); i++) {
                    // Same item insert as on the new-request path, keyed by current_request.
                    sql = "insert into compra_pedido_item (id_pedido, id_itemcompra, quantidade, id_exercicio, id_orgao, vl_unitario) values (" +
                            current_request + ", " +
                            current_itens.get(i)[0] + ", " +
                            current_itens.get(i)[2] + ", " +
                            +Global.exercicio + "," +
                            Util.quotarStr(Global.Orgao.id) + ", " +
                            current_itens.get(i)[1] + ")";

                    s = transacao.createEddyStatement();
                    s.executeUpdate(sql);
                    s.close();
                }

                // The delete, the update and the inserts are committed together.
                transacao.commit();

            } catch (SQLException ex) {
                ex.printStackTrace();
                try {
                    transacao.rollback();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                Util.mensagemErro("Erro ao salvar o pedido!");
                return;
            }
        }


        // The print query joins the purchase, its items, the supplier and this request's items,
        // filtered by órgão, year and a non-deleted purchase. RptPedido runs the query and shows
        // the report.
        if (Util.confirmado("Deseja imprimir o pedido?")) {
            String sql = "SELECT CP.ID_PEDIDO, CP.DATA, CP.REQUISITANTE, C.ID_COMPRA,\n"
                    + "F.NOME, F.ENDERECO, F.CIDADE, C.ID_RCMS, F.FONE_DDD, F.FONE, \n"
                    + "CPI.QUANTIDADE, IC.UNIDADE, IC.ID_MATERIAL, IC.DESCRICAO, CPI.VL_UNITARIO,  "
                    + "CP.ID_RCMS, CP.ID_PROCESSO, CP.OBSERVACAO, CP.ID_PEDIDO_OF, CP.ID_PROCESSO \n"
                    + "FROM COMPRA C\n"
                    + "INNER JOIN COMPRA_ITEM IC ON IC.ID_COMPRA = C.ID_COMPRA "
                    + "AND IC.ID_ORGAO = C.ID_ORGAO AND IC.ID_EXERCICIO = C.ID_EXERCICIO\n"
                    + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR "
                    + "AND F.ID_ORGAO = C.ID_ORGAO\n"
                    + "INNER JOIN COMPRA_PEDIDO_ITEM CPI ON (CPI.ID_ITEMCOMPRA = IC.ID_ITEMCOMPRA) \n"
                    + "INNER JOIN COMPRA_PEDIDO CP ON (CPI.ID_PEDIDO = CP.ID_PEDIDO "
                    + "AND CPI.ID_ORGAO = CP.ID_ORGAO AND CPI.ID_EXERCICIO = CP.ID_EXERCICIO) ";

            sql += "WHERE C.EXCLUIDA = 'N' AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND C.ID_EXERCICIO = "
                    + Global.exercicio + "\n";

            sql += " AND CP.ID_PEDIDO=" + current_request;

            sql += " ORDER BY 1";

            System.out.println(sql);

            RptPedido rpt = new RptPedido(this.acesso, true, sql, Global.exercicio,
                    Global.Orgao.id, Global.Usuario.login, "");
            rpt.exibirRelatorio();
        }

        // Salvar & Novo resets the form, while Salvar & Fechar closes it and runs the callback.
        if (new_record) {
            this.novoRegistro();
        } else {
            this.fechar();
        }
    }

    /**
     * Adjusts txtTotal by removing one row's old amount and adding its new one, so the total
     * follows edits without re-summing every row. If the field's text cannot be parsed, the error
     * is printed and the total is left unchanged.
     */
    private void preencherTotal(double old_value, double new_value) {
        try {
            double current_total = this.txtTotal.getDoubleValue();

            this.txtTotal.setValue(current_total - old_value + new_value);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
    }

	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Builds the widgets and layouts: the header fields in pnlCorpo at the top, the item grid
        // with its four link labels and the total in pnlCentro, and the three buttons in pnlBaixo
        // at the bottom. Each widget event is wired to a handler method further down.
        pnlMain = new JPanel();
        pnlCorpo = new JPanel();
        jLabel16 = new JLabel();
        txtData = new EddyFormattedTextField();
        jLabel35 = new JLabel();
        txtOf = new EddyNumericField();
        jLabel36 = new JLabel();
        txtProcess = new JTextField();
        jLabel37 = new JLabel();
        txtRequisitante = new JTextField();
        jLabel25 = new JLabel();
        txtIdSupplier = new JTextField();
        txtSupplier = new JTextField();
        jLabel15 = new JLabel();
        scpObservacao = new JScrollPane();
        jtaObservacao = new JTextArea();
        jLabel38 = new JLabel();
        txtPedidoOf = new EddyNumericField();
        jLabel39 = new JLabel();
        txtRcms = new EddyNumericField();
        txtPedido = new EddyNumericField();
        jLabel40 = new JLabel();
        pnlCentro = new JPanel();
        pnlGrid = new JPanel();
        scrlItem = new JScrollPane();
        txtTotal = new EddyNumericField();
        jLabel5 = new JLabel();
        jSeparator5 = new JSeparator();
        lblAlterar = new EddyLinkLabel();
        lblSalvar = new EddyLinkLabel();
        lblCancelar = new EddyLinkLabel();
        lblRemover = new EddyLinkLabel();
        pnlBaixo = new JPanel();
        btnSalvar = new JButton();
        btnCancelar = new JButton();
        btnIncluir = new JButton();

        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentHidden(java.awt.event.ComponentEvent evt) {
                formComponentHidden(evt);
            }
        });
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        setLayout(new java.awt.BorderLayout());

        pnlMain.setLayout(new java.awt.BorderLayout());

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));
        pnlCorpo.setPreferredSize(new java.awt.Dimension(100, 150));
        jLabel16.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel16.setForeground(new java.awt.Color(0, 51, 255));
        jLabel16.setText("Data Pedido:");

        txtData.setBackground(new java.awt.Color(250, 250, 250));
        txtData.setForeground(new java.awt.Color(0, 51, 255));
        txtData.setFont(new java.awt.Font("Dialog", 1, 11));
        // The mask gives the date its dd/MM/yyyy shape, the form that salvar and saveRecord parse.
        txtData.setMask("##/##/####");
        txtData.setName("DATA");
        txtData.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDataKeyPressed(evt);
            }
        });

        jLabel35.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel35.setText("OF:");

        txtOf.setBackground(new java.awt.Color(250, 250, 250));
        txtOf.setDecimalFormat("");
        txtOf.setFont(new java.awt.Font("Dialog", 0, 11));
        // The OF accepts whole numbers only, and its focus-lost handler triggers the import.
        txtOf.setIntegerOnly(true);
        txtOf.setName("ID_COMPRA");
        txtOf.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtOfActionPerformed(evt);
            }
        });
        txtOf.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtOfFocusLost(evt);
            }
        });
        txtOf.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtOfKeyPressed(evt);
            }
        });

        jLabel36.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel36.setText("Processo:");

        txtProcess.setBackground(new java.awt.Color(250, 250, 250));
        txtProcess.setFont(new java.awt.Font("Dialog", 0, 11));
        txtProcess.setName("DOCUMENTO");
        txtProcess.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtProcessFocusLost(evt);
            }
        });
        txtProcess.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtProcessKeyPressed(evt);
            }
        });

        jLabel37.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel37.setText("Requisitante:");

        txtRequisitante.setBackground(new java.awt.Color(250, 250, 250));
        txtRequisitante.setFont(new java.awt.Font("Dialog", 0, 11));
        txtRequisitante.setName("REQUISITANTE");
        txtRequisitante.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtRequisitanteFocusLost(evt);
            }
        });
        txtRequisitante.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtRequisitanteKeyPressed(evt);
            }
        });

        jLabel25.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel25.setText("Fornecedor:");

        txtIdSupplier.setFont(new java.awt.Font("Dialog", 1, 11));

        txtSupplier.setFont(new java.awt.Font("Dialog", 1, 11));

        jLabel15.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel15.setText("Descrição:");

        jtaObservacao.setColumns(20);
        jtaObservacao.setRows(5);
        jtaObservacao.setName("OBSERVACAO");
        jtaObservacao.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jtaObservacaoFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                jtaObservacaoFocusLost(evt);
            }
        });
        jtaObservacao.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jtaObservacaoKeyPressed(evt);
            }
        });

        scpObservacao.setViewportView(jtaObservacao);

        jLabel38.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel38.setText("Seq.:");

        txtPedidoOf.setBackground(new java.awt.Color(250, 250, 250));
        // Sequence, RCMS and request number are filled by code during imports and loads, not typed
        // by the user.
        txtPedidoOf.setEditable(false);
        txtPedidoOf.setDecimalFormat("");
        txtPedidoOf.setFont(new java.awt.Font("Dialog", 0, 11));
        txtPedidoOf.setName("ID_PEDIDO_OF");
        txtPedidoOf.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtPedidoOfActionPerformed(evt);
            }
        });
        txtPedidoOf.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtPedidoOfFocusLost(evt);
            }
        });
        txtPedidoOf.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPedidoOfKeyPressed(evt);
            }
        });

        jLabel39.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel39.setText("RCMS:");

        txtRcms.setBackground(new java.awt.Color(250, 250, 250));
        txtRcms.setEditable(false);
        txtRcms.setDecimalFormat("");
        txtRcms.setFont(new java.awt.Font("Dialog", 0, 11));
        txtRcms.setName("ID_RCMS");
        txtRcms.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtRcmsActionPerformed(evt);
            }
        });
        txtRcms.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtRcmsFocusLost(evt);
            }
        });
        txtRcms.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtRcmsKeyPressed(evt);
            }
        });

        txtPedido.setBackground(new java.awt.Color(250, 250, 250));
        txtPedido.setEditable(false);
        txtPedido.setDecimalFormat("");
        txtPedido.setFont(new java.awt.Font("Dialog", 0, 11));
        txtPedido.setName("ID_PEDIDO");
        txtPedido.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtPedidoActionPerformed(evt);
            }
        });
        txtPedido.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtPedidoFocusLost(evt);
            }
        });
        txtPedido.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPedidoKeyPressed(evt);
            }
        });

        jLabel40.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel40.setText("Nº.:");

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(jLabel15)
                            .add(jLabel37)
                            .add(jLabel16))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(scpObservacao, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 551, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                                .add(txtData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 63, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(10, 10, 10)
                                .add(jLabel40)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtPedido, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 56, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(12, 12, 12)
                                .add(jLabel35)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtOf, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 56, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                .add(jLabel38)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtPedidoOf, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 43, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jLabel39)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtRcms, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 52, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jLabel36)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtProcess, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 80, Short.MAX_VALUE))
                            .add(txtRequisitante, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 551, Short.MAX_VALUE)))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel25)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtIdSupplier, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 72, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtSupplier, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 473, Short.MAX_VALUE)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel16)
                    .add(txtData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtProcess, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel36)
                    .add(jLabel39)
                    .add(txtRcms, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtPedidoOf, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel38)
                    .add(jLabel40)
                    .add(txtPedido, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtOf, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel35))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtRequisitante, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel37))
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(3, 3, 3)
                        .add(scpObservacao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 56, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(18, 18, 18)
                        .add(jLabel15)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel25)
                    .add(txtIdSupplier, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtSupplier, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlMain.add(pnlCorpo, java.awt.BorderLayout.NORTH);

        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));
        pnlCentro.setLayout(new java.awt.BorderLayout());

        pnlGrid.setBackground(new java.awt.Color(255, 255, 255));
        pnlGrid.setFont(new java.awt.Font("Dialog", 1, 11));
        scrlItem.setBackground(new java.awt.Color(250, 250, 250));
        // The total is read-only and starts at '0,00'. It changes only through preencherTotal,
        // importarOf and readValues.
        txtTotal.setEditable(false);
        txtTotal.setText("0,00");
        txtTotal.setFont(new java.awt.Font("Dialog", 1, 11));
        txtTotal.setName("VL_ORCADA");
        txtTotal.setPreferredSize(new java.awt.Dimension(0, 21));
        txtTotal.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtTotalFocusGained(evt);
            }
        });

        jLabel5.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel5.setText("Total:");

        jSeparator5.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator5.setForeground(new java.awt.Color(0, 102, 0));

        lblAlterar.setBackground(new java.awt.Color(255, 255, 255));
        lblAlterar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/alterar_16.png"))); 
        lblAlterar.setText("Alterar");
        lblAlterar.setFont(new java.awt.Font("Dialog", 0, 11));
        lblAlterar.setName("");
        lblAlterar.setOpaque(false);
        // Each link label click is handed to the ModeloTeclas built in iniciarTabela, the same
        // handler the table keys use.
        lblAlterar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblAlterarMouseClicked(evt);
            }
        });

        lblSalvar.setBackground(new java.awt.Color(255, 255, 255));
        lblSalvar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/salvar_16.png"))); 
        lblSalvar.setText("Salvar");
        lblSalvar.setFont(new java.awt.Font("Dialog", 0, 11));
        lblSalvar.setName("");
        lblSalvar.setOpaque(false);
        lblSalvar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblSalvarMouseClicked(evt);
            }
        });

        lblCancelar.setBackground(new java.awt.Color(255, 255, 255));
        lblCancelar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/cancelar_16.png"))); 
        lblCancelar.setText("Cancelar");
        lblCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        lblCancelar.setName("");
        lblCancelar.setOpaque(false);
        lblCancelar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblCancelarMouseClicked(evt);
            }
        });

        lblRemover.setBackground(new java.awt.Color(255, 255, 255));
        lblRemover.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/excluir_16.png"))); 
        lblRemover.setText("Remover");
        lblRemover.setFont(new java.awt.Font("Dialog", 0, 11));
        lblRemover.setName("");
        lblRemover.setOpaque(false);
        lblRemover.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblRemoverMouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlGridLayout = new org.jdesktop.layout.GroupLayout(pnlGrid);
        pnlGrid.setLayout(pnlGridLayout);
        pnlGridLayout.setHorizontalGroup(
            pnlGridLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 642, Short.MAX_VALUE)
            .add(pnlGridLayout.createSequentialGroup()
                .addContainerGap()
                .add(lblAlterar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(lblSalvar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(lblRemover, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(lblCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 236, Short.MAX_VALUE)
                .add(jLabel5)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtTotal, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 96, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18))
            .add(pnlGridLayout.createSequentialGroup()
            .addContainerGap()
            .add(scrlItem, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 622, Short.MAX_VALUE)
            .addContainerGap())
        );
        pnlGridLayout.setVerticalGroup(
            pnlGridLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlGridLayout.createSequentialGroup()
            .add(scrlItem, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 161, Short.MAX_VALUE)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(pnlGridLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlGridLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
            .add(txtTotal, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(jLabel5))
            .add(pnlGridLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
            .add(lblAlterar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(lblSalvar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(lblRemover, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(lblCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
        pnlCentro.add(pnlGrid, java.awt.BorderLayout.CENTER);

        pnlMain.add(pnlCentro, java.awt.BorderLayout.CENTER);

        add(pnlMain, java.awt.BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));
        btnSalvar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvar.setFont(new java.awt.Font("Dialog", 0, 12));
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        // Salvar & Fechar calls saveRecord(false), Cancelar calls cancelar, and Salvar & Novo
        // calls saveRecord(true).
        btnSalvar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new java.awt.Color(204, 204, 204));
        btnIncluir.setFont(new java.awt.Font("Dialog", 0, 12));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnSalvar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(297, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(8, 8, 8)
                .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnSalvar)
                    .add(btnCancelar)
                    .add(btnIncluir))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        add(pnlBaixo, java.awt.BorderLayout.SOUTH);

    }// </editor-fold>//GEN-END:initComponents

    private void lblRemoverMouseClicked(
            MouseEvent evt) {//GEN-FIRST:event_lblRemoverMouseClicked

        this.modeloTeclas.invocarRemover();
    }//GEN-LAST:event_lblRemoverMouseClicked

    private void lblCancelarMouseClicked(
            MouseEvent evt) {//GEN-FIRST:event_lblCancelarMouseClicked

        this.modeloTeclas.invocarCancelar();
    }//GEN-LAST:event_lblCancelarMouseClicked

    private void lblSalvarMouseClicked(
            MouseEvent evt) {//GEN-FIRST:event_lblSalvarMouseClicked

        this.modeloTeclas.invocarSalvar();
    }//GEN-LAST:event_lblSalvarMouseClicked

    private void lblAlterarMouseClicked(
            MouseEvent evt) {//GEN-FIRST:event_lblAlterarMouseClicked

        this.modeloTeclas.invocarAlterar();
    }//GEN-LAST:event_lblAlterarMouseClicked

    private void txtRequisitanteKeyPressed(
            KeyEvent evt) {//GEN-FIRST:event_txtRequisitanteKeyPressed

        // Enter on the requester moves focus to the item grid.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            this.tblItem.requestFocus();
        }
    }//GEN-LAST:event_txtRequisitanteKeyPressed

    private void txtProcessKeyPressed(
            KeyEvent evt) {//GEN-FIRST:event_txtProcessKeyPressed
	}//GEN-LAST:event_txtProcessKeyPressed

    private void txtOfKeyPressed(
            KeyEvent evt) {//GEN-FIRST:event_txtOfKeyPressed

        // Moving focus away fires txtOfFocusLost, so Enter here is what starts the OF import.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            this.txtRequisitante.requestFocus();
        }
    }//GEN-LAST:event_txtOfKeyPressed

    private void txtDataKeyPressed(
            KeyEvent evt) {//GEN-FIRST:event_txtDataKeyPressed
	}//GEN-LAST:event_txtDataKeyPressed

    private void txtOfActionPerformed(
            java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtOfActionPerformed
	}//GEN-LAST:event_txtOfActionPerformed

    private void txtTotalFocusGained(
            java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtTotalFocusGained
	}//GEN-LAST:event_txtTotalFocusGained

    private void txtRequisitanteFocusLost(
            java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtRequisitanteFocusLost
	}//GEN-LAST:event_txtRequisitanteFocusLost

    private void txtProcessFocusLost(
            java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtProcessFocusLost
	}//GEN-LAST:event_txtProcessFocusLost

    private void txtOfFocusLost(
            java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtOfFocusLost

        // An empty field skips the import, so tabbing through a blank OF does nothing. A filled
        // one calls importarOf on every focus loss, and importarOf rejects a repeat of the last
        // OF.
        if (txtOf.getText().length() != 0) {
            this.importarOf();
        }
    }//GEN-LAST:event_txtOfFocusLost

    private void formComponentHidden(
            java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentHidden
	}//GEN-LAST:event_formComponentHidden

    private void btnIncluirActionPerformed(
            java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed

        this.saveRecord(true);
	}//GEN-LAST:event_btnIncluirActionPerformed

    private void btnCancelarActionPerformed(
            java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        this.cancelar();
	}//GEN-LAST:event_btnCancelarActionPerformed

    private void btnSalvarActionPerformed(
            java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalvarActionPerformed

        this.saveRecord(false);
	}//GEN-LAST:event_btnSalvarActionPerformed

    private void formFocusGained(
            java.awt.event.FocusEvent evt) {//GEN-FIRST:event_formFocusGained
        // For a new request, the cursor goes to the OF whenever the form gains focus.
        if (chave_valor == null) {
            txtOf.requestFocus();
        }
	}//GEN-LAST:event_formFocusGained

    private void jtaObservacaoFocusGained(
            java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jtaObservacaoFocusGained
        // Scrolls the centre panel toward the notes area, using first the text area's bounds and
        // then its scroll pane's.
        this.pnlCentro.scrollRectToVisible(jtaObservacao.getBounds());
        this.pnlCentro.scrollRectToVisible(scpObservacao.getBounds());
    }//GEN-LAST:event_jtaObservacaoFocusGained

    private void jtaObservacaoFocusLost(
            java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jtaObservacaoFocusLost
    }//GEN-LAST:event_jtaObservacaoFocusLost

    private void jtaObservacaoKeyPressed(
            java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jtaObservacaoKeyPressed
    }//GEN-LAST:event_jtaObservacaoKeyPressed

    private void txtPedidoOfActionPerformed(
            ActionEvent evt) {//GEN-FIRST:event_txtPedidoOfActionPerformed
    }//GEN-LAST:event_txtPedidoOfActionPerformed

    private void txtPedidoOfFocusLost(
            FocusEvent evt) {//GEN-FIRST:event_txtPedidoOfFocusLost
    }//GEN-LAST:event_txtPedidoOfFocusLost

    private void txtPedidoOfKeyPressed(
            KeyEvent evt) {//GEN-FIRST:event_txtPedidoOfKeyPressed
    }//GEN-LAST:event_txtPedidoOfKeyPressed

    private void txtRcmsActionPerformed(
            ActionEvent evt) {//GEN-FIRST:event_txtRcmsActionPerformed
    }//GEN-LAST:event_txtRcmsActionPerformed

    private void txtRcmsFocusLost(
            FocusEvent evt) {//GEN-FIRST:event_txtRcmsFocusLost
    }//GEN-LAST:event_txtRcmsFocusLost

    private void txtRcmsKeyPressed(
            KeyEvent evt) {//GEN-FIRST:event_txtRcmsKeyPressed
    }//GEN-LAST:event_txtRcmsKeyPressed

    private void txtPedidoActionPerformed(
            ActionEvent evt) {//GEN-FIRST:event_txtPedidoActionPerformed
    }//GEN-LAST:event_txtPedidoActionPerformed

    private void txtPedidoFocusLost(
            FocusEvent evt) {//GEN-FIRST:event_txtPedidoFocusLost
    }//GEN-LAST:event_txtPedidoFocusLost

    private void txtPedidoKeyPressed(
            KeyEvent evt) {//GEN-FIRST:event_txtPedidoKeyPressed
    }//GEN-LAST:event_txtPedidoKeyPressed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnCancelar;
    private JButton btnIncluir;
    private JButton btnSalvar;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel25;
    private JLabel jLabel35;
    private JLabel jLabel36;
    private JLabel jLabel37;
    private JLabel jLabel38;
    private JLabel jLabel39;
    private JLabel jLabel40;
    private JLabel jLabel5;
    private JSeparator jSeparator5;
    private JTextArea jtaObservacao;
    /**
     * The link labels are public; lblSalvar's enabled flag also serves as the 'item edit open'
     * marker that saveRecord checks.
     */
    public EddyLinkLabel lblAlterar;
    public EddyLinkLabel lblCancelar;
    public EddyLinkLabel lblRemover;
    public EddyLinkLabel lblSalvar;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JPanel pnlGrid;
    private JPanel pnlMain;
    private JScrollPane scpObservacao;
    private JScrollPane scrlItem;
    private EddyFormattedTextField txtData;
    private JTextField txtIdSupplier;
    private EddyNumericField txtOf;
    private EddyNumericField txtPedido;
    private EddyNumericField txtPedidoOf;
    private JTextField txtProcess;
    private EddyNumericField txtRcms;
    private JTextField txtRequisitante;
    private JTextField txtSupplier;
    /**
     * Running total of the request's rows, kept up to date by preencherTotal.
     */
    private EddyNumericField txtTotal;
    // End of variables declaration//GEN-END:variables
}
