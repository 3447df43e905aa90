/*
 * A modal Swing dialog that collects filters and builds the SQL for a listing of purchase orders
 * (OFs) that are tied to a contract, then hands it to RptListaOFContrato to print or preview.
 * initComponents builds three areas: a title header, a body of scope, filter and ordering
 * controls, and a button bar. The Imprimir and Visualizar buttons and the F6/F7 handlers all go
 * through ok, which assembles the query from the control state. The Cancelar button and F5 go
 * through fechar. A single database transaction is opened in the constructor, shared by the count
 * query and the report, and closed by fechar.
 */
package compra;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptListaOFContrato;

public class DlgImprimirListaOFContrato extends HotkeyDialog {

    /**
     * Transaction opened once per dialog in the constructor; ok runs the count query and the
     * report on it, and fechar closes it, so it must not be used after fechar.
     */
    private EddyConnection transacao;


    /**
     * Builds every widget, wires its listeners and lays out the three panels; it must run before
     * any field is read, which is why the constructor calls it first.
     */
    private void initComponents() {
        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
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
        ckPeriodo = new JCheckBox();
        ckFicha = new JCheckBox();
        txtFicha1 = new EddyNumericField();
        txtFicha2 = new EddyNumericField();
        jLabel1 = new JLabel();
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        rdParcial = new JRadioButton();
        rdTodos = new JRadioButton();
        jSeparator4 = new JSeparator();
        jSeparator1 = new JSeparator();
        rdFicha = new JRadioButton();
        rdData = new JRadioButton();
        jSeparator2 = new JSeparator();
        ckContrato = new JCheckBox();
        txtContrato = new EddyNumericField();

        // Closing the window from its frame only disposes it and skips fechar, so the transaction
        // is closed only on the Cancelar path or after a report attempt.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));
        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("LISTAGEM DE OFs POR LICITAÇÃO");

        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        // The header icon is resolved from the classpath root, so the image must ship inside the
        // application's resources.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(labTitulo).add(jLabel2)).addPreferredGap(LayoutStyle.RELATED, 83, Short.MAX_VALUE).add(jLabel6).addContainerGap()));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(labTitulo).addPreferredGap(LayoutStyle.RELATED).add(jLabel2)).add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(12, 12, 12)));
        // The white header panel sits at the top of the content pane, the button bar at the bottom
        // and pnlCorpo in the center.
        getContentPane().add(jPanel1, BorderLayout.PAGE_START);
        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnCancelar.setFont(new Font("Dialog", 0, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Cancelar, Imprimir and Visualizar each delegate to a private handler, so the F5/F6/F7
        // handlers below and the buttons share one code path.
        btnCancelar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });


        btnImprimir.setFont(new Font("Dialog", 0, 12));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });


        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));
        btnVisualizar.setFont(new Font("Dialog", 0, 12));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        // Visualizar reuses mnemonic 'O' already set on Imprimir.
        btnVisualizar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });


        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().addContainerGap().add(btnImprimir).addPreferredGap(LayoutStyle.RELATED, 43, Short.MAX_VALUE).add(btnVisualizar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar).addContainerGap()).add(jSeparator3, GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE));
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        jPanel2.add(jPanel4, BorderLayout.CENTER);
        getContentPane().add(jPanel2, BorderLayout.SOUTH);
        pnlCorpo.setBackground(new Color(250, 250, 250));
        ckPeriodo.setBackground(new Color(250, 250, 250));
        ckPeriodo.setFont(new Font("Dialog", 0, 11));
        ckPeriodo.setText("Período:");
        ckPeriodo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckFicha.setBackground(new Color(250, 250, 250));
        ckFicha.setFont(new Font("Dialog", 0, 11));
        ckFicha.setText("Número :");
        ckFicha.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        txtFicha1.setForeground(new Color(0, 0, 255));
        // The number range fields accept integers only and show no decimals; ok reads them both as
        // doubles for the comparison and as raw text for the SQL.
        txtFicha1.setDecimalFormat("");
        txtFicha1.setFont(new Font("Dialog", 1, 11));
        txtFicha1.setIntegerOnly(true);
        txtFicha1.setName("");
        // Any key pressed in either number field ticks ckFicha, so typing a range enables that
        // filter without a separate click.
        txtFicha1.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtFicha1KeyPressed(evt);
            }
        });

        txtFicha2.setForeground(new Color(0, 0, 255));
        txtFicha2.setDecimalFormat("");
        txtFicha2.setFont(new Font("Dialog", 1, 11));
        txtFicha2.setIntegerOnly(true);
        txtFicha2.setName("");
        txtFicha2.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtFicha2KeyPressed(evt);
            }
        });

        jLabel1.setText("à");
        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", 1, 11));
        // ok hands the text typed in this mask to Util.brToJavaDate before it goes into the SQL
        // and the title.
        txtData1.setMask("##/##/####");
        txtData1.setName("");
        // Typing in either date field ticks ckPeriodo, which gives the period filter priority over
        // the number and contract filters in ok.
        txtData1.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtData1KeyPressed(evt);
            }
        });

        jLabel3.setText("à");
        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");
        txtData2.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtData2KeyPressed(evt);
            }
        });

        rdParcial.setBackground(new Color(250, 250, 250));
        // rdParcial and rdTodos share buttonGroup, so exactly one scope is chosen; ok adds an
        // operator filter only for rdParcial.
        buttonGroup.add(rdParcial);
        rdParcial.setFont(new Font("Dialog", 0, 11));
        rdParcial.setText("Somente as do usuário:");
        rdParcial.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdParcial.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rdParcialActionPerformed(evt);
            }
        });

        rdTodos.setBackground(new Color(250, 250, 250));
        buttonGroup.add(rdTodos);
        rdTodos.setFont(new Font("Dialog", 0, 11));
        // rdTodos starts selected. With it selected the title starts as the general listing
        // heading, while rdParcial replaces the title with a user-specific one.
        rdTodos.setSelected(true);
        rdTodos.setText("Todos as ordens de fornecimento");
        rdTodos.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));
        rdFicha.setBackground(new Color(250, 250, 250));
        // rdFicha and rdData share GroupOrdem and only decide the secondary sort key after the
        // contract in ok.
        GroupOrdem.add(rdFicha);
        rdFicha.setFont(new Font("Dialog", 0, 11));
        rdFicha.setText("Ordem de ficha");
        rdFicha.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdData.setBackground(new Color(250, 250, 250));
        GroupOrdem.add(rdData);
        rdData.setFont(new Font("Dialog", 0, 11));
        // rdData starts selected, so the default order is by contract and then date.
        rdData.setSelected(true);
        rdData.setText("Ordem de data");
        rdData.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckContrato.setBackground(new Color(250, 250, 250));
        ckContrato.setFont(new Font("Dialog", 0, 11));
        ckContrato.setText("Nº Contrato:");
        ckContrato.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        txtContrato.setForeground(new Color(0, 0, 255));
        txtContrato.setDecimalFormat("");
        txtContrato.setFont(new Font("Dialog", 1, 11));
        // The contract number is integer only; ok applies it only when ckContrato is ticked and
        // the field is not empty.
        txtContrato.setIntegerOnly(true);
        txtContrato.setName("");
        txtContrato.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtContratoKeyPressed(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator1, GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(rdTodos).add(rdParcial)).addContainerGap()).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator4, GroupLayout.DEFAULT_SIZE, 378, Short.MAX_VALUE).addContainerGap()).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(ckPeriodo).addPreferredGap(LayoutStyle.UNRELATED).add(txtData1, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE).add(8, 8, 8).add(jLabel3).addPreferredGap(LayoutStyle.RELATED).add(txtData2, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)).add(pnlCorpoLayout.createSequentialGroup().add(ckFicha).addPreferredGap(LayoutStyle.RELATED).add(txtFicha1, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel1).addPreferredGap(LayoutStyle.RELATED).add(txtFicha2, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE))).addContainerGap(159, Short.MAX_VALUE)).add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator2, GroupLayout.DEFAULT_SIZE, 378, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(rdData).add(rdFicha)).addPreferredGap(LayoutStyle.RELATED, 287, GroupLayout.PREFERRED_SIZE))).addContainerGap()).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(ckContrato).addPreferredGap(LayoutStyle.RELATED).add(txtContrato, GroupLayout.DEFAULT_SIZE, 86, Short.MAX_VALUE).add(209, 209, 209)));
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(rdTodos).addPreferredGap(LayoutStyle.RELATED).add(rdParcial).addPreferredGap(LayoutStyle.UNRELATED).add(jSeparator4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(ckPeriodo).add(jLabel3).add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(ckFicha).add(txtFicha2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel1).add(txtFicha1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(ckContrato).add(txtContrato, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED, 25, Short.MAX_VALUE).add(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(rdData).addPreferredGap(LayoutStyle.RELATED).add(rdFicha).add(24, 24, 24)));
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);
        // pack sizes the dialog to the layouts' preferred sizes, so it has no fixed size.
        pack();
    }

    private void rdParcialActionPerformed(ActionEvent evt) {
    }

    /**
     * Visualizar asks ok for an on-screen preview, while Imprimir passes false to print.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        ok(true);
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);
    }

    private void txtData1KeyPressed(KeyEvent evt) {
        ckPeriodo.setSelected(true);
    }

    private void txtData2KeyPressed(KeyEvent evt) {
        // The second date field shares the first field's behavior, so a key in either one ticks
        // ckPeriodo.
        txtData1KeyPressed(evt);
    }

    private void txtFicha1KeyPressed(KeyEvent evt) {
        ckFicha.setSelected(true);
    }

    private void txtFicha2KeyPressed(KeyEvent evt) {
        ckFicha.setSelected(true);
    }

    private void txtContratoKeyPressed(KeyEvent evt) {
    }

    /**
     * Scope group holding rdTodos and rdParcial.
     */
    private javax.swing.ButtonGroup buttonGroup;

    /**
     * Ordering group holding rdData and rdFicha.
     */
    private javax.swing.ButtonGroup GroupOrdem;

    private javax.swing.JButton btnCancelar;

    private javax.swing.JButton btnImprimir;

    private javax.swing.JButton btnVisualizar;

    private javax.swing.JCheckBox ckContrato;

    private javax.swing.JCheckBox ckFicha;

    private javax.swing.JCheckBox ckPeriodo;

    private javax.swing.JLabel jLabel1;

    private javax.swing.JLabel jLabel2;

    private javax.swing.JLabel jLabel3;

    private javax.swing.JLabel jLabel6;

    private javax.swing.JPanel jPanel1;

    private javax.swing.JPanel jPanel2;

    private javax.swing.JPanel jPanel4;

    private javax.swing.JSeparator jSeparator1;

    private javax.swing.JSeparator jSeparator2;

    private javax.swing.JSeparator jSeparator3;

    private javax.swing.JSeparator jSeparator4;

    private javax.swing.JLabel labTitulo;

    private javax.swing.JPanel pnlCorpo;

    private javax.swing.JRadioButton rdData;

    private javax.swing.JRadioButton rdFicha;

    private javax.swing.JRadioButton rdParcial;

    private javax.swing.JRadioButton rdTodos;

    private componente.EddyNumericField txtContrato;

    private componente.EddyFormattedTextField txtData1;

    private componente.EddyFormattedTextField txtData2;

    private componente.EddyNumericField txtFicha1;

    private componente.EddyNumericField txtFicha2;

    /**
     * F5 mirrors the Cancelar button.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 mirrors Imprimir and F7 mirrors Visualizar, each passing the matching preview flag to ok.
     */
    protected void eventoF6() {
        ok(false);
    }

    protected void eventoF7() {
        ok(true);
    }

    public DlgImprimirListaOFContrato(Acesso acesso, Frame parent) {
        // initComponents runs before any field access, because the next lines use the transaction
        // field and rdParcial.
        super(parent, true);
        initComponents();
        // Opens the dialog's own transaction from the given Acesso; it stays open until fechar.
        transacao = acesso.novaTransacao();
        // Replaces the placeholder label with the current user's login, which is the same value ok
        // later filters on for the partial scope.
        rdParcial.setText("Somente as do usuário: " + Global.Usuario.login);
    }

    /**
     * Closes the transaction and then disposes the dialog; a SQLException on close is rethrown
     * unchecked instead of being swallowed.
     */
    private void fechar() {
        try {
            transacao.close();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
        dispose();
    }

    /**
     * Builds the report query from fixed clauses plus the selected filters, counts matching rows,
     * and emits the report; visualizar is true for preview and false for printing. The final
     * statement is sql + sql_corpse + where + cmd + ord, so each part must begin or end with
     * whitespace or a newline to keep the tokens apart.
     */
    private void ok(boolean visualizar) {
        // Base filter shared by the count and the report: positive purchase id, not deleted ('N'),
        // and the current organ and exercise from Global.
        String where = "WHERE c.id_compra > 0 and C.EXCLUIDA = 'N' AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND C.ID_EXERCICIO = " + Global.exercicio + "\n";
        // cmd starts by keeping only orders with a contract and then gets each chosen filter
        // appended, each fragment starting with AND.
        String cmd = " AND C.ID_CONTRATO IS NOT NULL ";
        String ord = "";
        String titulo = "";
        // VALOR is the sum of the order's item values minus the discount plus the IPI, with
        // COALESCE turning a null discount or IPI into 0.00; for example, items 100.00 and 50.00
        // with a 10.00 discount and no IPI give 140.00.
        String sql = "SELECT C.ID_COMPRA, C.DATA, C.ID_FICHA, D.ID_DESPESA, FH.ID_RECURSO, F.NOME, S.ID_DESPESA, S.NOME,\n" + "(SELECT SUM(IC.VALOR) FROM COMPRA_ITEM IC WHERE IC.ID_COMPRA = C.ID_COMPRA AND IC.ID_ORGAO = C.ID_ORGAO AND IC.ID_EXERCICIO = C.ID_EXERCICIO) - COALESCE(VL_DESCONTO, 0.00) + COALESCE(VL_IPI, 0.00) AS VALOR, C.ID_CONTRATO";
        // Shared FROM part: the despesa ficha and its despesa, the subelement's despesa through
        // C.ID_SUBELEMENTO, and the supplier through a LEFT JOIN, so orders with no matching
        // supplier still appear with a null name.
        String sql_corpse = "\nFROM COMPRA C\n" + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n" + "INNER JOIN CONTABIL_DESPESA D ON  D.ID_REGDESPESA = FH.ID_REGDESPESA\n" + "INNER JOIN CONTABIL_DESPESA S ON  S.ID_REGDESPESA = C.ID_SUBELEMENTO\n" + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO\n";
        // With rdTodos the title gets the general heading; otherwise it stays empty until the
        // rdParcial branch fills it.
        if(buttonGroup.isSelected(rdTodos.getModel()))
            titulo = "LISTAGEM GERAL DE ORDENS DE FORNECIMENTO POR LICITAÇÃO";
        int qtde;
        try
        {
            // The count runs before any user, period, number or contract filter is appended and
            // while ord is still empty. qtde therefore counts every contract-linked order of the
            // organ and exercise.
            String sql_ = "SELECT COUNT(*)" + sql_corpse + where + cmd + ord;
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql_);
            // COUNT(*) with no GROUP BY always yields exactly one row, so a single next() is
            // enough before reading column 1.
            qry.next();
            qtde = qry.getInt(1);
            // Closes the statement through the result set, leaving the transaction open for the
            // report.
            qry.getStatement().close();
        }
        catch(SQLException ex)
        {
            throw new RuntimeException(ex);
        }
        // sql now holds the SELECT list plus FROM; where, cmd and ord are concatenated only when
        // the report is created.
        sql += sql_corpse;
        if(buttonGroup.isSelected(rdParcial.getModel()))
        {
            // Partial scope limits rows to orders whose OPERADOR equals the logged-in user, the
            // same login shown on rdParcial.
            cmd += " AND C.OPERADOR = " + Util.quotarStr(Global.Usuario.login) + "\n";
            titulo = "LISTAGEM GERAL DE ORDENS DE FORNECIMENTO POR LICITAÇÃO - USUÁRIO: " + Global.Usuario.login;
        }
        // The period, number and contract filters form an if/else chain, so only the first ticked
        // one applies: period, then number, then contract.
        if(ckPeriodo.isSelected())
        {
            // Both dates go through Util.brToJavaDate and Util.quotarStr, and BETWEEN includes
            // both ends of the range.
            cmd += "AND C.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText())) + "\n";
            titulo += " - PERÍODO DE " + Util.brToJavaDate(txtData1.getText()) + " À " + Util.brToJavaDate(txtData2.getText());
        }
        else
        if(ckFicha.isSelected())
        {
            try
            {
                // The range is used only when the start is not above the end and both fields have
                // text. For example, 5 and 12 add "AND C.ID_COMPRA BETWEEN 5 AND 12" and a title
                // suffix with both numbers formatted with the pattern 0000.
                if(txtFicha1.getDoubleValue() <= txtFicha2.getDoubleValue() && txtFicha1.getText().length() != 0 && txtFicha2.getText().length() != 0)
                {
                    cmd += "AND C.ID_COMPRA BETWEEN " + Util.extrairStr(txtFicha1.getText()) + " AND " + Util.extrairStr(txtFicha2.getText()) + "\n";
                    titulo += " - OF " + componente.Util.formatar("0000", Integer.valueOf(Integer.parseInt(txtFicha1.getText()))) + " A " + componente.Util.formatar("0000", Integer.valueOf(Integer.parseInt(txtFicha2.getText())));
                } else
                {
                	// An inverted or incomplete range makes ok return without a report and without
                	// calling fechar, so the dialog and its transaction stay open for the user to
                	// correct the input.
                	return;
                }
            }
            catch(ParseException ex)
            {
                ex.printStackTrace();
            }
        }
        else
        if(ckContrato.isSelected() && txtContrato.getText().length() > 0)
        {
            // The contract filter matches one contract id, and the title shows the raw text of the
            // field.
            cmd += " AND C.ID_CONTRATO = " + Util.extrairStr(txtContrato.getText());
            titulo += " - CONTRATO " + txtContrato.getText();

        }
        // Every ordering starts with C.ID_CONTRATO so rows group by contract; the selected radio
        // picks the second key, and the last branch falls back to the purchase id when neither
        // radio is selected.
        if(GroupOrdem.isSelected(rdData.getModel()))
            ord = "ORDER BY C.ID_CONTRATO, C.DATA\n";
        else
        if(GroupOrdem.isSelected(rdFicha.getModel()))
            ord = "ORDER BY C.ID_CONTRATO, C.ID_FICHA\n";
        else
        	ord = "ORDER BY C.ID_CONTRATO, C.ID_COMPRA";
        System.out.println(sql + where + cmd + ord);
        // The report receives the shared transaction, the preview flag, the full query, the title,
        // the row count from the earlier query, and this dialog.
        RptListaOFContrato rpt = new RptListaOFContrato(transacao, visualizar, sql + where + cmd + ord, titulo, qtde, this);
        try
        {
            // Any exception from emitting is reported through Util.erro instead of propagating, so
            // the fechar call below still runs.
            rpt.emitir(visualizar);
        }
        catch(Exception ex)
        {
            Util.erro("Falha ao emitir relatório.", ex);
        }
        // After any report attempt, successful or not, the transaction is closed and the dialog
        // disposed.
        fechar();
    }
}
