/*
 * Shows a modal dialog where the user picks an administrative unit and a date range, then prints
 * or previews a listing of supply orders for that unit. The full constructor builds the Swing
 * layout and fills the period with the first and last day of the exercise year. It then loads the
 * unit combo from CONTABIL_UNIDADE through the shared Acesso. The print and preview buttons and
 * the F6/F7 handlers all lead to ok. That method builds one SQL string from the selected unit id
 * and the two dates, passes it to RptListaOF and then disposes the dialog. Cancel and F5 only
 * dispose it.
 */
package compra;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import relatorio.RptListaOF;

/**
 * Extends HotkeyDialog so that the function-key handlers eventoF5 to eventoF7 can stand in for the
 * three buttons. Apart from the unit combo, its state is read from the form fields only when ok
 * runs.
 */
public class DlgImprimirOFUnidade extends HotkeyDialog {

    /**
     * Database access used for the unit query, for the report and for the SQL dialect that
     * Util.parseSqlDate needs. It must be set before preencherUnidade or ok run.
     */
    private Acesso acesso;
    /**
     * Exercise year that filters the unit list and supplies the year of the default period. The
     * report query itself filters on Global.exercicio instead.
     */
    private int id_exercicio;
    private String id_orgao;
    private String usuario;
    private String rodape;

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void initComponents() {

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
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new javax.swing.JLabel();
        txtData2 = new EddyFormattedTextField();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel1 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        comboUnidade = new javax.swing.JComboBox();

        // Closing the window disposes it rather than hiding it, the same way fechar does. A dialog
        // that has been closed is not reused.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("LISTAGEM DE ORDENS DE FORNECIMENTO");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Informe o período para emissão das requisições");

        // The icon is loaded from the classpath. If the image resource is not there, getResource
        // returns null and the ImageIcon constructor fails, so the dialog cannot be built.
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
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 88, Short.MAX_VALUE)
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
                .add(15, 15, 15)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 100, Short.MAX_VALUE)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 454, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", 1, 11));
        // The mask fixes entry to two digits, two digits and four digits separated by slashes. The
        // text is passed in that form to Util.parseSqlDate when the query is built.
        txtData1.setMask("##/##/####");
        txtData1.setName("");

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel3.setText("à");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel1.setText("Período:");

        jLabel4.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel4.setText("Unidade administrativa");

        // Left empty here. Each item added later is a CampoValor that pairs a display label with
        // the raw unit code.
        comboUnidade.setBackground(new java.awt.Color(250, 250, 250));
        comboUnidade.setFont(new java.awt.Font("Dialog", 0, 11));

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 454, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel4)
                .addContainerGap(336, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(comboUnidade, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 430, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1)
                .add(12, 12, 12)
                .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 78, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(12, 12, 12)
                .add(jLabel3)
                .add(17, 17, 17)
                .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 78, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(202, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel4)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(comboUnidade, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 24, Short.MAX_VALUE)
                .add(14, 14, 14)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3))
                .add(23, 23, 23))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // pack sizes the dialog from the preferred sizes given in the layouts, such as the
        // 454-pixel separators and the 430-pixel combo.
        pack();
    }

    /**
     * Preview path. It passes true so that RptListaOF gets visualizar set.
     */
    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {
        ok(true);
    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        fechar();
    }

    /**
     * Print path. It passes false, the same call that eventoF6 makes.
     */
    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {
        ok(false);
    }

    /**
     * Key counterparts of the three buttons, matching the F5, F6 and F7 prefixes in their labels.
     * Changing one action means changing both the button handler and the key handler.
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
     * Only chains to HotkeyDialog. It builds no components and sets no Acesso, so a dialog made
     * with only this constructor has null components, and ok or preencherUnidade would fail on
     * them.
     */
    public DlgImprimirOFUnidade(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * The order matters. initComponents must run first, because the lines after it write into
     * txtData1, txtData2 and comboUnidade. The fields must be assigned before preencherUnidade,
     * which reads acesso and id_exercicio. The dialog is always modal here, and it is not shown by
     * this constructor.
     */
    public DlgImprimirOFUnidade(Acesso acesso, String id_orgao, int id_exercicio, String usuario, String rodape, java.awt.Frame parent) {
        this(parent, true);
        initComponents();
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.usuario = usuario;
        this.rodape = rodape;
        // The default period spans the whole exercise year. Concatenating the year onto fixed day
        // and month text gives strings in the field's mask format.
        txtData1.setText("01/01/" + id_exercicio);
        txtData2.setText("31/12/" + id_exercicio);
        preencherUnidade();
    }

    private void fechar() {
        dispose();
    }

    /**
     * Adds one combo item per row, ordered by ID_UNIDADE, limited to rows with TIPO_UNIDADE 'U' in
     * the current exercise. The label is the masked code, then " - ", then the name, while the
     * stored id is the unmasked code from column 1. Any exception, including a null result set
     * from getQuery, is caught and printed. The combo then keeps whatever items were added before
     * the failure, possibly none.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void preencherUnidade() {
        String sql = "SELECT ID_UNIDADE, NOME FROM CONTABIL_UNIDADE WHERE TIPO_UNIDADE = 'U' AND ID_EXERCICIO = " + id_exercicio + " ORDER BY ID_UNIDADE";
        java.sql.ResultSet qry = acesso.getQuery(sql);
        try {
            while (qry.next()) {
                comboUnidade.addItem(new CampoValor(Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2), qry.getString(1)));
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter Unidades. " + e);
        }
    }

    /**
     * Emite a listagem de ordens de fornecimento da unidade e do período
     * informados, para impressão ou visualização.
     */
    private void ok(boolean visualizar) {
        // The title shows the combo item's text and the two date strings exactly as typed. The
        // dates are not checked or normalized before they appear in the title or go to
        // parseSqlDate.
        String titulo = "";
        // Throws ClassCastException if the combo holds no CampoValor. Nothing is selected when
        // preencherUnidade found no units or its query failed, and then no report is made. The id
        // is the raw unit code, not the masked label.
        if (comboUnidade.getSelectedItem() == null) {
            return;
        }
        String id = ((CampoValor) comboUnidade.getSelectedItem()).getId();
        
        titulo = "UNIDADE: " + comboUnidade.getSelectedItem().toString() + " - PERIODO: "+txtData1.getText()+" A "+txtData2.getText();

        String sql;


            // Lists one row per purchase with its fiche, the expense and resource of that fiche,
            // the supplier name and the subelement code and name. The last column is the sum of
            // COMPRA_ITEM.VALOR minus VL_DESCONTO. Under standard SQL, a purchase with no items
            // makes the SUM NULL, so that column is NULL too. The supplier is a LEFT JOIN, so
            // purchases whose supplier doesn't match still appear with a NULL name. Unit E is the
            // fiche's own unit and U is its parent through ID_PARENTE. The selected combo id is
            // compared with U, which means the listing covers purchases whose fiche belongs to a
            // child of the chosen unit. Rows with EXCLUIDA 'N' or NULL are kept. The órgão and
            // year come from Global, not from this dialog's fields, and both BETWEEN bounds are
            // inclusive.
            sql = "SELECT C.ID_COMPRA, C.DATA, C.ID_FICHA, D.ID_DESPESA, FH.ID_RECURSO, F.NOME, S.ID_DESPESA, S.NOME,\n"
                    + "(SELECT SUM(IC.VALOR) FROM COMPRA_ITEM IC WHERE IC.ID_COMPRA = C.ID_COMPRA "
                    + "AND IC.ID_ORGAO = C.ID_ORGAO AND IC.ID_EXERCICIO = C.ID_EXERCICIO) - VL_DESCONTO\n"
                    + "FROM COMPRA C\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA "
                    + "AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_DESPESA D ON  D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                    + "INNER JOIN CONTABIL_DESPESA S ON  S.ID_REGDESPESA = C.ID_SUBELEMENTO\n"
                    + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_UNIDADE E ON E.ID_UNIDADE = FH.ID_UNIDADE AND E.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                    + "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = E.ID_PARENTE AND E.ID_EXERCICIO = U.ID_EXERCICIO\n"
                    + "WHERE (C.EXCLUIDA = 'N' or C.EXCLUIDA is NULL) AND U.ID_UNIDADE = " + Util.quotarStr(id) + "\n"
                    + "AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND C.ID_EXERCICIO = " + Global.exercicio + " "
                    + "AND C.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText(), acesso.getSgbd()) + " AND " + Util.parseSqlDate(txtData2.getText(), acesso.getSgbd()) + "\n"
                    + "ORDER BY C.ID_COMPRA, C.DATA";

        // The dialog is passed as the report's parent. exibirRelatorio runs before fechar, so the
        // dialog is disposed after the report call returns, whether it was printed or previewed.
        RptListaOF rpt = new RptListaOF(acesso, visualizar, sql, titulo, this);
        rpt.exibirRelatorio();
        fechar();
    }
    // Variables declaration - do not modify
    private javax.swing.ButtonGroup GroupOrdem;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JButton btnVisualizar;
    private javax.swing.ButtonGroup buttonGroup;
    /**
     * Raw JComboBox. ok casts its selected item to CampoValor, so only CampoValor items should be
     * added to it.
     */
    private javax.swing.JComboBox comboUnidade;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    /**
     * Start and end of the period. Both are written by the constructor and read by ok for the
     * title and the BETWEEN bounds.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    // End of variables declaration
}
