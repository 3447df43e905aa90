/*
 * Lets the user pick a supplier, either by typing its code or by searching on its name, and a date
 * range, then builds one grouped SQL query over that supplier's purchases in the period and hands
 * it to RptOFFornecedor to print or preview. Both supplier lookups record their outcome in
 * fornecedor_encontrado, and the code field's focus-lost handler reads that flag to wipe input
 * that matched nothing. Cancel and F5 only dispose the dialog. Imprimir/F6 and Visualizar/F7 both
 * go through ok, which runs the report and then disposes the dialog. The constructor must call
 * initComponents before it touches labTitulo.
 */
package compra;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptOFFornecedor;

/**
 * Modal dialog that collects a supplier and a date range, builds the SQL for the supplier purchase
 * report and hands it to RptOFFornecedor. F5 closes it, F6 prints and F7 previews.
 */
public class DlgImprimirListaOFFornecedor extends HotkeyDialog {

    private ButtonGroup GroupFornecedor;
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JSeparator jSeparator5;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    /**
     * Integer-only code field; ok trims its text and puts the parsed number straight into the SQL,
     * or the literal NULL when the text is not an integer.
     */
    private EddyNumericField txtCodFornecedor;
    /**
     * Start of the period; its masked text goes to Util.parseSqlDate in ok as typed, and txtData2
     * gives the end of the same inclusive range.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private JTextField txtFornecedor;

    /**
     * Passed unchanged to RptOFFornecedor; nothing in this class assigns it.
     */
    private String tipo;
    /**
     * True only while the last lookup by code or by name found a supplier; starts false, so
     * leaving the code field before any successful lookup clears both supplier fields.
     */
    private boolean fornecedor_encontrado = false;
    private Acesso acesso;

    /**
     * The dialog is modal (second super argument), and initComponents runs first because labTitulo
     * is only created there; the given title then replaces the placeholder "IMPRIMIR".
     */
    public DlgImprimirListaOFFornecedor(Acesso acesso, String titulo, Frame parent) {
        super(parent, true);
        initComponents();
        this.acesso = acesso;
        this.labTitulo.setText(titulo);
    }

    /**
     * Builds three regions: a header panel in NORTH, the button bar in SOUTH and the supplier and
     * period fields in CENTER; pack at the end sizes the window to their preferred sizes.
     */
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        GroupFornecedor = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        jSeparator5 = new JSeparator();
        txtCodFornecedor = new EddyNumericField();
        txtFornecedor = new JTextField();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();

        // Closing the window disposes it, which is the same effect as fechar, so every exit path
        // releases the dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(247, 247, 220));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        // getResource returns null when the image is not on the classpath at this path, and the
        // ImageIcon constructor then fails, so the dialog cannot be built without it.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);

        jPanel1.setLayout(jPanel1Layout);

        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                .add(labTitulo)
                                .add(jLabel2))
                        .addPreferredGap(LayoutStyle.RELATED, 116, Short.MAX_VALUE)
                        .add(jLabel6)
                        .addContainerGap())
                );

        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                .add(jPanel1Layout.createSequentialGroup()
                                        .add(labTitulo)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jLabel2))
                                .add(2, jLabel6, -1, -1, Short.MAX_VALUE))
                        .addContainerGap())
                );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new Font("Dialog", 0, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each button listener only forwards to a handler, and the handlers share their logic with
        // the F5 to F7 hotkey overrides.
        btnCancelar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new Font("Dialog", 0, 12));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setFont(new Font("Dialog", 0, 12));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);

        jPanel4.setLayout(jPanel4Layout);

        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(2, jPanel4Layout.createSequentialGroup()
                        .addContainerGap(119, Short.MAX_VALUE)
                        .add(btnImprimir)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnVisualizar)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnCancelar)
                        .addContainerGap())
                .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 409, Short.MAX_VALUE)
                );

        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(2, jPanel4Layout.createSequentialGroup()
                        .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())
                );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", 1, 11));
        // The mask limits input to eight digits in groups of two, two and four; txtData2 uses the
        // same mask.
        txtData1.setMask("##/##/####");
        txtData1.setName("");

        jLabel3.setFont(new Font("Dialog", 0, 11));
        jLabel3.setText("à");

        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");

        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new Font("Dialog", 1, 11));
        // Integer-only input is what lets the key handler and ok parse this text with
        // Integer.parseInt once Util.isInteger accepts it.
        txtCodFornecedor.setIntegerOnly(true);
        txtCodFornecedor.setName("ID_FORNECEDOR");
        // On leaving the code field, unmatched input is cleared according to
        // fornecedor_encontrado.
        txtCodFornecedor.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }
        });
        // A lookup runs on every key release, so the name field follows the code as it is typed:
        // typing 1 then 2 looks up 1 and then 12.
        txtCodFornecedor.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent evt) {
                txtCodFornecedorKeyReleased(evt);
            }
        });

        txtFornecedor.setFont(new Font("Dialog", 1, 11));
        // Leaving the name field starts a search on the typed text, which may replace both the
        // code and the name.
        txtFornecedor.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });

        jLabel4.setFont(new Font("Dialog", 0, 12));
        jLabel4.setText("Selecione o fornecedor");

        jLabel5.setFont(new Font("Dialog", 0, 12));
        jLabel5.setText("Selecione o período");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);

        pnlCorpo.setLayout(pnlCorpoLayout);

        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(2, jSeparator1, GroupLayout.DEFAULT_SIZE, 409, Short.MAX_VALUE)
                .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 397, Short.MAX_VALUE)
                        .addContainerGap())
                .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(10, 10, 10)
                                        .add(txtData1, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jLabel3, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(txtData2, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE))
                                .add(jLabel5))
                        .addContainerGap(223, Short.MAX_VALUE))
                .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(10, 10, 10)
                                        .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(txtFornecedor, GroupLayout.DEFAULT_SIZE, 325, Short.MAX_VALUE))
                                .add(jLabel4))
                        .addContainerGap())
                );

        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel4)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                .add(txtFornecedor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jSeparator5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel5)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                .add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                .add(jLabel3))
                        .addContainerGap(22, Short.MAX_VALUE))
                );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    }

    private void txtFornecedorFocusLost(FocusEvent evt) {

        // Runs on every focus loss, even when the text did not change, and a search that returns
        // null empties both supplier fields.
        this.buscarFornecedor(txtFornecedor.getText());
    }

    private void txtCodFornecedorKeyReleased(KeyEvent evt) {

        // Util.isInteger guards parseInt: "12" looks up supplier 12, while "" or "1a" only blanks
        // the name, and fornecedor_encontrado keeps its previous value in that branch.
        if (Util.isInteger(txtCodFornecedor.getText())) {
            txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
        } else {
            txtFornecedor.setText("");
        }
    }

    private void txtCodFornecedorFocusLost(FocusEvent evt) {

        // Uses the result of the latest lookup, so a code whose key-release lookup returned null
        // is erased together with the name when focus leaves.
        if (!fornecedor_encontrado) {
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }

    private void btnVisualizarActionPerformed(ActionEvent evt) {

        // true asks the report to preview rather than print.
        ok(true);

    }

    private void btnCancelarActionPerformed(ActionEvent evt) {

        fechar();

    }

    private void btnImprimirActionPerformed(ActionEvent evt) {

        // false asks the report to print rather than preview.
        ok(false);

    }

    /**
     * Hotkey hooks from HotkeyDialog that mirror the three buttons: F5 closes, F6 prints, F7
     * previews.
     */
    @Override
    protected void eventoF5() {
        fechar();
    }

    @Override
    protected void eventoF6() {
        ok(false);
    }

    @Override
    protected void eventoF7() {
        ok(true);
    }

    private void fechar() {
        // dispose releases the modal dialog and returns control to whoever opened it.
        dispose();
    }

    /**
     * Builds the query as sql + where + cmd + ord, in that order. The WHERE must follow the FROM
     * joins, and cmd starts with AND, so it only makes sense after the WHERE. It then shows the
     * report and closes the dialog whether or not the report found rows.
     */
    private void ok(boolean visualizar) {

        // Fixed filters: purchases not flagged as excluded, belonging to the current
        // Global.Orgao.id (quoted via Util.quotarStr) and Global.exercicio, with a positive
        // ID_COMPRA.
        String where = "WHERE C.EXCLUIDA = 'N' " +
                "\n    AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                "\n    AND C.ID_EXERCICIO = " + Global.exercicio +
                "\n    AND C.ID_COMPRA > 0 \n";

        // Trimming and reparsing normalise the code: " 0042 " becomes "42". A blank or non-numeric
        // code becomes NULL, and under standard SQL comparison rules "= NULL" matches no row, so
        // the report comes back empty.
        String codFornecedor = txtCodFornecedor.getText().trim();
        String idFornecedor = Util.isInteger(codFornecedor)
                ? String.valueOf(Integer.parseInt(codFornecedor))
                : "NULL";

        // Both dates are rendered for the database reported by acesso.getSgbd(), and BETWEEN
        // includes both ends. GROUP BY lists every non-aggregated column of the SELECT so that
        // SUM(I.VALOR) totals the items of each purchase, which means a new column added to the
        // SELECT must also be added here.
        String cmd = "AND C.ID_FORNECEDOR = " + idFornecedor + '\n' +
                "    AND C.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText(), acesso.getSgbd()) +
                "\n    AND " + Util.parseSqlDate(txtData2.getText(), acesso.getSgbd()) + "\n" +
                "GROUP BY C.ID_LICITACAO, C.ID_PROCESSO, C.DATA, C.VENCIMENTO, \n" +
                "         C.ID_COMPRA, C.ID_FICHA, U.NOME, F.CPF_CNPJ, \n" +
                "         F.ID_FORNECEDOR, F.NOME \n";

        // The inner join to COMPRA_ITEM drops purchases that have no items. The left joins to the
        // expense ficha and its unit keep purchases without a ficha, with UNIDADE null. The
        // supplier label joins code and name, so code 42 yields "42 - " followed by the name,
        // using CONVERT and + string concatenation.
        String sql = "SELECT C.ID_LICITACAO, C.ID_PROCESSO, C.DATA, C.VENCIMENTO, \n" +
                "   C.ID_COMPRA, C.ID_FICHA, U.NOME AS UNIDADE, F.CPF_CNPJ, \n" +
                "   CONVERT(VARCHAR(5), F.ID_FORNECEDOR) + ' - ' + F.NOME AS FORNECEDOR, \n" +
                "   SUM(I.VALOR) AS VL_TOTAL \n" +
                "FROM COMPRA C \n" +
                "    INNER JOIN COMPRA_ITEM I ON I.ID_COMPRA = C.ID_COMPRA \n" +
                "        AND I.ID_EXERCICIO = C.ID_EXERCICIO \n" +
                "        AND I.ID_ORGAO = C.ID_ORGAO \n" +
                "    LEFT JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = C.ID_FICHA \n" +
                "        AND FD.ID_EXERCICIO = C.ID_EXERCICIO \n" +
                "        AND FD.ID_ORGAO = C.ID_ORGAO \n" +
                "    LEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = FD.ID_UNIDADE \n" +
                "        AND U.ID_EXERCICIO = FD.ID_EXERCICIO \n" +
                "    INNER JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = C.ID_FORNECEDOR \n" +
                "        AND F.ID_ORGAO = C.ID_ORGAO \n";
        
        // Ordinal positions in the SELECT: column 3 is C.DATA and column 5 is C.ID_COMPRA, so rows
        // come by date and then by purchase number; reordering the SELECT changes this sort.
        String ord = "ORDER BY 3, 5";

        // The assembled SQL and the preview flag go to the report, which is displayed before the
        // dialog closes.
        RptOFFornecedor rpt = new RptOFFornecedor(acesso, visualizar, sql + where + cmd + ord, tipo, this);
        rpt.exibirRelatorio();

        this.fechar();
    }

    /**
     * Looks up the name for a numeric code within the current Global.Orgao.id. It returns ""
     * instead of null when nothing is found, so callers can put the result straight into a text
     * field, and it records the outcome in fornecedor_encontrado.
     */
    private String buscarFornecedor(int id_fornecedor) {
        String saida = Funcao.buscarNomeFornecedor(acesso, Global.Orgao.id, id_fornecedor);

        if (saida != null) {
            fornecedor_encontrado = true;
            return saida;
        } else {
            fornecedor_encontrado = false;
            return "";
        }
    }

    /**
     * Searches by typed name within the current Global.Orgao.id. A non-null result carries the
     * code at index 0 and the name at index 1, and both fill the fields. A null result clears both
     * fields and marks the supplier as not found.
     */
    private void buscarFornecedor(String nome) {
        String[] fornecedor = Funcao.buscarFornecedor(acesso.getEddyConexao(), Global.Orgao.id, nome, "Fornecedores similares", null);

        if (fornecedor != null) {
            fornecedor_encontrado = true;
            txtCodFornecedor.setText(fornecedor[0]);
            txtFornecedor.setText(fornecedor[1]);
        } else {
            fornecedor_encontrado = false;
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }
}
