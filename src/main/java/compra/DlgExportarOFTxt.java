/*
 * A modal dialog that previews a range of purchase orders for the current exercise and organ and
 * writes their items to a fixed-width text file. Leaving or pressing Enter in either range field,
 * or toggling the checkbox, calls preencherTabela, which queries one total per purchase into the
 * table and proposes a default output path. The Exportar button calls exportar, which runs a
 * separate item-level query and writes one padded line per result row to the path in txtCaminho.
 * Both queries are scoped by Global.exercicio and Global.Orgao.id and return silently if either
 * bound is not an integer.
 */
package compra;

import componente.Acesso;
import componente.EddyDataSource;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.FileNotFoundException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DlgExportarOFTxt extends HotkeyDialog{

    /**
     * Database access handed in by the caller; every query in the dialog goes through it.
     */
    private Acesso acesso;
    /**
     * Model behind tblPrincipal, created once by iniciarTabelaPrincipal and emptied and refilled
     * by each preencherTabela call.
     */
    private EddyTableModel dadosTabela;

    /**
     * super(null, true) makes the dialog modal with no owner window. initComponents must run
     * before iniciarTabelaPrincipal because the latter sets the model and renderers on
     * tblPrincipal, which the former creates.
     */
    public DlgExportarOFTxt(Acesso acesso){
        super(null, true);
        this.acesso = acesso;
        initComponents();
        centralizar();
        iniciarTabelaPrincipal();
    }

    /**
     * Writes one line per row of the joined query. Because COMPRA_ITEM is left-joined, that means
     * one line per item, or one line with empty item fields for a purchase that has none. The
     * fixed field widths below add up to 736 characters per line before the newline.
     */
    private void exportar(){

        // Either bound blank or non-numeric ends the export with no message and no file.
        if(!(Util.isInteger(txtInicio.getText()) && Util.isInteger(txtFim.getText())))
            return;
        // The range bounds are concatenated into BETWEEN as typed, so the range is inclusive at
        // both ends. The INNER JOINs on ficha, despesa, subelemento, recurso and unidade leave out
        // any purchase lacking a match in one of them.
        String sql = "SELECT C.ID_COMPRA, C.ID_EXERCICIO, C.ID_FORNECEDOR, F.NOME, F.CPF_CNPJ, C.ID_FICHA, D.NOME AS DESPESA, S.NOME AS SUBELEMENTO, R.NOME AS RECURSO, FD.ID_UNIDADE, U.NOME AS UNIDADE, " +
                "C.DATA, RC.PRAZO, C.VL_DESCONTO, RC.ID_DESTINO, DE.NOME AS DESTINO, I.ID_ITEMCOMPRA, I.UNIDADE AS UND, I.QUANTIDADE, I.VL_UNITARIO, I.VALOR, I.DESCRICAO FROM COMPRA C\n" +
                "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO\n" +
                "LEFT JOIN COMPRA_ITEM I ON I.ID_COMPRA = C.ID_COMPRA AND I.ID_EXERCICIO = C.ID_EXERCICIO AND I.ID_ORGAO = C.ID_ORGAO\n" +
                "LEFT JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = C.ID_FICHA AND FD.ID_ORGAO = C.ID_ORGAO AND FD.ID_EXERCICIO = C.ID_EXERCICIO\n" +
                "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n" +
                "INNER JOIN CONTABIL_DESPESA S ON S.ID_REGDESPESA = C.ID_SUBELEMENTO\n" +
                "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FD.ID_APLICACAO\n" +
                "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = FD.ID_UNIDADE AND U.ID_EXERCICIO = FD.ID_EXERCICIO\n" +
                "LEFT JOIN RCMS RC ON RC.ID_RCMS = C.ID_RCMS AND RC.ID_EXERCICIO = C.ID_EXERCICIO AND RC.ID_ORGAO = C.ID_ORGAO\n" +
                "LEFT JOIN ESTOQUE_DESTINO DE ON DE.ID_DESTINO = RC.ID_DESTINO\n" +
                "WHERE C.ID_EXERCICIO = " + Global.exercicio + " AND C.ID_COMPRA > 0 AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND C.ID_COMPRA BETWEEN " + txtInicio.getText() + " AND " + txtFim.getText();
        // With the checkbox ticked only purchases marked EXCLUIDA = 'S' are exported; otherwise
        // only those marked 'N'.
        if(chkAnuladas.isSelected())
            sql += " AND C.EXCLUIDA = 'S'";
        else
            sql += " AND C.EXCLUIDA = 'N'";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // Holds the whole file in memory; each line is appended with a trailing '\n'.
        String ls = "";
        while(qry.next()){
            String l = "";
            int id_compra;
            // The purchase id is kept so the per-purchase sum below can be queried for the same
            // purchase.
            l += Util.Texto.alinharEsquerda( (id_compra = qry.getInt("ID_COMPRA")), 9);
            l += Util.Texto.alinharEsquerda(qry.getInt("ID_EXERCICIO"), 5);
            l += Util.Texto.alinharEsquerda(qry.getInt("ID_FORNECEDOR"), 9);
            l += Util.Texto.alinharEsquerda(qry.getString("NOME"), 50);
            l += Util.Texto.alinharEsquerda(qry.getString("CPF_CNPJ"), 18);
            l += Util.Texto.alinharEsquerda(qry.getInt("ID_FICHA"), 9);
            l += Util.Texto.alinharEsquerda(qry.getString("DESPESA"), 50);
            l += Util.Texto.alinharEsquerda(qry.getString("SUBELEMENTO"), 50);
            l += Util.Texto.alinharEsquerda(qry.getString("RECURSO"), 50);
            // The unit code goes through the "##.##.##" mask before padding, and the width of 9
            // leaves room for the 8-character pattern.
            l += Util.Texto.alinharEsquerda(Util.mascarar("##.##.##", qry.getString("ID_UNIDADE")), 9);
            l += Util.Texto.alinharEsquerda(qry.getString("UNIDADE"), 50);
            l += Util.Texto.alinharEsquerda(Util.parseSqlToBrDate(qry.getObject("DATA")), 11);
            l += Util.Texto.alinharEsquerda(qry.getString("PRAZO"), 16);
            // Discount and the other monetary and quantity columns below all go through
            // parseSqlToBrFloat and then desmascarar with "." before being padded to their width.
            l += Util.Texto.alinharEsquerda(Util.desmascarar(".", Util.parseSqlToBrFloat(qry.getDouble("VL_DESCONTO"))), 16);
            // Reuses sql, which is safe because the main query has already been issued. This sum
            // runs once per item line, so a purchase with three items is summed three times and
            // the same total appears on each of its three lines. Unlike the preview total, it does
            // not subtract discount or add IPI.
            sql = "select sum(VALOR) from COMPRA_ITEM where ID_COMPRA = " + id_compra + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + Global.exercicio;
            EddyDataSource.Query qry2 = acesso.newQuery(sql);
            // The return value of next() is not checked. An aggregate query with no GROUP BY
            // yields one row, so column 1 is read from that row.
            qry2.next();
            double vl_of = qry2.getDouble(1);
            l += Util.Texto.alinharEsquerda(Util.desmascarar(".", Util.parseSqlToBrFloat(vl_of)), 16);
            l += Util.Texto.alinharEsquerda(qry.getInt("ID_DESTINO"), 8);
            l += Util.Texto.alinharEsquerda(qry.getString("DESTINO"), 50);
            l += Util.Texto.alinharEsquerda(qry.getString("ID_ITEMCOMPRA"), 9);
            l += Util.Texto.alinharEsquerda(qry.getString("UND"), 4);
            l += Util.Texto.alinharEsquerda(Util.desmascarar(".", Util.parseSqlToBrFloat(qry.getDouble("QUANTIDADE"))), 9);
            l += Util.Texto.alinharEsquerda(Util.desmascarar(".", Util.parseSqlToBrFloat(qry.getDouble("VL_UNITARIO"))), 16);
            l += Util.Texto.alinharEsquerda(Util.desmascarar(".", Util.parseSqlToBrFloat(qry.getDouble("VALOR"))), 16);
            // A null description becomes empty. CR and LF are removed so that one item never spans
            // two lines of the file, and the result is padded to 256.
            l += Util.Texto.alinharEsquerda(qry.getString("DESCRICAO") == null ? "" : qry.getString("DESCRICAO").replaceAll("\r", "").replaceAll("\n", ""), 256);
            ls += l + '\n';
        }
        // Only FileNotFoundException is caught and reported through Util.erro; the success message
        // is shown only if criarArquivoTexto returns normally.
        try{
            // The path is the default proposed by preencherTabela or the file picked through
            // Navegar, whichever was set last.
            Util.criarArquivoTexto(txtCaminho.getText(), ls);
            Util.mensagemInformacao("OFs exportas com sucesso!");
        }catch(FileNotFoundException ex){
            Util.erro("Falha ao exportar arquivo de texto.", ex.getMessage());
        }

    }

    /**
     * Lists one row per purchase with total = sum of item values − discount + IPI, where each null
     * counts as zero. For example, items 100.00 and 50.00 with discount 10.00 and IPI 5.00 give
     * 145.00.
     */
    private void preencherTabela(){

        if(!(Util.isInteger(txtInicio.getText()) && Util.isInteger(txtFim.getText())))
            return;
        // Rows are cleared only after the range check, so an invalid range leaves the previous
        // result on screen.
        dadosTabela.clearRows(false);
        String sql = "";
        // Ticked: keeps only item rows with VALOR < 0, with no EXCLUIDA filter. That WHERE clause
        // turns the item LEFT JOIN into an inner one here, and the sum adds only the negative
        // items; for example, items −20.00 and 30.00 with no discount or IPI show −20.00.
        if(chkAnuladas.isSelected()){
            sql += "SELECT C.ID_COMPRA, C.DATA, F.NOME, SUM(COALESCE(I.VALOR, 0.00)) - COALESCE(C.VL_DESCONTO, 0.00) + COALESCE(C.VL_IPI, 0.00) FROM COMPRA C\n" +
                "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO\n" +
                "LEFT JOIN COMPRA_ITEM I ON I.ID_COMPRA = C.ID_COMPRA AND I.ID_EXERCICIO = C.ID_EXERCICIO AND I.ID_ORGAO = C.ID_ORGAO\n" +
                "INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = C.ID_FICHA AND FD.ID_ORGAO = C.ID_ORGAO AND FD.ID_EXERCICIO = C.ID_EXERCICIO\n" +
                "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n" +
                "WHERE C.ID_EXERCICIO = " + Global.exercicio + " AND C.ID_COMPRA > 0 AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND C.ID_COMPRA BETWEEN " + txtInicio.getText() + " AND " + txtFim.getText() +
                " AND I.VALOR < 0";
        }else{
            // Unticked: only purchases with EXCLUIDA = 'N'. A purchase without items is still kept
            // by the LEFT JOIN and its total is 0 − discount + IPI.
            sql += "SELECT C.ID_COMPRA, C.DATA, F.NOME, SUM(COALESCE(I.VALOR, 0.00)) - COALESCE(C.VL_DESCONTO, 0.00) + COALESCE(C.VL_IPI, 0.00) FROM COMPRA C\n" +
                "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO\n" +
                "LEFT JOIN COMPRA_ITEM I ON I.ID_COMPRA = C.ID_COMPRA AND I.ID_EXERCICIO = C.ID_EXERCICIO AND I.ID_ORGAO = C.ID_ORGAO\n" +
                "INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = C.ID_FICHA AND FD.ID_ORGAO = C.ID_ORGAO AND FD.ID_EXERCICIO = C.ID_EXERCICIO\n" +
                "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA\n" +
                "WHERE C.ID_EXERCICIO = " + Global.exercicio + " AND C.ID_COMPRA > 0 AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND C.ID_COMPRA BETWEEN " + txtInicio.getText() + " AND " + txtFim.getText() +
                " and C.EXCLUIDA = 'N'";
        }
        // VL_DESCONTO and VL_IPI are grouped on because they appear outside the SUM in the select
        // list.
        sql += "\nGROUP BY C.ID_COMPRA, C.DATA, F.NOME, C.VL_DESCONTO, C.VL_IPI\n";
        Vector v = new Vector();
        // Fills v with one Object[] per result row, its elements in select-list order: id, date,
        // supplier name and computed total.
        acesso.getMatrizPura(sql, v);
        Object[] l;
        for(int i = 0; i < v.size(); i++){
            l = (Object[]) v.get(i);
            // Because the model was cleared above, the row just added is at index i, which the
            // setValueAt calls rely on.
            dadosTabela.addRow();
            dadosTabela.setValueAt(l[0], i, 0);
            dadosTabela.setValueAt(Util.parseSqlToBrDate(l[1]), i, 1);
            dadosTabela.setValueAt(l[2], i, 2);
            dadosTabela.setValueAt(Util.parseSqlToBrFloat(l[3]), i, 3);
        }
        // The table is notified once after all rows are filled, not once per cell.
        dadosTabela.fireTableDataChanged();

        // Each refill overwrites the path, including one picked through Navegar. For example, a
        // range of 10 to 25 gives C:\of_10_25.txt.
        txtCaminho.setText("C:\\of_" + txtInicio.getText() + "_" + txtFim.getText() + ".txt");

    }

    /**
     * Defines the four columns whose indexes preencherTabela writes to: 0 order number, 1 date, 2
     * supplier, 3 total.
     */
    private void iniciarTabelaPrincipal(){

        dadosTabela = new EddyTableModel();
        EddyTableModel.Column c;

        c = new EddyTableModel.Column();
        c.setColumn("O. F.");
        c.setAlign(4);
        c.setDataType(12);
        dadosTabela.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(2);
        c.setDataType(91);
        dadosTabela.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Fornecedor");
        c.setAlign(2);
        c.setDataType(4);
        dadosTabela.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Valor total");
        c.setAlign(4);
        c.setDataType(2);
        dadosTabela.addColumn(c);

        tblPrincipal.setModel(dadosTabela);
        tblPrincipal.setFont(new Font("Dialog", Font.PLAIN, 11));

        // One preferred width per column, in column order. A column added to the model without a
        // matching entry here would index past the end of this array.
        int[] tamanhoColunas = {70, 80, 500, 100};
        for(int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

    }

    /**
     * Opens a JFileChooser in its default mode, with the chooser as its own parent. On approval it
     * copies the absolute path of the chosen file into txtCaminho; on cancel the path is left
     * unchanged.
     */
    private void selecionarDiretorio(){
        JFileChooser arquivo = new JFileChooser();
        if(arquivo.showOpenDialog(arquivo) == JFileChooser.APPROVE_OPTION){
            String cam = arquivo.getSelectedFile().getAbsoluteFile().toString();
            txtCaminho.setText(cam);
        }
    }

    /**
     * Builds the widgets, wires their listeners and lays out two panels. The upper panel holds the
     * range fields, checkbox and table; the lower panel holds the path field with its Navegar,
     * Exportar and Fechar buttons. pack() then sizes the dialog to fit.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        scrlPrincipal = new JScrollPane();
        tblPrincipal = new JTable();
        jLabel4 = new JLabel();
        jLabel15 = new JLabel();
        txtInicio = new EddyNumericField();
        jLabel16 = new JLabel();
        txtFim = new EddyNumericField();
        chkAnuladas = new JCheckBox();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnCancelar = new JButton();
        btnExportar = new JButton();
        lblAno = new JLabel();
        txtCaminho = new JTextField();
        btnProcurar = new JButton();
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Exportar");
        pnlCorpo.setBackground(new Color(250, 250, 250));
        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));
        // Placeholder model; iniciarTabelaPrincipal replaces it with dadosTabela.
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
        jLabel4.setText("Ordens de fornecimento:");
        jLabel15.setFont(new Font("Dialog", 1, 11));
        jLabel15.setText("OF N\u00b0");
        txtInicio.setBackground(new Color(250, 250, 250));
        txtInicio.setDecimalFormat("");
        txtInicio.setFont(new Font("Dialog", 0, 11));
        // The field accepts integers only, but it can still be empty, which is why both queries
        // check Util.isInteger first.
        txtInicio.setIntegerOnly(true);
        txtInicio.setName("");
        // Losing focus refreshes the table, so tabbing from the start field to an empty end field
        // runs preencherTabela, which returns at its range check.
        txtInicio.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtInicioFocusLost(evt);
            }
        });
        txtInicio.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtInicioKeyPressed(evt);
            }
        });

        jLabel16.setFont(new Font("Dialog", 1, 11));
        jLabel16.setText("at\u00e9");
        txtFim.setBackground(new Color(250, 250, 250));
        txtFim.setDecimalFormat("");
        txtFim.setFont(new Font("Dialog", 0, 11));
        txtFim.setIntegerOnly(true);
        txtFim.setName("");
        // Same refresh-on-focus-loss as the start field, so either field can be edited last.
        txtFim.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtFimFocusLost(evt);
            }
        });
        txtFim.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFimKeyPressed(evt);
            }
        });

        chkAnuladas.setText("Somente anuladas");
        chkAnuladas.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkAnuladas.setMargin(new Insets(0, 0, 0, 0));
        chkAnuladas.setOpaque(false);
        // Toggling the checkbox reloads the preview under the other filter.
        chkAnuladas.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkAnuladasActionPerformed(evt);
            }
        });

        // Separator across the top, range row with the checkbox pushed right by a stretchable gap,
        // label below, and the table taking the remaining height.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 552, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(scrlPrincipal, GroupLayout.DEFAULT_SIZE, 532, Short.MAX_VALUE)
                .addContainerGap())
            .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel15)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtInicio, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel16)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtFim, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, 260, Short.MAX_VALUE)
                        .add(chkAnuladas))
                    .add(jLabel4))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel15)
                            .add(txtInicio, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel16)
                            .add(txtFim, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel4))
                    .add(chkAnuladas))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(scrlPrincipal, GroupLayout.DEFAULT_SIZE, 303, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The upper panel fills the centre and the lower panel is docked to the south below.
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));
        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(0, 102, 0));
        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('F');
        btnCancelar.setText("Fechar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnExportar.setBackground(new Color(204, 204, 204));
        btnExportar.setFont(new Font("Dialog", 0, 11));
        // The icon is loaded from the classpath; ImageIcon cannot be built from the null URL
        // returned when that resource is absent.
        btnExportar.setIcon(new ImageIcon(getClass().getResource("/img/exportar_16.png")));
        btnExportar.setMnemonic('E');
        btnExportar.setText("Exportar");
        btnExportar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnExportarActionPerformed(evt);
            }
        });

        lblAno.setFont(new Font("Dialog", 0, 11));
        lblAno.setText("Caminho a exportar:");
        btnProcurar.setBackground(new Color(204, 204, 204));
        btnProcurar.setFont(new Font("Dialog", 0, 11));
        btnProcurar.setText("Navegar");
        btnProcurar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnProcurarActionPerformed(evt);
            }
        });

        // Path field stretches between its label and Navegar; Exportar and Fechar sit at the right
        // edge.
        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 552, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(lblAno)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtCaminho, GroupLayout.DEFAULT_SIZE, 126, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnProcurar)
                .add(32, 32, 32)
                .add(btnExportar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnCancelar)
                    .add(btnExportar)
                    .add(lblAno)
                    .add(txtCaminho, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(btnProcurar))
                .addContainerGap(13, Short.MAX_VALUE))
        );
        getContentPane().add(pnlBaixo, BorderLayout.SOUTH);
        pack();
    }//GEN-END:initComponents

    /**
     * Refreshes the preview whenever the checkbox changes.
     */
    private void chkAnuladasActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkAnuladasActionPerformed

        preencherTabela();

    }//GEN-LAST:event_chkAnuladasActionPerformed

    private void btnProcurarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnProcurarActionPerformed

        selecionarDiretorio();
    }//GEN-LAST:event_btnProcurarActionPerformed

    /**
     * Delegates to the end field's handler so that Enter in either field behaves the same.
     */
    private void txtInicioKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtInicioKeyPressed

        txtFimKeyPressed(evt);
    }//GEN-LAST:event_txtInicioKeyPressed

    private void txtFimKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtFimKeyPressed

        // Enter is detected through its key character '\n'; any other key does nothing.
        if(evt.getKeyChar() == '\n')
            preencherTabela();
    }//GEN-LAST:event_txtFimKeyPressed

    private void txtFimFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtFimFocusLost

        preencherTabela();
    }//GEN-LAST:event_txtFimFocusLost

    private void txtInicioFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtInicioFocusLost

        preencherTabela();
    }//GEN-LAST:event_txtInicioFocusLost

    /**
     * Export uses the current field values and checkbox state, not the rows shown in the table, so
     * it re-queries even if the preview is stale.
     */
    private void btnExportarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnExportarActionPerformed
        exportar();
    }//GEN-LAST:event_btnExportarActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        // Closes the dialog, the same as closing the window, given DISPOSE_ON_CLOSE.
        dispose();
    }//GEN-LAST:event_btnCancelarActionPerformed

//<editor-fold defaultstate="collapsed" desc="Criado automaticamente">
    private JButton btnCancelar;
    private JButton btnExportar;
    private JButton btnProcurar;
    /**
     * Read by both queries at the time they run; a change triggers an immediate reload of the
     * preview.
     */
    private JCheckBox chkAnuladas;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator5;
    private JLabel lblAno;
    private JPanel pnlBaixo;
    private JPanel pnlCorpo;
    private JScrollPane scrlPrincipal;
    private JTable tblPrincipal;
    /**
     * Output path read by exportar, written by preencherTabela and selecionarDiretorio.
     */
    private JTextField txtCaminho;
    /**
     * Upper bound of the inclusive purchase-id range used by both queries.
     */
    private EddyNumericField txtFim;
    /**
     * Lower bound of the inclusive purchase-id range used by both queries.
     */
    private EddyNumericField txtInicio;
// Fim de Criacao Automatica
//</editor-fold>

}
