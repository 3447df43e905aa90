/*
 * Modal dialog that collects the filters for a report of purchase entries into stock, then builds
 * the report's SQL and hands it to one of two report classes. The user picks either one material,
 * through a search dialog, or one stock group, typed as a code or a name. The user also gives a
 * date period and a sort column. The Imprimir and Visualizar buttons, and the F6 and F7 hooks, all
 * end in ok, which joins a fixed SELECT, a WHERE clause for the chosen filter, a date range with
 * GROUP BY, and an ORDER BY. Group lookups share the grupo_encontrado flag: both
 * buscarEstoqueGrupo overloads write it, and leaving the group code field reads it. The
 * constructor must call initComponents before it touches any field, and it defaults the period to
 * the whole exercise year.
 */
package compra;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import comum.DlgBuscaMaterial;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import relatorio.RptEntraGrupo;
import relatorio.RptEntraMaterial;

/**
 * HotkeyDialog is extended so that eventoF5, eventoF6 and eventoF7 below can map the function keys
 * to the same actions as the three buttons.
 */
public class DlgEntraMaterial extends HotkeyDialog {

    /**
     * Holds cbGrupo and cbMaterial, so at most one of the two report modes is selected at a time.
     * Neither is selected when the dialog opens, which is why ok alerts when no option is chosen.
     */
    private ButtonGroup GroupFornecedor;
    /**
     * Holds the four ordering radio buttons, so exactly one ORDER BY branch in ok applies once
     * rbMaterial is preselected.
     */
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    private ButtonGroup buttonGroup1;
    private JCheckBox cbGrupo;
    private JCheckBox cbMaterial;
    private JButton jButton1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JSeparator jSeparator7;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    private JRadioButton rbCodMaterial;
    private JRadioButton rbData;
    private JRadioButton rbFornecedor;
    private JRadioButton rbMaterial;
    /**
     * Integer-only field for the group's code. The same number is passed to buscarNomeGrupo and
     * later compared with G.ID_REAL in ok.
     */
    private componente.EddyNumericField txtCodGrupo;
    /**
     * Not focusable, so the user cannot type here; only the search callback in pesquisarMaterial
     * fills it, with the masked material code.
     */
    private javax.swing.JTextField txtCodMaterial;
    private componente.EddyFormattedTextField txtData1;
    private componente.EddyFormattedTextField txtData2;
    private javax.swing.JTextField txtGrupo;
    private javax.swing.JTextField txtMaterial;

    /**
     * Builds three regions with BorderLayout: a title header to the north, the button strip to the
     * south and the filter body in the centre. It also wires every listener to the handler methods
     * below. Every component field stays null until this runs.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        GroupFornecedor = new ButtonGroup();
        buttonGroup1 = new ButtonGroup();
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
        jSeparator1 = new javax.swing.JSeparator();
        txtData1 = new componente.EddyFormattedTextField();
        jLabel3 = new javax.swing.JLabel();
        txtData2 = new componente.EddyFormattedTextField();
        jSeparator5 = new javax.swing.JSeparator();
        jLabel5 = new javax.swing.JLabel();
        txtCodMaterial = new javax.swing.JTextField();
        txtMaterial = new javax.swing.JTextField();
        jButton1 = new javax.swing.JButton();
        jSeparator6 = new javax.swing.JSeparator();
        txtCodGrupo = new componente.EddyNumericField();
        txtGrupo = new javax.swing.JTextField();
        cbGrupo = new javax.swing.JCheckBox();
        cbMaterial = new javax.swing.JCheckBox();
        jSeparator7 = new javax.swing.JSeparator();
        rbCodMaterial = new javax.swing.JRadioButton();
        rbMaterial = new javax.swing.JRadioButton();
        rbData = new javax.swing.JRadioButton();
        rbFornecedor = new javax.swing.JRadioButton();
        jLabel7 = new javax.swing.JLabel();

        // Closing the window disposes it, the same result as fechar, so no report is produced.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        jPanel1.setBackground(new java.awt.Color(250, 250, 250));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));
        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as op\u00e7\u00f5es para a impress\u00e3o");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 106, Short.MAX_VALUE)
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
                .addContainerGap())
        );
        // The header goes north; the constructor later replaces labTitulo's default text with the
        // caller's title.
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        // The label shows the function key that eventoF5 maps to this same action.
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new java.awt.Font("Dialog", 0, 11));
        btnImprimir.setMnemonic('O');
        // F6 prints directly through ok(false).
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));
        btnVisualizar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnVisualizar.setMnemonic('O');
        // F7 previews through ok(true).
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // A leading gap that can stretch up to Short.MAX_VALUE pushes the three buttons to the
        // right edge as the dialog widens, and the separator spans the full width.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(125, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 399, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The button panel sits inside jPanel2, whose preferred height of 50 fixes the strip's
        // height at the bottom of the dialog.
        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));
        pnlCorpo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                pnlCorpoFocusLost(evt);
            }
        });

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));
        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", 1, 11));
        // The mask fixes the day/month/year layout that Util.brToJavaDate reads in ok, and the
        // constructor fills both date fields in that layout.
        txtData1.setMask("##/##/####");
        txtData1.setName("");
        jLabel3.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel3.setText("à");
        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");
        jLabel5.setFont(new java.awt.Font("Dialog", 1, 12));
        jLabel5.setText("Informe o período");
        txtCodMaterial.setFont(new java.awt.Font("Dialog", 1, 11));
        txtCodMaterial.setFocusable(false);
        txtCodMaterial.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtCodMaterialFocusGained(evt);
            }

            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodMaterialFocusLost(evt);
            }
        });

        txtMaterial.setFont(new java.awt.Font("Dialog", 1, 11));
        // Also not focusable; the name shown beside the material code comes only from the search
        // callback.
        txtMaterial.setFocusable(false);
        txtMaterial.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtMaterialFocusLost(evt);
            }
        });

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/busca_material_16.png")));
        // The search is bound to mouseClicked rather than an action listener, so only a mouse
        // click opens it.
        jButton1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton1MouseClicked(evt);
            }
        });

        txtCodGrupo.setDecimalFormat("");
        txtCodGrupo.setFont(new java.awt.Font("Dialog", 1, 11));
        // Integer-only input keeps the text parseable in most cases. The key handler still checks
        // Util.isInteger before calling Integer.parseInt, because an empty field is not an
        // integer.
        txtCodGrupo.setIntegerOnly(true);
        txtCodGrupo.setName("ID_FORNECEDOR");
        txtCodGrupo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtCodGrupoActionPerformed(evt);
            }
        });

        txtCodGrupo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodGrupoFocusLost(evt);
            }
        });

        // Every key release looks the group up again, so the name beside the code follows the code
        // as it is typed.
        txtCodGrupo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodGrupoKeyReleased(evt);
            }
        });

        txtGrupo.setFont(new java.awt.Font("Dialog", 1, 11));
        // Leaving the name field runs a lookup by name, which can overwrite the code field as
        // well.
        txtGrupo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtGrupoFocusLost(evt);
            }
        });

        cbGrupo.setBackground(new java.awt.Color(255, 255, 255));
        // Adding the checkbox to a ButtonGroup makes the two report modes mutually exclusive, like
        // radio buttons.
        GroupFornecedor.add(cbGrupo);
        cbGrupo.setFont(new java.awt.Font("Dialog", 1, 12));
        cbGrupo.setText("Por Grupo");
        cbGrupo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        cbGrupo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbGrupoActionPerformed(evt);
            }
        });

        cbMaterial.setBackground(new java.awt.Color(255, 255, 255));
        GroupFornecedor.add(cbMaterial);
        cbMaterial.setFont(new java.awt.Font("Dialog", 1, 12));
        cbMaterial.setText("Por Material");
        cbMaterial.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        cbMaterial.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbMaterialActionPerformed(evt);
            }
        });

        rbCodMaterial.setBackground(new java.awt.Color(255, 255, 255));
        // All four ordering options share GroupOrdem; their order values in ok refer to positions
        // in the SELECT list.
        GroupOrdem.add(rbCodMaterial);
        rbCodMaterial.setText("Código do Material");
        rbCodMaterial.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbMaterial.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rbMaterial);
        // Default sort is by material name, so ok always finds one ordering selected unless the
        // user changes the group.
        rbMaterial.setSelected(true);
        rbMaterial.setText("Nome do Material");
        rbMaterial.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbMaterial.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbMaterialActionPerformed(evt);
            }
        });

        rbData.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rbData);
        rbData.setText("Data");
        rbData.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbFornecedor.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rbFornecedor);
        rbFornecedor.setText("Fornecedor");
        rbFornecedor.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jLabel7.setFont(new java.awt.Font("Dialog", 1, 12));
        jLabel7.setText("Ordem de impressão");

        // Top to bottom, the body stacks the group section, the material section, the period and
        // then the ordering options, separated by full-width separators.
        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 399, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel5)
                .addContainerGap(274, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(29, 29, 29)
                .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 77, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(183, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(17, 17, 17)
                        .add(txtCodGrupo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 44, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtGrupo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 308, Short.MAX_VALUE))
                    .add(cbGrupo))
                .addContainerGap())
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                        .add(17, 17, 17)
                        .add(jButton1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtCodMaterial, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 96, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtMaterial, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 227, Short.MAX_VALUE))
                    .add(cbMaterial))
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(rbMaterial)
                            .add(rbCodMaterial))
                        .add(25, 25, 25)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(rbFornecedor)
                            .add(rbData)))
                    .add(jLabel7))
                .addContainerGap(142, Short.MAX_VALUE))
            .add(jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 399, Short.MAX_VALUE)
            .add(jSeparator6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 399, Short.MAX_VALUE)
            .add(jSeparator7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 399, Short.MAX_VALUE)
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cbGrupo)
                .add(7, 7, 7)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCodGrupo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtGrupo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(cbMaterial)
                .add(7, 7, 7)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(txtMaterial, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(txtCodMaterial, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(jButton1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel5)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel7)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rbMaterial)
                    .add(rbData))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rbCodMaterial)
                    .add(rbFornecedor))
                .addContainerGap(22, Short.MAX_VALUE))
        );
        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // Sizes the dialog to its components' preferred sizes; nothing else here sets an explicit
        // size.
        pack();
    }//GEN-END:initComponents

    private void rbMaterialActionPerformed(ActionEvent evt) {
    }

    /**
     * Choosing group mode drops any material picked earlier. Going back to material mode therefore
     * needs a new search, and the material label built in ok cannot carry stale text.
     */
    private void cbGrupoActionPerformed(ActionEvent evt) {
        if (cbGrupo.isSelected()) {
            txtCodMaterial.setText("");
            txtMaterial.setText("");
        }
    }

    /**
     * Choosing material mode clears the group code and name for the same reason, in the other
     * direction.
     */
    private void cbMaterialActionPerformed(ActionEvent evt) {
        if (cbMaterial.isSelected()) {
            txtCodGrupo.setText("");
            txtGrupo.setText("");
        }
    }

    /**
     * Runs the name-based group search each time the name field loses focus. The result fills both
     * fields, or clears both when the lookup returns null.
     */
    private void txtGrupoFocusLost(FocusEvent evt) {
        buscarEstoqueGrupo(txtGrupo.getText());
    }

    /**
     * Typing the code "12" looks up "1" and then "12", and the flag reflects the last lookup. Text
     * that is not an integer, such as an emptied field, only blanks the name and leaves
     * grupo_encontrado as the previous lookup set it.
     */
    private void txtCodGrupoKeyReleased(KeyEvent evt) {
        if (Util.isInteger(txtCodGrupo.getText())) {
            txtGrupo.setText(buscarEstoqueGrupo(Integer.parseInt(txtCodGrupo.getText())));
        } else {
            txtGrupo.setText("");
        }
    }

    /**
     * If the last lookup found nothing, both fields are cleared on leaving, so a code with no
     * matching group does not stay on screen.
     */
    private void txtCodGrupoFocusLost(FocusEvent evt) {
        if (!grupo_encontrado) {
            txtCodGrupo.setText("");
            txtGrupo.setText("");
        }
    }

    private void txtCodGrupoActionPerformed(ActionEvent evt) {
    }

    /**
     * Opens the material search; its callback fills the two read-only material fields.
     */
    private void jButton1MouseClicked(MouseEvent evt) {
        pesquisarMaterial();
    }

    private void txtCodMaterialFocusGained(FocusEvent evt) {
    }

    private void pnlCorpoFocusLost(FocusEvent evt) {
    }

    private void txtMaterialFocusLost(FocusEvent evt) {
    }

    private void txtCodMaterialFocusLost(FocusEvent evt) {
    }

    /**
     * Passes true, the preview flag, which ok forwards unchanged to the report class.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        ok(true);
    }

    /**
     * Closes without building a report.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Passes false, so the report class receives the print flag.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);
    }

    /**
     * The callback runs only with a non-null material. It writes the code through the "###.####"
     * mask and the trimmed name; a null result leaves both fields as they were.
     */
    private void pesquisarMaterial() {
        DlgBuscaMaterial.Callback callback = new DlgBuscaMaterial.Callback() {
            public void acao(DlgBuscaMaterial.Material material) {
                if (material != null) {
                    // ok strips this same mask with Util.desmascarar before the code reaches SQL,
                    // so the two masks must stay identical.
                    txtCodMaterial.setText(Util.mascarar("###.####", material.getId_material()));
                    txtMaterial.setText(material.getNome().trim());
                }
            }
        };
        // The search dialog receives the session's access object and the current stock, exercise
        // and organ from Global, so its results are scoped to the same context the report filters
        // on.
        DlgBuscaMaterial dlg = new DlgBuscaMaterial(acesso, Global.id_estoque, -1, callback, Global.exercicio, Global.Orgao.id, "00000000", false, false);
        dlg.requestFocus();
        dlg.setVisible(true);
    }

    /**
     * F5 hook, the same action as the Cancelar button.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 hook, the same action as the Imprimir button.
     */
    protected void eventoF6() {
        ok(false);
    }

    /**
     * F7 hook, the same action as the Visualizar button.
     */
    protected void eventoF7() {
        ok(true);
    }
    // Variaveis de classe
    private boolean grupo_encontrado = false;
    /**
     * Session access object, passed to the group lookups, the material search and both report
     * classes.
     */
    private Acesso acesso;
    private java.awt.Frame parent;

    /**
     * super(parent, true) makes the dialog modal. initComponents must come before the field
     * assignments below, because labTitulo and the date fields do not exist until it runs.
     */
    public DlgEntraMaterial(java.awt.Frame parent, Acesso acesso, String titulo) {
        super(parent, true);
        initComponents();

        this.acesso = acesso;
        this.parent = parent;
        labTitulo.setText(titulo);

        // Preenche os campos de data
        txtData1.setText("01/01/" + Global.exercicio);
        // With the line above, the default period runs from 01/01 to 31/12 of Global.exercicio,
        // the whole exercise year.
        txtData2.setText("31/12/" + Global.exercicio);
    }

    /**
     * Releases the dialog's window resources; every successful report path and the cancel paths
     * end here.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Builds the WHERE clause for the selected mode, then appends the date range, GROUP BY and
     * ORDER BY to a fixed SELECT. It hands the full string to RptEntraMaterial or RptEntraGrupo
     * and closes the dialog only after a report was started.
     */
    private void ok(Boolean visualizar) {
        String where = "";
        String ord = "";

        // Material mode filters purchases that are not deleted, the current stock, organ and
        // exercise, and the one material. The material id is the displayed code with its mask
        // removed, then quoted as a string.
        if (cbMaterial.isSelected()) {
            where =   " WHERE C.EXCLUIDA = 'N' AND S.ID_ESTOQUE = " + Global.id_estoque 
                    + " AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND C.ID_EXERCICIO = " + Global.exercicio
                    + " AND I.ID_MATERIAL = " + Util.quotarStr(Util.desmascarar("###.####", txtCodMaterial.getText()));
        }
        // Group mode returns early with an alert, and the dialog left open, when the code field is
        // not an integer. This check runs before the WHERE clause is built, so Integer.parseInt
        // below cannot fail on that text.
        if (cbGrupo.isSelected()) {
            if (!Util.isInteger(txtCodGrupo.getText())) {
                Util.mensagemAlerta("Informe o grupo!");
                return;
            }
            where =   " WHERE S.ID_ESTOQUE = " + Global.id_estoque 
                    + " AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND C.ID_EXERCICIO = " + Global.exercicio
                    + " AND G.ID_REAL = " + Integer.parseInt(txtCodGrupo.getText()) 
                    + " AND C.EXCLUIDA = 'N'";
        }

        // Starts with AND because it extends the WHERE clause built above. GROUP BY 1 to 7 names
        // the seven non-aggregated columns of the SELECT: ID_COMPRA, DATA, FORNECEDOR,
        // ID_MATERIAL, MATERIAL, UNIDADE and FICHA.
        String cmd = " AND C.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText())) + " GROUP BY 1,2,3,4,5,6,7\n";

        // Order values are positions in the SELECT list: 4 is M.ID_MATERIAL, 5 is the material
        // name, 2 is C.DATA and 3 is the supplier name. Reordering the SELECT columns shifts these
        // meanings.
        if (rbCodMaterial.isSelected()) {
            ord = "ORDER BY 4 ";
        }
        if (rbMaterial.isSelected()) {
            ord = "ORDER BY 5 ";
        }
        if (rbData.isSelected()) {
            ord = "ORDER BY 2 ";
        }
        if (rbFornecedor.isSelected()) {
            ord = "ORDER BY 3 ";
        }

        String sql = "";

        // Each row sums quantity, unit price and total value per purchase and material. All joins
        // are inner, so an item lacking a matching stock balance, group, supplier, expense record
        // or expense is left out. S.ID_ESTOQUE in the WHERE limits the balance join to the current
        // stock.
        sql =   " SELECT C.ID_COMPRA, C.DATA, F.NOME AS FORNECEDOR, M.ID_MATERIAL, "
              + " M.NOME AS MATERIAL, M.UNIDADE, FD.ID_FICHA||' - '||D.ID_DESPESA||' '||D.NOME AS FICHA, "
              + " SUM(I.QUANTIDADE) AS QTDE, SUM(I.VL_UNITARIO) AS VL_UNITARIO, "
              + " SUM(I.VALOR) AS VL_TOTAL "
              + " FROM COMPRA_ITEM I "
              + " INNER JOIN COMPRA C ON C.ID_COMPRA = I.ID_COMPRA AND "
              + " C.ID_EXERCICIO = I.ID_EXERCICIO AND C.ID_ORGAO = I.ID_ORGAO "
              + " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL "
              + " INNER JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL "
              + " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO "
              + " INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO "
              + " INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = C.ID_FICHA AND FD.ID_ORGAO = C.ID_ORGAO "
              + " AND FD.ID_EXERCICIO = C.ID_EXERCICIO "
              + " INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FD.ID_REGDESPESA";

        // Writes the full query to standard output before any report runs. The check for a
        // selected mode comes after this, so with no mode chosen the printed query has no WHERE
        // clause.
        System.out.println(sql + where + cmd + ord);

        // The period text for the report comes from the raw field text, not the converted dates
        // used in the query.
        String periodo = (txtData1.getText() + " à " + txtData2.getText());

        // The second label argument joins the code and name fields with " - ": the material fields
        // in this branch, the group fields in the next. With neither mode selected, the alert
        // shows and the return keeps the dialog open.
        if (cbMaterial.isSelected() == true) {
            String material = txtCodMaterial.getText() + " - " + txtMaterial.getText();
            RptEntraMaterial rpt = new RptEntraMaterial(acesso, visualizar, sql + where + cmd + ord, periodo, material, this);
            rpt.exibirRelatorio();
        } else if (cbGrupo.isSelected() == true) {
            String grupo = txtCodGrupo.getText() + " - " + txtGrupo.getText();
            RptEntraGrupo rpt = new RptEntraGrupo(acesso, visualizar, sql + where + cmd + ord, periodo, grupo, this);
            rpt.exibirRelatorio();
        } else {
            Util.mensagemAlerta("Selecione uma opção!");
            return;
        }
        // Reached only after exibirRelatorio returns on one of the two report paths.
        fechar();
    }

    /**
     * Looks a group name up by its numeric code in the current stock. It returns the name and sets
     * grupo_encontrado to true, or returns "" and sets it to false when the lookup gives null.
     */
    private String buscarEstoqueGrupo(int id_real) {
        String saida = comum.Funcao.buscarNomeGrupo(acesso, Global.id_estoque, id_real);

        if (saida != null) {
            grupo_encontrado = true;
            return saida;
        }

        grupo_encontrado = false;
        return "";
    }

    /**
     * Searches groups by name in the current stock. A non-null result is read as code at index 0
     * and name at index 1 and fills both fields; null clears both. Either way the result sets
     * grupo_encontrado, which the code field's focus handler reads.
     */
    private void buscarEstoqueGrupo(String nome) {
        String[] grupo = comum.Funcao.buscarEstoqueGrupo(acesso, nome, Global.id_estoque, "Grupos similares");

        if (grupo != null) {
            grupo_encontrado = true;
            txtCodGrupo.setText(grupo[0]);
            txtGrupo.setText(grupo[1]);
        } else {
            grupo_encontrado = false;
            txtCodGrupo.setText("");
            txtGrupo.setText("");
        }
    }
}
