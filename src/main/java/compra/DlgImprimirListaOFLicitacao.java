/*
 * Shows a Swing dialog that collects filters for a report of purchase orders (COMPRA rows) linked
 * to a licitation, then passes the assembled SQL to RptListaOFLicitacao to print or preview. The
 * constructor lays out the widgets and opens a transaction from Acesso, and the dialog holds that
 * transaction until fechar closes it. The Imprimir and Visualizar buttons and their F6/F7 hotkey
 * methods both lead into ok. ok builds a WHERE clause from the global organ and exercise, counts
 * rows, adds the user, period or number filters and an ORDER BY, emits the report and closes the
 * dialog. Typing in a date or number field ticks the matching checkbox, so that filter is applied
 * without a separate click.
 */
package compra;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import relatorio.RptListaOFLicitacao;

public class DlgImprimirListaOFLicitacao extends HotkeyDialog {

    /**
     * Holds rdData and rdFicha; the selected one decides the ORDER BY clause that ok appends after
     * the filters.
     */
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    /**
     * Holds rdTodos and rdParcial; the selection decides whether ok restricts rows to the
     * logged-in user's operator login and which report title is used.
     */
    private ButtonGroup buttonGroup;
    /**
     * When ticked, and only if ckPeriodo is not ticked, ok filters C.ID_COMPRA between the two
     * number fields.
     */
    private JCheckBox ckFicha;
    /**
     * Takes priority over ckFicha in ok: when both are ticked, only the date range is applied.
     */
    private JCheckBox ckPeriodo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdData;
    private JRadioButton rdFicha;
    private JRadioButton rdParcial;
    private JRadioButton rdTodos;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private EddyNumericField txtFicha1;
    private EddyNumericField txtFicha2;
    /**
     * Transaction opened in the constructor and used for both the count query and the report;
     * fechar closes it, so it lives exactly as long as the dialog.
     */
    private EddyConnection transacao;

    /**
     * Builds the three regions of the dialog: a white header with the title and icon at
     * PAGE_START, the filter body in the CENTER and the button bar to the SOUTH, then packs the
     * window to their preferred sizes.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup = new javax.swing.ButtonGroup();
        GroupOrdem = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btnCancelar = new javax.swing.JButton();
        btnImprimir = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnVisualizar = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        ckPeriodo = new javax.swing.JCheckBox();
        ckFicha = new javax.swing.JCheckBox();
        txtFicha1 = new componente.EddyNumericField();
        txtFicha2 = new componente.EddyNumericField();
        jLabel1 = new javax.swing.JLabel();
        txtData1 = new componente.EddyFormattedTextField();
        jLabel3 = new javax.swing.JLabel();
        txtData2 = new componente.EddyFormattedTextField();
        rdParcial = new javax.swing.JRadioButton();
        rdTodos = new javax.swing.JRadioButton();
        jSeparator4 = new javax.swing.JSeparator();
        jSeparator1 = new javax.swing.JSeparator();
        rdFicha = new javax.swing.JRadioButton();
        rdData = new javax.swing.JRadioButton();
        jSeparator2 = new javax.swing.JSeparator();

        // Disposing on close frees the window, but it does not close transacao; only fechar does
        // that.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));
        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("LISTAGEM DE OFs POR LICITAÇÃO");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 66, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(12, 12, 12))
        );
        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_START);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each button delegates to a handler method, so the F5/F6/F7 hotkey methods below can
        // reuse the same actions.
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new java.awt.Font("Dialog", 0, 12));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));
        btnVisualizar.setFont(new java.awt.Font("Dialog", 0, 12));
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 92, Short.MAX_VALUE)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));
        ckPeriodo.setBackground(new java.awt.Color(250, 250, 250));
        ckPeriodo.setFont(new java.awt.Font("Dialog", 0, 11));
        ckPeriodo.setText("Período:");
        ckPeriodo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckFicha.setBackground(new java.awt.Color(250, 250, 250));
        ckFicha.setFont(new java.awt.Font("Dialog", 0, 11));
        ckFicha.setText("Número :");
        ckFicha.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Integer-only numeric fields; ok reads them both as doubles for the range check and as
        // text for the SQL and title.
        txtFicha1.setForeground(new java.awt.Color(0, 0, 255));
        txtFicha1.setDecimalFormat("");
        txtFicha1.setFont(new java.awt.Font("Dialog", 1, 11));
        txtFicha1.setIntegerOnly(true);
        txtFicha1.setName("");
        // Pressing any key in either number field ticks ckFicha, so entering a range is enough to
        // activate the number filter.
        txtFicha1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFicha1KeyPressed(evt);
            }
        });

        txtFicha2.setForeground(new java.awt.Color(0, 0, 255));
        txtFicha2.setDecimalFormat("");
        txtFicha2.setFont(new java.awt.Font("Dialog", 1, 11));
        txtFicha2.setIntegerOnly(true);
        txtFicha2.setName("");
        txtFicha2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFicha2KeyPressed(evt);
            }
        });

        jLabel1.setText("à");
        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", 1, 11));
        // The date fields use a dd/mm/yyyy style mask; ok converts their text with
        // Util.brToJavaDate before putting it in SQL and the title.
        txtData1.setMask("##/##/####");
        txtData1.setName("");
        // Pressing any key in either date field ticks ckPeriodo; txtData2 reuses this handler
        // through txtData2KeyPressed.
        txtData1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtData1KeyPressed(evt);
            }
        });

        jLabel3.setText("à");
        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");
        txtData2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtData2KeyPressed(evt);
            }
        });

        rdParcial.setBackground(new java.awt.Color(250, 250, 250));
        buttonGroup.add(rdParcial);
        rdParcial.setFont(new java.awt.Font("Dialog", 0, 11));
        rdParcial.setText("Somente as do usuário:");
        rdParcial.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdParcial.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdParcialActionPerformed(evt);
            }
        });

        rdTodos.setBackground(new java.awt.Color(250, 250, 250));
        buttonGroup.add(rdTodos);
        rdTodos.setFont(new java.awt.Font("Dialog", 0, 11));
        // rdTodos starts selected, so without a user choice ok lists orders from every operator
        // and uses the general title.
        rdTodos.setSelected(true);
        rdTodos.setText("Todos as ordens de fornecimento");
        rdTodos.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));
        rdFicha.setBackground(new java.awt.Color(250, 250, 250));
        GroupOrdem.add(rdFicha);
        rdFicha.setFont(new java.awt.Font("Dialog", 0, 11));
        rdFicha.setText("Ordem de ficha");
        rdFicha.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdData.setBackground(new java.awt.Color(250, 250, 250));
        GroupOrdem.add(rdData);
        rdData.setFont(new java.awt.Font("Dialog", 0, 11));
        // rdData starts selected, so the default sort is licitation then date.
        rdData.setSelected(true);
        rdData.setText("Ordem de data");
        rdData.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(rdTodos)
                    .add(rdParcial))
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(ckPeriodo)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 67, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(8, 8, 8)
                        .add(jLabel3)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 67, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(ckFicha)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtFicha1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 44, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel1)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtFicha2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 44, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(138, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(rdData)
                    .add(rdFicha))
                .addContainerGap(275, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(rdTodos)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdParcial)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jSeparator4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(ckPeriodo)
                    .add(jLabel3)
                    .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(ckFicha)
                    .add(txtFicha2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel1)
                    .add(txtFicha1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jSeparator2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(rdData)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdFicha)
                .addContainerGap(22, Short.MAX_VALUE))
        );
        // The body goes in the CENTER region, so it takes the space left between the header and
        // the button bar.
        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

private void rdParcialActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rdParcialActionPerformed
}//GEN-LAST:event_rdParcialActionPerformed

/**
 * Visualizar passes true to ok, which is forwarded to the report as the preview flag.
 */
private void btnVisualizarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
    ok(true);
}//GEN-LAST:event_btnVisualizarActionPerformed

private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
    fechar();
}//GEN-LAST:event_btnCancelarActionPerformed

/**
 * Imprimir passes false to ok, which sends the report to print rather than preview.
 */
private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
    ok(false);
}//GEN-LAST:event_btnImprimirActionPerformed

private void txtData1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtData1KeyPressed
    ckPeriodo.setSelected(true);
}//GEN-LAST:event_txtData1KeyPressed

private void txtData2KeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtData2KeyPressed
    // Delegates so both date fields share one rule: typing in either end of the range enables the
    // period filter.
    txtData1KeyPressed(evt);
}//GEN-LAST:event_txtData2KeyPressed

private void txtFicha1KeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtFicha1KeyPressed
    ckFicha.setSelected(true);
}//GEN-LAST:event_txtFicha1KeyPressed

private void txtFicha2KeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtFicha2KeyPressed
    ckFicha.setSelected(true);
}//GEN-LAST:event_txtFicha2KeyPressed

/**
 * Hotkey counterparts of the buttons labelled F5, F6 and F7; each runs the same action as its
 * button.
 */
protected void eventoF5() {
    fechar();
}

protected void eventoF6() {
    ok(false);
}

protected void eventoF7() {
    ok(true);
}

    /**
     * initComponents must run before rdParcial.setText, because rdParcial is only created there;
     * the label then shows the current login, for example "Somente as do usuário: X" for login X.
     */
    public DlgImprimirListaOFLicitacao(Acesso acesso, Frame parent) {
        super(parent, true);
        initComponents();
        transacao = acesso.novaTransacao();
        rdParcial.setText("Somente as do usuário: " + Global.Usuario.login);
    }

    /**
     * Closes the transaction before disposing the window; if close throws SQLException it is
     * rethrown as RuntimeException and dispose is not reached, so the dialog stays open.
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
     * Builds the report query in pieces: sql holds the select list, sql_corpse the joins, where
     * the fixed organ/exercise/exclusion conditions, cmd the optional filters and ord the sort.
     * The final statement is sql + sql_corpse + where + cmd + ord. visualizar is passed to the
     * report both in its constructor and in emitir.
     */
    private void ok(boolean visualizar) {

        // Organ id goes through Util.quotarStr while the exercise is concatenated as it stands;
        // rows flagged EXCLUIDA = 'N' are the only ones kept.
        String where = "WHERE C.EXCLUIDA = 'N' AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND C.ID_EXERCICIO = " + Global.exercicio + "\n";
        // Starts every filter chain with the licitation condition, so orders without ID_LICITACAO
        // never appear in this report; later filters are appended to this string.
        String cmd = " AND C.ID_LICITACAO IS NOT NULL ";
        String ord = "";
        String titulo = "";

        // VALOR is the sum of the order's item values minus VL_DESCONTO plus VL_IPI, with either
        // adjustment taken as zero when null: items of 100 and 50, discount 10 and no IPI give
        // 140. An order with no items gives a null SUM, so VALOR is null.
        String sql = "SELECT C.ID_COMPRA, C.DATA, C.ID_FICHA, D.ID_DESPESA, FH.ID_RECURSO, F.NOME, S.ID_DESPESA, S.NOME,\n" +
                           "(SELECT SUM(IC.VALOR) FROM COMPRA_ITEM IC WHERE IC.ID_COMPRA = C.ID_COMPRA AND IC.ID_ORGAO = C.ID_ORGAO AND IC.ID_EXERCICIO = C.ID_EXERCICIO) - COALESCE(VL_DESCONTO, 0.00) + COALESCE(VL_IPI, 0.00) AS VALOR, C.ID_LICITACAO";
        // Begins with a newline because it is glued straight onto the select list ending in
        // C.ID_LICITACAO; the supplier join is LEFT so orders without a supplier still appear,
        // with a null NOME.
        String sql_corpse = "\nFROM COMPRA C\n"
                           + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n"
                           + "INNER JOIN CONTABIL_DESPESA D ON  D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                           + "INNER JOIN CONTABIL_DESPESA S ON  S.ID_REGDESPESA = C.ID_SUBELEMENTO\n"
                           + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO\n";

        // Only the all-orders choice sets a title here; the per-user title is set further down
        // together with the operator filter.
        if (buttonGroup.isSelected(rdTodos.getModel()))
            titulo = "LISTAGEM GERAL DE ORDENS DE FORNECIMENTO POR LICITAÇÃO";

        // qtde is passed to the report together with the query.
        int qtde;
        try {
            // At this point cmd holds only the licitation condition and ord is empty, so the count
            // covers the base WHERE plus that condition, without the user, period or number
            // filters added below.
            String sql_ = "SELECT COUNT(*)" + sql_corpse + where + cmd + ord;
            ResultSet qry = transacao.createEddyStatement().executeQuery(sql_);
            qry.next();
            qtde = qry.getInt(1);
            // Closes the statement that created the result set so it does not stay open on the
            // shared transaction before the report runs.
            qry.getStatement().close();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }

        // The joins are appended to the select list only after the count, since the count query
        // reuses sql_corpse with its own SELECT COUNT(*) head.
        sql += sql_corpse;

        // Restricts to orders whose OPERADOR equals the logged-in login and replaces the title;
        // because it uses =, any earlier title text is discarded.
        if (buttonGroup.isSelected(rdParcial.getModel())) {
            cmd += " AND C.OPERADOR = " + Util.quotarStr(Global.Usuario.login) + "\n";
            titulo = "LISTAGEM GERAL DE ORDENS DE FORNECIMENTO POR LICITAÇÃO - USUÁRIO: " + Global.Usuario.login;
        }

        if (ckPeriodo.isSelected()) {
            // The previous cmd piece ends in a space or newline, so this clause can start directly
            // with AND. Both dates are converted and quoted, and BETWEEN includes both ends.
            cmd += "AND C.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText())) + "\n";
            // The title shows the converted dates rather than the text as typed in the fields.
            titulo += " - PERÍODO DE " + Util.brToJavaDate(txtData1.getText()) + " À " + Util.brToJavaDate(txtData2.getText());
        }
        else if (ckFicha.isSelected()) {
            try {
                // Gives up silently when the range is reversed or either field is empty: with 12
                // in the first field and 5 in the second, 12 > 5 and ok returns without emitting a
                // report, leaving the dialog and transaction open.
                if ((txtFicha1.getDoubleValue() > txtFicha2.getDoubleValue()) || (txtFicha1.getText().length() == 0) || (txtFicha2.getText().length() == 0))
                    return;

                // Despite the checkbox name, the range is applied to C.ID_COMPRA, the order
                // number, not to C.ID_FICHA.
                cmd += "AND C.ID_COMPRA BETWEEN " + Util.extrairStr(txtFicha1.getText()) + " AND " + Util.extrairStr(txtFicha2.getText()) + "\n";
                // The title shows both order numbers formatted with the pattern 0000, joined by "
                // A ".
                titulo += " - OF " + Util.formatar("0000", Integer.parseInt(txtFicha1.getText())) + " A " + Util.formatar("0000", Integer.parseInt(txtFicha2.getText()));
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
        // Every ordering sorts by licitation first, so rows of the same licitation stay together;
        // the choice only changes the second key.
        if (GroupOrdem.isSelected(rdData.getModel()))
            ord = "ORDER BY C.ID_LICITACAO, C.DATA\n";
        else if (GroupOrdem.isSelected(rdFicha.getModel()))
            ord = "ORDER BY C.ID_LICITACAO, C.ID_FICHA\n";
        else
            ord = "ORDER BY C.ID_LICITACAO, C.ID_COMPRA";

        // The report receives the same transaction, so it sees the same connection state as the
        // count query; this dialog is passed as the last argument.
        RptListaOFLicitacao rpt = new RptListaOFLicitacao(transacao, visualizar, sql + where + cmd + ord, titulo, qtde, this);
        try {
            // Emission failures are reported through Util.erro instead of propagating, so the
            // dialog always reaches fechar afterwards.
            rpt.emitir(visualizar);
        } catch (Exception ex) {
            Util.erro("Falha ao emitir relatório.", ex);
        }
        
        // Closes the transaction and disposes the dialog after any emit attempt, so each dialog
        // produces at most one report.
        fechar();
    }
}
