/*
 * Shows a modal dialog where the user enters a date range, a vehicle plate and a sort order, then
 * builds a SQL query from them and hands it to RptListagemOfVeiculo to be printed or previewed.
 * The buttons and the F5/F6/F7 hotkeys lead to two actions: fechar, which only disposes the
 * dialog, and ok(visualizar), which reads the form fields, composes the query and emits the
 * report. The constructor must run initComponents before anything touches the widgets, and ok
 * relies on the Acesso it stores for the database dialect. The filter also depends on
 * Global.Orgao.id and Global.exercicio being set before ok runs.
 */
package compra;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import relatorio.RptListagemOfVeiculo;

/**
 * Dialog that gathers the report filters. It overrides eventoF5, eventoF6 and eventoF7 from
 * HotkeyDialog so that the function keys do the same as the Cancel, Print and Preview buttons.
 */
public class DlgListagemOfVeiculo extends HotkeyDialog {

    /**
     * Widgets created in initComponents. After construction, ok reads only the two date fields,
     * the plate field and the five radio buttons; the other components are layout only.
     */
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JButton btnVisualizar;
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    /**
     * The five order radio buttons all join buttonGroup, so at most one is selected at a time. ok
     * maps whichever is selected to an ORDER BY clause.
     */
    private javax.swing.JRadioButton rbDataOf;
    private javax.swing.JRadioButton rbDataRcms;
    private javax.swing.JRadioButton rbOf;
    private javax.swing.JRadioButton rbPlaca;
    private javax.swing.JRadioButton rbRCMS;
    /**
     * Both date fields are masked as ##/##/####. ok passes their raw text to Util.parseSqlDate for
     * the query and shows the same text in the report's period line.
     */
    private componente.EddyFormattedTextField txtData1;
    private componente.EddyFormattedTextField txtData2;
    /**
     * The plate text is quoted with Util.quotarStr and wrapped in UPPER(...) inside the SQL, so
     * the database upper-cases it before comparing it with R.PLACA_VEICULO.
     */
    private javax.swing.JTextField txtPlaca;
    
    /**
     * Set by the constructor after initComponents. ok uses getSgbd() to format the dates for the
     * right database and also passes the object to the report, so it must not be null when ok
     * runs.
     */
    private Acesso acesso;
        
    /**
     * Builds the whole form: a grey header with the title and icon at PAGE_START, the button bar
     * at SOUTH and the filter body in CENTER. It ends with pack, so the dialog has its final size
     * before the constructor positions it.
     */
    private void initComponents() {
        buttonGroup = new javax.swing.ButtonGroup();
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
        txtData1 = new componente.EddyFormattedTextField();
        jLabel3 = new javax.swing.JLabel();
        txtData2 = new componente.EddyFormattedTextField();
        jSeparator1 = new javax.swing.JSeparator();
        txtPlaca = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        rbRCMS = new javax.swing.JRadioButton();
        rbPlaca = new javax.swing.JRadioButton();
        jSeparator6 = new javax.swing.JSeparator();
        rbDataRcms = new javax.swing.JRadioButton();
        rbDataOf = new javax.swing.JRadioButton();
        rbOf = new javax.swing.JRadioButton();

        // Closing the window from its frame disposes it, the same effect as fechar, so no report
        // is produced.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        labTitulo.setText("LISTAGEM DE OF/RCMS POR VEÍCULO (PLACA)");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel2.setText("Selecione as opções para a impressão");

        // The icon is loaded from the classpath through this class's loader, so the image has to
        // be packaged with the application for the header to build.
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 30, Short.MAX_VALUE)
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

        // BorderLayout slots decide the arrangement: header north, buttons south, and the body in
        // the centre takes the remaining space.
        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_START);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each button delegates to a small handler, and each handler calls fechar or ok, the same
        // targets as the matching F-key override.
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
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
                .addContainerGap(79, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE)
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

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        // The mask gives a day/month/year shape, for example 01/03/2024. The period label in ok
        // repeats this text exactly as typed.
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N

        jLabel3.setText("à");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        txtPlaca.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        txtPlaca.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtPlacaFocusLost(evt);
            }
        });

        jLabel4.setText("Período RCMS:");

        jLabel5.setText("Placa Veículo:");

        jLabel8.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        jLabel8.setText("Ordem");

        // Adding to the shared ButtonGroup makes the radios mutually exclusive. Clicking a
        // selected radio does not clear it, so once one is selected exactly one stays selected.
        buttonGroup.add(rbRCMS);
        rbRCMS.setBackground(new java.awt.Color(255, 255, 255));
        rbRCMS.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        rbRCMS.setText("RCMS");
        rbRCMS.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbRCMS.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbRCMS.setOpaque(false);
        rbRCMS.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbRCMSActionPerformed(evt);
            }
        });

        buttonGroup.add(rbPlaca);
        rbPlaca.setBackground(new java.awt.Color(255, 255, 255));
        rbPlaca.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        rbPlaca.setText("Placa Veículo");
        rbPlaca.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbPlaca.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbPlaca.setOpaque(false);
        rbPlaca.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbPlacaActionPerformed(evt);
            }
        });

        buttonGroup.add(rbDataRcms);
        rbDataRcms.setBackground(new java.awt.Color(255, 255, 255));
        rbDataRcms.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        rbDataRcms.setText("Data RCMS");
        rbDataRcms.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbDataRcms.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbDataRcms.setOpaque(false);

        buttonGroup.add(rbDataOf);
        rbDataOf.setBackground(new java.awt.Color(255, 255, 255));
        rbDataOf.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        rbDataOf.setText("Data OF");
        rbDataOf.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbDataOf.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbDataOf.setOpaque(false);
        rbDataOf.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbDataOfActionPerformed(evt);
            }
        });

        buttonGroup.add(rbOf);
        rbOf.setBackground(new java.awt.Color(255, 255, 255));
        rbOf.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        // rbOf starts selected. Because the group keeps one radio on, ok always finds a selected
        // option and ordem is never left as the empty string from the UI.
        rbOf.setSelected(true);
        rbOf.setText("OF");
        rbOf.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbOf.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbOf.setOpaque(false);
        rbOf.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbOfActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(rbDataOf)
                            .add(rbOf))
                        .add(36, 36, 36)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(rbRCMS)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(rbDataRcms)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(rbPlaca)
                        .add(112, 112, 112))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel8)
                        .addContainerGap(372, Short.MAX_VALUE))))
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 410, Short.MAX_VALUE)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(jLabel4)
                    .add(jLabel5))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 67, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel3)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 67, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(txtPlaca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 99, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(187, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtPlaca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel5))
                .add(9, 9, 9)
                .add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(7, 7, 7)
                .add(jLabel8)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(rbOf)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(rbDataOf))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(rbRCMS)
                            .add(rbPlaca))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(rbDataRcms)))
                .addContainerGap(18, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // pack sizes the dialog from the preferred sizes declared in the layouts above.
        // setLocationRelativeTo in the constructor needs that size to centre the window correctly.
        pack();
    }

    /**
     * Preview path: ok(true) asks the report to display on screen instead of printing.
     */
    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {
        ok(true);
    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        fechar();
    }

    /**
     * Print path: ok(false) sends the report straight to emitir in print mode.
     */
    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {
        ok(false);
    }

    private void txtPlacaFocusLost(java.awt.event.FocusEvent evt) {
    }

    private void rbRCMSActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void rbPlacaActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void rbDataOfActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void rbOfActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Hotkey overrides mirror the buttons: F5 closes, F6 prints, F7 previews. Changing a button's
     * action without changing its override would make the two disagree.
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

    /**
     * Creates new form DlgListagemOfVeiculo
     */
    public DlgListagemOfVeiculo(java.awt.Frame parent, Acesso acesso) {
        // The true flag makes the dialog modal, so making it visible blocks the caller until the
        // dialog is disposed by Cancel, a report action or the window close.
        super(parent, true);
        // initComponents must come first because every widget field is null until it runs, and the
        // layout has to be packed before positioning.
        initComponents();
        this.acesso = acesso;
        // The dialog is not yet showing when this runs. Swing places a window at the centre of the
        // screen when the reference component is not showing, so passing this centres the dialog
        // on screen.
        setLocationRelativeTo(this);
    }

    /**
     * Only disposes the window. No query is built and nothing is emitted.
     */
    private void fechar() {
        this.dispose();
    }

    /**
     * Builds the report query from three parts: the fixed SELECT with its joins, a WHERE clause
     * from the form fields and globals, and an ORDER BY chosen by the selected radio. It then
     * closes the dialog and emits the report, previewing when visualizar is true and printing
     * otherwise.
     */
    private void ok(boolean visualizar) {
        // The filter keeps only rows with positive purchase and RCMS ids and with EXCLUIDA = 'N'.
        // It limits them to the current organ, quoted as text, and the current exercise, appended
        // unquoted. The BETWEEN range applies to C.DATA, the COMPRA date, bounded by the two typed
        // dates and formatted for the database returned by acesso.getSgbd(). The plate must match
        // exactly after upper-casing the typed text.
        String where = " WHERE C.ID_COMPRA > 0 AND R.ID_RCMS > 0 AND C.EXCLUIDA = 'N' " + 
                       " AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                       " AND C.ID_EXERCICIO = " + Global.exercicio + 
                       " AND C.DATA BETWEEN " +
                       Util.parseSqlDate(txtData1.getText(), acesso.getSgbd()) +
                       " AND " +  Util.parseSqlDate(txtData2.getText(), acesso.getSgbd()) + 
                       " AND R.PLACA_VEICULO = UPPER(" + Util.quotarStr(txtPlaca.getText()) + ")";
        String ordem = "";
        // Column positions matter because the ORDER BY clauses use ordinals: 1 PLACA_VEICULO, 3
        // DATA_RCMS, 4 DATA_COMPRA, 5 ID_COMPRA, 6 ID_RCMS. The RCMS to COMPRA and COMPRA to
        // COMPRA_ITEM joins match on id, exercise and organ together, so there is one row per
        // purchase item. The vehicle join is LEFT, so a plate with no FROTA_VEICULO entry still
        // lists its items, with VEICULO null.
        String sql = " SELECT R.PLACA_VEICULO, V.NOME AS VEICULO, R.DATA AS DATA_RCMS, " +
                "C.DATA AS DATA_COMPRA, C.ID_COMPRA, R.ID_RCMS, " +
                "I.DESCRICAO,  I.UNIDADE, I.QUANTIDADE, I.VL_UNITARIO, I.VALOR, R.ID_EXERCICIO  " + 
        " FROM RCMS R  INNER JOIN COMPRA C ON C.ID_RCMS = R.ID_RCMS AND C.ID_EXERCICIO = R.ID_EXERCICIO" +
        " AND C.ID_ORGAO = R.ID_ORGAO  " + 
        "INNER JOIN COMPRA_ITEM I ON I.ID_COMPRA = C.ID_COMPRA AND I.ID_EXERCICIO = C.ID_EXERCICIO" +
        " AND I.ID_ORGAO = C.ID_ORGAO  " + 
        "LEFT JOIN FROTA_VEICULO V ON V.PLACA = R.PLACA_VEICULO ";
       

        // Each check overwrites ordem, and the group allows only one selection, so exactly one
        // branch applies. With Data OF chosen, for example, the clause becomes ORDER BY 5,4: by
        // ID_COMPRA first, then by DATA_COMPRA. Adding or reordering SELECT columns would silently
        // change what these numbers sort by.
        if (rbRCMS.isSelected()) {
            ordem = " ORDER BY 6 \n";
        }
        if (rbOf.isSelected()) {
            ordem = " ORDER BY 5\n";
        }
        if (rbDataRcms.isSelected()) {
            ordem = " ORDER BY 5,3\n";
        }
        if (rbDataOf.isSelected()) {
            ordem = " ORDER BY 5,4\n";
        }
        if (rbPlaca.isSelected()) {
            ordem = " ORDER BY 5,1\n";
        }
        // Writes the full assembled statement to standard output before the report runs, so the
        // exact SQL for each run can be seen in the console.
        System.out.println(sql + where+ordem);
        String titulo = "LISTAGEM DE ORDENS DE FORNECIMENTO POR VEÍCULO - PLACA ";
        // The period text uses the field contents as typed, not the parsed dates, so it reads the
        // same as the form.
        String periodo = "PERÍODO: " + txtData1.getText() + " à " + txtData2.getText();
        // The report is built with this dialog as owner and receives the complete SQL string.
        // Building it is outside the try block, so only the emit call is covered by the catch.
        RptListagemOfVeiculo rpt = new RptListagemOfVeiculo(this, acesso, titulo, sql+where+ordem, periodo);
        try {
            // The dialog is disposed before emitting, so the form is gone however emitir ends.
            // After a failure, the user has to reopen the dialog to try again.
            this.dispose();
            rpt.emitir(visualizar);
        } catch (Exception ex) {
            // Any exception from emitting is passed to Util.erro with a fixed message, so it does
            // not propagate to the caller.
            Util.erro("Falha ao emitir relatório.", ex);
        }
    }
    
}
