/*
 * Modal dialog that collects filters for a report of purchase-order items belonging to one expense
 * sub-element, turns them into an SQL condition on alias C and passes it to RptItemOf to print or
 * preview. The constructor builds the widgets, then fills the sub-element combo from the database
 * through acesso, so acesso must be set before that load. The masked code field and the combo
 * mirror each other: typing a code selects the matching combo entry, and picking an entry writes
 * its code back, with mudando_valor stopping the two handlers from feeding each other. The buttons
 * and the F5, F6 and F7 hooks all end in fechar() or ok(boolean).
 */
package compra;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import comum.cadastro.Despesa;

import eddydata.sql.Valor;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import relatorio.RptItemOf;

public class DlgImprimirItemCompra extends HotkeyDialog {
    /**
     * True only while the key-release handler on the code field is choosing a combo entry; the
     * combo's action handler checks it so that this selection does not query the database and
     * overwrite the code being typed.
     */
    private boolean mudando_valor = false;

    /**
     * Database access used for both queries and, in ok(), for the SQL dialect that
     * Util.parseSqlDate formats dates for; assigned by the constructor before the combo is loaded.
     */
    Acesso acesso;

    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private JCheckBox ckLicitacao;
    private JCheckBox ckNumero;
    private JCheckBox ckPeriodo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel28;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private EddyFormattedTextField txtCodSubelemento;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private EddyNumericField txtNumero1;
    private EddyNumericField txtNumero2;
    private JComboBox txtSubelemento;

    /**
     * Builds the dialog in three bands: a white header at PAGE_START, the button bar at SOUTH and
     * the filter body at CENTER. It also wires every listener to the private handlers below. It
     * runs before acesso is assigned, so nothing it triggers directly may query the database.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jSeparator4 = new JSeparator();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        txtCodSubelemento = new EddyFormattedTextField();
        txtSubelemento = new JComboBox<>();
        jLabel28 = new JLabel();
        ckLicitacao = new JCheckBox();
        ckPeriodo = new JCheckBox();
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        txtNumero2 = new EddyNumericField();
        txtNumero1 = new EddyNumericField();
        ckNumero = new JCheckBox();
        jLabel1 = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("EMISSÃO DE ITENS DA OF");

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
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 175, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
            .add(jSeparator4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 468, Short.MAX_VALUE)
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
                .add(10, 10, 10)
                .add(jSeparator4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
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
                .addContainerGap(172, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 468, Short.MAX_VALUE)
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

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        txtCodSubelemento.setBackground(new java.awt.Color(250, 250, 250));
        txtCodSubelemento.setFont(new java.awt.Font("Dialog", 0, 11));
        // The key-release handler strips and reapplies this same mask before it searches the
        // combo, so the typed code and the combo labels use one format.
        txtCodSubelemento.setMask("#.#.##.##.##");
        txtCodSubelemento.setName("");
        txtCodSubelemento.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodSubelementoFocusLost(evt);
            }
        });
        txtCodSubelemento.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodSubelementoKeyReleased(evt);
            }
        });

        txtSubelemento.setBackground(new java.awt.Color(250, 250, 250));
        txtSubelemento.setFont(new java.awt.Font("Dialog", 0, 11));
        txtSubelemento.setName("ID_SUBELEMENTO");
        // Fires for user choices and also for programmatic selection changes, including the
        // automatic selection of the first item added while the list is loaded.
        txtSubelemento.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtSubelementoActionPerformed(evt);
            }
        });

        jLabel28.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel28.setText("Sub-elemento:");

        ckLicitacao.setFont(new java.awt.Font("Dialog", 0, 11));
        ckLicitacao.setText("Com licitação");

        ckPeriodo.setBackground(new java.awt.Color(250, 250, 250));
        ckPeriodo.setFont(new java.awt.Font("Dialog", 0, 11));
        ckPeriodo.setText("Período:");
        ckPeriodo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", 1, 11));
        // Both date fields share this mask, and any key pressed in either one ticks ckPeriodo, so
        // typing a date turns the period filter on.
        txtData1.setMask("##/##/####");
        txtData1.setName("");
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

        txtNumero2.setForeground(new java.awt.Color(0, 0, 255));
        txtNumero2.setDecimalFormat("");
        txtNumero2.setFont(new java.awt.Font("Dialog", 1, 11));
        // The purchase-number range is integer-only because ok() puts these values straight into a
        // "between" clause on C.ID_COMPRA.
        txtNumero2.setIntegerOnly(true);
        txtNumero2.setName("");
        txtNumero2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNumero2KeyPressed(evt);
            }
        });

        txtNumero1.setForeground(new java.awt.Color(0, 0, 255));
        txtNumero1.setDecimalFormat("");
        txtNumero1.setFont(new java.awt.Font("Dialog", 1, 11));
        txtNumero1.setIntegerOnly(true);
        txtNumero1.setName("");
        txtNumero1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNumero1KeyPressed(evt);
            }
        });

        ckNumero.setBackground(new java.awt.Color(250, 250, 250));
        ckNumero.setFont(new java.awt.Font("Dialog", 0, 11));
        ckNumero.setText("Número :");
        ckNumero.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        jLabel1.setText("à");

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(197, 197, 197)
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 271, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel28)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtCodSubelemento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 71, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtSubelemento, 0, 277, Short.MAX_VALUE)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(ckPeriodo)
                .add(8, 8, 8)
                .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 67, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel3)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 67, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(221, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(ckNumero)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtNumero1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 44, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtNumero2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 44, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(264, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(ckLicitacao)
                .addContainerGap(364, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCodSubelemento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel28)
                    .add(txtSubelemento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(ckPeriodo)
                    .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(ckNumero)
                    .add(txtNumero1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtNumero2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel1))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(ckLicitacao)
                .addContainerGap(35, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // Sizes the dialog to the preferred sizes set above; the constructor centres it only after
        // this.
        pack();
    }

    /**
     * Preview path: F7 and this button both call ok(true), while Imprimir and F6 call ok(false).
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

    private void txtCodSubelementoFocusLost(FocusEvent evt) {
    }

    /**
     * Normalises the typed text by unmasking and re-masking it with the field's own mask, then
     * lets Util.buscarItemCombo select the matching entry in txtSubelemento. The flag is raised
     * only for the duration of that search. While it is raised, the combo's action handler skips
     * its lookup, so the field is not rewritten under the cursor.
     */
    private void txtCodSubelementoKeyReleased(KeyEvent evt) {
        mudando_valor = true;
        String nome = Util.desmascarar (txtCodSubelemento.getMask(), txtCodSubelemento.getText());
        nome = Util.mascarar (txtCodSubelemento.getMask(), nome);
        Util.buscarItemCombo (nome, txtSubelemento);
        mudando_valor = false;
    }

    /**
     * Reverse direction of the mirror: reads the ID_REGDESPESA stored as the selected Valor's
     * value, fetches that row's ID_DESPESA and writes it into the code field. A null selection, as
     * after setSelectedIndex(-1), does nothing.
     */
    private void txtSubelementoActionPerformed(ActionEvent evt) {
        try {
            if (!mudando_valor) {
                if (txtSubelemento.getSelectedItem() != null) {
                    String id_regdespesa =
                            ((Valor)txtSubelemento.getSelectedItem()).
                            getValor().toString();
                    // The id comes from the integer value stored on the Valor in
                    // preencherSubElemento.
                    String sql = "select ID_DESPESA from CONTABIL_DESPESA where ID_REGDESPESA = "+id_regdespesa;
                    ResultSet rs = acesso.getQuery(sql);
                    try {
                        // The result of next() is not checked. If no row matches, the read below
                        // fails with an SQLException, which the outer catch rethrows unchecked.
                        rs.next();
                        txtCodSubelemento.setText(rs.getString(1));
                    } finally {
                        // Closing the statement also closes its ResultSet under JDBC rules. Doing
                        // it in finally releases both even when the read fails.
                        rs.getStatement().close();
                    }
                }
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Any key pressed in the start or end date ticks the period filter; the box is only ever
     * unticked by hand.
     */
    private void txtData1KeyPressed(KeyEvent evt) {
        ckPeriodo.setSelected(true);
    }

    /**
     * Shares the start-date handler so that both ends of the range behave alike.
     */
    private void txtData2KeyPressed(KeyEvent evt) {
        txtData1KeyPressed(evt);
    }

    /**
     * Mirrors the date pair: a key in either number field ticks ckNumero.
     */
    private void txtNumero2KeyPressed(KeyEvent evt) {
        txtNumero1KeyPressed(evt);
    }

    private void txtNumero1KeyPressed(KeyEvent evt) {
        ckNumero.setSelected(true);
    }

    /**
     * Keyboard hooks from HotkeyDialog that match the button captions: F5 closes, F6 prints and F7
     * previews.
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
     * Loads the combo with every active level-5 expense account (SE) that shares a parent with an
     * account used by an expense ficha of Global.Orgao.id in Global.exercicio. DISTINCT removes
     * the repeats when several fichas reach the same sibling. Rows come in ID_DESPESA order. Items
     * are appended, not replaced, so only a single call per dialog keeps the list free of
     * duplicates.
     */
    private void preencherSubElemento() throws SQLException {
        String sql = "SELECT distinct SE.ID_DESPESA, SE.NOME, SE.ID_REGDESPESA "
            +"FROM CONTABIL_FICHA_DESPESA F "
            +"INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA "
            +"INNER JOIN CONTABIL_DESPESA SE ON SE.ID_PARENTE = D.ID_PARENTE "
            +"WHERE F.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)
            +" AND F.ID_EXERCICIO = "+Global.exercicio
            +" AND SE.NIVEL = 5 AND SE.ATIVO = 'S' "
            +"ORDER BY SE.ID_DESPESA";

        ResultSet rs = acesso.getQuery(sql);
        try {
            while (rs.next()) {
                Valor v = new Valor();
                // Label shown to the user: the code formatted with Despesa.mascara, then " - ",
                // then the name. The value kept for later queries is ID_REGDESPESA.
                v.setAlias(Util.mascarar(Despesa.mascara,rs.getString(1)) + " - " +
                                 rs.getString(2));
                v.setValor(rs.getInt(3));
                txtSubelemento.addItem(v);
            }
            // Adding the first item auto-selects it in the default combo model, which runs the
            // action handler and fills the code field. These two lines undo that, leaving no
            // selection and an empty code, so ok() refuses to run until the user picks an entry.
            txtSubelemento.setSelectedIndex(-1);
            txtCodSubelemento.setText("");
        } finally {
            rs.getStatement().close();
        }
    }

    //Inicializa todos os componentes
    public DlgImprimirItemCompra(Frame parent, Acesso acesso) {
        // Modal dialog (second argument true). Order matters: the widgets must exist and acesso
        // must be assigned before preencherSubElemento fills the combo through it.
        super(parent, true);
        initComponents();
        this.acesso = acesso;
        try {
            preencherSubElemento();
        } catch (SQLException ex) {
            throw new RuntimeException (ex);
        }
        // Null centres the dialog on the screen instead of over the parent frame.
        setLocationRelativeTo(null);
    }

    /**
     * Only disposes the dialog; no filter state is kept after closing.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Builds the WHERE fragment the report applies on alias C. It always contains the sub-element,
     * organ and year, and adds the period and number ranges only when their boxes are ticked.
     * Example: entry with id 123, numbers 10 to 20 ticked, licitação unticked gives
     * "C.ID_SUBELEMENTO = 123 and C.ID_ORGAO = <quoted org> and C.ID_EXERCICIO = <year> and
     * C.ID_COMPRA between 10 and 20 and (C.ID_LICITACAO is null or C.ID_LICITACAO = '')". The
     * numbers are those returned by Util.parseSqlInt.
     */
    private void ok(boolean visualizar) {
        try {
            // Index -1 is the state preencherSubElemento leaves behind, so this guard fires until
            // the user chooses an entry.
            if (txtSubelemento.getSelectedIndex() == -1) {
                Util.mensagemAlerta("Selecione um sub-elemento!");
                return;
            } else {
                int id_regdespesa =
                        Util.extrairInteiro(((Valor)txtSubelemento.
                        getSelectedItem()).getValor());

                StringBuffer sb = new StringBuffer ();
                sb.append("C.ID_SUBELEMENTO = "+id_regdespesa +
                               " and C.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+" and C.ID_EXERCICIO = "+Global.exercicio);
                if (ckPeriodo.isSelected()) {
                    // Both ends of the range are read as they are typed and formatted for the
                    // dialect reported by acesso.getSgbd(). A malformed date raises an exception
                    // that the catch below reports.
                    sb.append(" and C.DATA between " + Util.parseSqlDate(txtData1.getText(),acesso.getSgbd()) + " and " +
                                   Util.parseSqlDate(txtData2.getText(),acesso.getSgbd()));
                }
                if (ckNumero.isSelected()) {
                    sb.append(" and C.ID_COMPRA between "+Util.parseSqlInt(txtNumero1.getText()) +" and "+Util.parseSqlInt(txtNumero2.getText()));
                }
                // This box always filters one way or the other. Ticked keeps only items with a
                // non-empty licitação, unticked keeps only those with none, so no setting lists
                // both kinds together.
                if (ckLicitacao.isSelected()) {
                    sb.append(" and C.ID_LICITACAO is not null and C.ID_LICITACAO <> ''");
                } else {
                    sb.append(" and (C.ID_LICITACAO is null or C.ID_LICITACAO = '')");
                }

                // Receives this dialog as its first argument, the finished condition, and the
                // selected entry's toString() text.
                RptItemOf rpt = new RptItemOf(this,acesso,new String(sb),txtSubelemento.getSelectedItem().toString());
                // The dialog is disposed before the report is produced, so it is already gone if
                // emitir fails and Util.erro reports the error.
                dispose();
                rpt.emitir(visualizar);
            }
        } catch (Exception ex) {
            // Any failure while building or emitting the report is shown to the user through
            // Util.erro and not propagated to the caller.
            Util.erro("Falha ao gerar relatório.", ex);
        }
    }

}
