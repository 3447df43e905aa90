/*
 * Builds a modal dialog that collects filters for a listing of purchase orders (rows of the COMPRA
 * table) and passes an assembled SQL query to RptListaOF to print or preview. The constructor that
 * takes an Acesso lays out the controls, stores the access object and then fills the modality
 * combo from LICITACAO_MODALIDADE, so acesso must be set before that query runs. Key, focus and
 * radio handlers keep the checkboxes, the modality combo and the supplier fields in step. The
 * supplier lookups record in fornecedor_encontrado whether a supplier was resolved. ok reads every
 * control, joins SELECT, WHERE, extra conditions and ORDER BY, runs the report and closes the
 * dialog.
 */
package compra;

import componente.Acesso;
import componente.CampoValor;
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
import java.text.ParseException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptListaOF;

public class DlgImprimirListaOF extends HotkeyDialog {

    /**
     * Holds the three sort choices (date, ficha, supplier); rdData starts selected, so ok always
     * finds one of them chosen.
     */
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    /**
     * Scopes the listing to all orders or to the logged-in user's orders; rdTodos starts selected.
     */
    private ButtonGroup buttonGroup;
    /**
     * Groups the "all modalities" and "by modality" choices; rbModalidade enables cbModalidade and
     * rdTodos1 disables it.
     */
    private ButtonGroup buttonGroup1;
    private JComboBox cbModalidade;
    private JCheckBox ckNumero;
    private JCheckBox ckPeriodo;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel25;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rbModalidade;
    private JRadioButton rdData;
    private JRadioButton rdFicha;
    private JRadioButton rdFornecedor;
    private JRadioButton rdParcial;
    private JRadioButton rdTodos;
    private JRadioButton rdTodos1;
    private EddyNumericField txtCodFornecedor;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private JTextField txtFornecedor;
    private EddyNumericField txtNumero1;
    private EddyNumericField txtNumero2;
    /**
     * Package-visible and assigned only by the constructor that takes an Acesso; it supplies both
     * the connection for supplier searches and the query that fills the modality combo.
     */
    Acesso acesso;
    /**
     * Shared by the three supplier lookups and read by ok: it is true only after a lookup resolved
     * a supplier, and then ok adds a filter on the code shown in txtCodFornecedor.
     */
    private boolean fornecedor_encontrado;

    /**
     * Creates, styles and lays out every control, and wires its listeners to the handler methods
     * below; must run before any method that touches a field.
     */
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        buttonGroup1 = new ButtonGroup();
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
        ckNumero = new JCheckBox();
        txtNumero1 = new EddyNumericField();
        txtNumero2 = new EddyNumericField();
        jLabel1 = new JLabel();
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        rdParcial = new JRadioButton();
        rdTodos = new JRadioButton();
        jSeparator4 = new JSeparator();
        jSeparator1 = new JSeparator();
        rdFornecedor = new JRadioButton();
        rdFicha = new JRadioButton();
        rdData = new JRadioButton();
        jSeparator2 = new JSeparator();
        jLabel25 = new JLabel();
        jSeparator5 = new JSeparator();
        txtCodFornecedor = new EddyNumericField();
        txtFornecedor = new JTextField();
        jSeparator6 = new JSeparator();
        rdTodos1 = new JRadioButton();
        rbModalidade = new JRadioButton();
        cbModalidade = new JComboBox();

        // Closing from the window frame disposes the dialog, the same as the F5 and Cancelar paths
        // through fechar.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));
        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("LISTAGEM DE OFs");
        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");
        // Loads the header icon from the classpath resource /img/imprimir_48.png.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(labTitulo).add(jLabel2)).addPreferredGap(LayoutStyle.RELATED, 107, Short.MAX_VALUE).add(jLabel6).addContainerGap()));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(labTitulo).addPreferredGap(LayoutStyle.RELATED).add(jLabel2)).add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(12, 12, 12)));
        getContentPane().add(jPanel1, BorderLayout.PAGE_START);
        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());
        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnCancelar.setFont(new Font("Dialog", 0, 12));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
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
        btnVisualizar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().addContainerGap().add(btnImprimir).addPreferredGap(LayoutStyle.RELATED, 104, Short.MAX_VALUE).add(btnVisualizar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar).addContainerGap()).add(jSeparator3, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE));
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        jPanel2.add(jPanel4, BorderLayout.CENTER);
        getContentPane().add(jPanel2, BorderLayout.SOUTH);
        pnlCorpo.setBackground(new Color(250, 250, 250));
        ckPeriodo.setBackground(new Color(250, 250, 250));
        ckPeriodo.setFont(new Font("Dialog", 0, 11));
        ckPeriodo.setText("Período:");
        ckPeriodo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        ckNumero.setBackground(new Color(250, 250, 250));
        ckNumero.setFont(new Font("Dialog", 0, 11));
        ckNumero.setText("Número :");
        ckNumero.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // The two number boxes accept integers only and share one key handler chain that ticks
        // ckNumero.
        txtNumero1.setForeground(new Color(0, 0, 255));
        txtNumero1.setDecimalFormat("");
        txtNumero1.setFont(new Font("Dialog", 1, 11));
        txtNumero1.setIntegerOnly(true);
        txtNumero1.setName("");
        txtNumero1.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtNumero1KeyPressed(evt);
            }
        });
        txtNumero2.setForeground(new Color(0, 0, 255));
        txtNumero2.setDecimalFormat("");
        txtNumero2.setFont(new Font("Dialog", 1, 11));
        txtNumero2.setIntegerOnly(true);
        txtNumero2.setName("");
        txtNumero2.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtNumero2KeyPressed(evt);
            }
        });
        jLabel1.setText("à");
        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", 1, 11));
        // The date boxes use a day/month/year mask; ok converts their text with Util.brToJavaDate
        // before putting it in the query and the title.
        txtData1.setMask("##/##/####");
        txtData1.setName("");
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
        rdTodos.setSelected(true);
        rdTodos.setText("Todos as ordens de fornecimento");
        rdTodos.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));
        rdFornecedor.setBackground(new Color(250, 250, 250));
        GroupOrdem.add(rdFornecedor);
        rdFornecedor.setFont(new Font("Dialog", 0, 11));
        rdFornecedor.setText("Ordem de Fornecedores");
        rdFornecedor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdFicha.setBackground(new Color(250, 250, 250));
        GroupOrdem.add(rdFicha);
        rdFicha.setFont(new Font("Dialog", 0, 11));
        rdFicha.setText("Ordem de ficha");
        rdFicha.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdData.setBackground(new Color(250, 250, 250));
        GroupOrdem.add(rdData);
        rdData.setFont(new Font("Dialog", 0, 11));
        rdData.setSelected(true);
        rdData.setText("Ordem de data");
        rdData.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jLabel25.setFont(new Font("Dialog", 1, 11));
        jLabel25.setText("Fornecedor:");
        txtCodFornecedor.setBackground(new Color(250, 250, 250));
        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new Font("Dialog", 1, 11));
        txtCodFornecedor.setIntegerOnly(true);
        // This field's component name is ID_FORNECEDOR, unlike the other input fields, whose names
        // are set to the empty string.
        txtCodFornecedor.setName("ID_FORNECEDOR");
        txtCodFornecedor.addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }
        });
        txtFornecedor.setBackground(new Color(250, 250, 250));
        txtFornecedor.setFont(new Font("Dialog", 1, 11));
        txtFornecedor.addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });
        jSeparator6.setBackground(new Color(239, 243, 231));
        jSeparator6.setForeground(new Color(183, 206, 228));
        rdTodos1.setBackground(new Color(250, 250, 250));
        buttonGroup1.add(rdTodos1);
        rdTodos1.setFont(new Font("Dialog", 0, 11));
        rdTodos1.setSelected(true);
        rdTodos1.setText("Todos as modalidades");
        rdTodos1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdTodos1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rdTodos1ActionPerformed(evt);
            }
        });
        rbModalidade.setBackground(new Color(250, 250, 250));
        buttonGroup1.add(rbModalidade);
        rbModalidade.setFont(new Font("Dialog", 0, 11));
        rbModalidade.setText("Por Modalidade");
        rbModalidade.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbModalidade.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rbModalidadeActionPerformed(evt);
            }
        });
        cbModalidade.setBackground(new Color(250, 250, 250));
        // Starts disabled because rdTodos1 starts selected; the radio handlers toggle it.
        cbModalidade.setEnabled(false);
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Horizontal layout: full-width separators, the supplier row and the combo fill the width,
        // and the checkboxes and radio buttons stack on the left edge.
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator4, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE).add(jSeparator1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE).add(jSeparator5, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE).add(GroupLayout.TRAILING, jSeparator2, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE).add(jSeparator6).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jLabel25).addPreferredGap(LayoutStyle.RELATED).add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(txtFornecedor, GroupLayout.DEFAULT_SIZE, 262, Short.MAX_VALUE)).add(cbModalidade, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(ckPeriodo).add(8, 8, 8).add(txtData1, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel3).addPreferredGap(LayoutStyle.RELATED).add(txtData2, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)).add(pnlCorpoLayout.createSequentialGroup().add(ckNumero).addPreferredGap(LayoutStyle.RELATED).add(txtNumero1, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel1).addPreferredGap(LayoutStyle.RELATED).add(txtNumero2, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)).add(rdParcial).add(rdTodos).add(rdData).add(rdFicha).add(rdFornecedor).add(rdTodos1).add(rbModalidade)).add(0, 0, Short.MAX_VALUE))).addContainerGap()));
        // Vertical order, top to bottom: user scope, period and number filters, sort order,
        // supplier, then modality.
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).add(9, 9, 9).add(rdTodos).add(18, 18, 18).add(rdParcial).add(15, 15, 15).add(jSeparator4, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(ckPeriodo).add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel3).add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).add(15, 15, 15).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(ckNumero).add(txtNumero1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(txtNumero2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel1)).add(15, 15, 15).add(jSeparator2, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(rdData).addPreferredGap(LayoutStyle.RELATED).add(rdFicha).addPreferredGap(LayoutStyle.RELATED).add(rdFornecedor).add(15, 15, 15).add(jSeparator5, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel25).add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(txtFornecedor, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.UNRELATED).add(jSeparator6, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(rdTodos1).addPreferredGap(LayoutStyle.RELATED).add(rbModalidade).addPreferredGap(LayoutStyle.RELATED).add(cbModalidade, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).addContainerGap(31, Short.MAX_VALUE)));
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);
        // Sizes the dialog to the preferred sizes computed by the layouts above.
        pack();
    }

    /**
     * Selecting the user option needs no immediate action, because ok reads the button group state
     * when the report is requested.
     */
    private void rdParcialActionPerformed(ActionEvent evt) {
    }

    /**
     * Passes true to ok, which forwards it to RptListaOF; the Imprimir button passes false.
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

    /**
     * Any key pressed in either date box ticks ckPeriodo, so typing a date is enough to turn the
     * period filter on; ok only reads the dates when the box is ticked.
     */
    private void txtData1KeyPressed(KeyEvent evt) {
        ckPeriodo.setSelected(true);
    }

    /**
     * Delegates so both date boxes share one rule.
     */
    private void txtData2KeyPressed(KeyEvent evt) {
        txtData1KeyPressed(evt);
    }

    /**
     * Same idea for the number range: typing in either box turns the number filter on.
     */
    private void txtNumero1KeyPressed(KeyEvent evt) {
        ckNumero.setSelected(true);
    }

    private void txtNumero2KeyPressed(KeyEvent evt) {
        txtNumero1KeyPressed(evt);
    }

    /**
     * A lookup happens only when the code field holds an integer. Any other text blanks the name
     * shown and clears the found flag.
     */
    private void txtCodFornecedorFocusLost(FocusEvent evt) {
        if (Util.isInteger(txtCodFornecedor.getText())) {
            txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
        } else {
            txtFornecedor.setText("");
            fornecedor_encontrado = false;
        }
    }

    /**
     * Leaving the name box runs a search by the typed text, even when the text is empty. On a
     * match both the code and the name are overwritten; otherwise both are cleared.
     */
    private void txtFornecedorFocusLost(FocusEvent evt) {
        buscarFornecedor(txtFornecedor.getText());
    }

    private void rdTodos1ActionPerformed(ActionEvent evt) {
        cbModalidade.setEnabled(false);
    }

    private void rbModalidadeActionPerformed(ActionEvent evt) {
        cbModalidade.setEnabled(true);
    }

    /**
     * The F5, F6 and F7 handlers repeat the actions of the buttons labelled with those keys:
     * cancel, print (false) and preview (true).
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
     * Only builds the underlying dialog and creates no controls; the constructor that takes an
     * Acesso calls this first and then initComponents.
     */
    public DlgImprimirListaOF(Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Uses the fixed description "Fornecedores similares" for the search.
     */
    private void buscarFornecedor(String nome) {
        buscarFornecedor(nome, "Fornecedores similares");
    }

    private void buscarFornecedor(String nome, String descricao) {
        // Funcao.buscarFornecedor returns an array whose first element is used as the code and
        // whose second as the name, or null when nothing was chosen. Both text fields and the flag
        // are updated in either case, so they never show a half-filled supplier.
        String[] fornecedor = Funcao.buscarFornecedor(acesso.getEddyConexao(), Global.Orgao.id, nome, descricao, null);

        if (fornecedor != null) {
            txtCodFornecedor.setText(fornecedor[0]);
            txtFornecedor.setText(fornecedor[1]);
            fornecedor_encontrado = true;

        } else {
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
            fornecedor_encontrado = false;
        }
    }

    /**
     * Looks up the name only and leaves the code field as typed; returns an empty string rather
     * than null so the caller can assign the result to the name field directly.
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
     * Order matters: initComponents creates cbModalidade and rdParcial, and acesso must be
     * assigned before preencherModalidade queries through it. The user option label then gets the
     * current login appended.
     */
    public DlgImprimirListaOF(Frame parent, Acesso acesso) {
        this(parent, true);
        initComponents();
        this.acesso = acesso;
        preencherModalidade();
        rdParcial.setText("Somente as do usuário: " + Global.Usuario.login);
    }

    private void fechar() {
        dispose();
    }

    /**
     * Builds the query as sql + where + cmd + ord. The WHERE always limits rows to non-deleted
     * orders of the current orgao and exercicio; cmd accumulates optional AND clauses, each ending
     * in a newline, and titulo accumulates the report heading.
     */
    private void ok(Boolean visualizar) {
        String where = "WHERE C.EXCLUIDA = 'N' AND C.ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id)
                + " AND C.ID_EXERCICIO = " + Global.exercicio + "\n";

        String cmd = "";
        String ord = "";
        String titulo = "";

        // The last column is the order total: the sum of its COMPRA_ITEM values, with 0 when there
        // are none, minus the discount, plus IPI, with each null treated as 0. For example, items
        // 100 and 50, discount 10 and IPI null give 140. The LEFT JOIN keeps orders without a
        // supplier row, while the INNER JOINs require a matching ficha and subelement.
        String sql = "SELECT C.ID_COMPRA, C.DATA, C.ID_FICHA, D.ID_DESPESA, FH.ID_RECURSO, F.NOME, S.ID_DESPESA, S.NOME,\n" +
                "(SELECT coalesce(SUM(IC.VALOR), 0) FROM COMPRA_ITEM IC WHERE IC.ID_COMPRA = C.ID_COMPRA AND IC.ID_ORGAO = C.ID_ORGAO AND IC.ID_EXERCICIO = C.ID_EXERCICIO) - coalesce(VL_DESCONTO, 0) + coalesce(VL_IPI,0)\n" +
                "FROM COMPRA C\n" +
                "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO\n" +
                "INNER JOIN CONTABIL_DESPESA D ON  D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
                "INNER JOIN CONTABIL_DESPESA S ON  S.ID_REGDESPESA = C.ID_SUBELEMENTO\n" +
                "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO\n";


        // Exactly one of these branches runs, because rdTodos starts selected and a ButtonGroup
        // keeps one selection. The user branch compares C.OPERADOR with the quoted login.
        if (buttonGroup.isSelected(rdTodos.getModel())) {
            cmd = "AND (C.EXCLUIDA = 'N' or C.EXCLUIDA is null)\n";
            titulo = "LISTAGEM GERAL DE ORDENS DE FORNECIMENTO ";
        } else if (buttonGroup.isSelected(rdParcial.getModel())) {
            cmd = "AND C.OPERADOR = " + Util.quotarStr(Global.Usuario.login) + "\n";
            titulo = "LISTAGEM GERAL DE ORDENS DE FORNECIMENTO - USUARIO: " + Global.Usuario.login;
        }

        // Both dates go through Util.brToJavaDate, once quoted for the BETWEEN clause and once
        // unquoted for the title.
        if (ckPeriodo.isSelected()) {
            cmd += "AND C.DATA BETWEEN "
                    + Util.quotarStr(Util.brToJavaDate(txtData1.getText()))
                    + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText())) + "\n";
            titulo += " - PERIODO DE " + Util.brToJavaDate(txtData1.getText()) + " A " + Util.brToJavaDate(txtData2.getText());
        }

        if (ckNumero.isSelected()) {
            try {
                // The range applies only when the first number is not above the second and both
                // boxes hold text. For example, 10 and 25 add "AND C.ID_COMPRA BETWEEN 10 AND 25"
                // and a title suffix with both numbers formatted with the pattern 0000.
                if (txtNumero1.getDoubleValue() <= txtNumero2.getDoubleValue() && txtNumero1.getText().length() != 0 && txtNumero2.getText().length() != 0) {
                    cmd += "AND C.ID_COMPRA BETWEEN "
                            + Util.extrairStr(txtNumero1.getText())
                            + " AND " + Util.extrairStr(txtNumero2.getText()) + "\n";
                    titulo += " - OF " + Util.formatar("0000", Integer.parseInt(txtNumero1.getText()))
                            + " A " + Util.formatar("0000", Integer.parseInt(txtNumero2.getText()));
                } else {
                    // With an invalid range, ok leaves without building a report, and the dialog
                    // stays open with its current entries.
                    return;
                }
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }

        if (buttonGroup1.isSelected(rdTodos.getModel())) {
            cmd = "\n";
        } else if (buttonGroup1.isSelected(rbModalidade.getModel())) {
            cmd += "AND C.ID_MODALIDADE = " + ((CampoValor) cbModalidade.getSelectedItem()).getId() + "\n";
        }

        // Sorting uses the GroupOrdem selection; the date sort breaks ties by order number.
        if (GroupOrdem.isSelected(rdData.getModel())) {
            ord = "ORDER BY C.DATA, C.ID_COMPRA\n";
        } else if (GroupOrdem.isSelected(rdFicha.getModel())) {
            ord = "ORDER BY C.ID_FICHA\n";
        } else if (GroupOrdem.isSelected(rdFornecedor.getModel())) {
            ord = "ORDER BY F.NOME";
        } else {
            ord = "ORDER BY C.ID_COMPRA, C.ID_COMPRA";
        }

        // The supplier condition is appended after the sort has been chosen, but it still lands
        // before ORDER BY because cmd precedes ord in the final concatenation.
        if (fornecedor_encontrado) {
            cmd += " AND F.ID_FORNECEDOR = " + Util.extrairStr(txtCodFornecedor.getText()) + "\n";
        }


        // The visualizar flag from the button or hotkey is passed through unchanged; the dialog is
        // disposed once exibirRelatorio returns.
        RptListaOF rpt = new RptListaOF(acesso, visualizar, sql + where + cmd + ord, titulo, this);
        rpt.exibirRelatorio();
        fechar();
    }

    /**
     * Each modality row becomes a combo item whose label is "id - name" and whose value is the id.
     * For example, a row with NOME X and ID_MODALIDADE 3 appears as "3 - X" and yields id "3" in
     * ok.
     */
    private void preencherModalidade() {
        String sql = "SELECT NOME, ID_MODALIDADE FROM LICITACAO_MODALIDADE ORDER BY ID_MODALIDADE";
        // The query selects NOME first and ID_MODALIDADE second, so lin[0] is the name and lin[1]
        // the id.
        Vector matriz = acesso.getMatrizPura(sql);
        for (int i = 0; i < matriz.size(); i++) {
            Object[] lin = (Object[]) matriz.get(i);
            cbModalidade.addItem(new CampoValor(lin[1].toString() + " - " + lin[0].toString(), lin[1].toString()));
        }
    }
}
