/*
 * Collects a purchase period and an optional stock group, builds a SQL query that sums purchased
 * quantities per material, and passes it to RptCompraPeriodo to print or preview. The Acesso
 * constructor builds the components and prefills the period with the whole current exercicio year.
 * The buttons and the F5, F6 and F7 hooks all route to fechar or ok. The group code and name
 * fields are kept in step by two lookups that share the grupo_encontrado flag, which the code
 * field's focus-lost handler reads to discard an unmatched code. ok validates both dates, appends
 * a group filter when a code is present, runs the report and then disposes the dialog.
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

import relatorio.RptCompraPeriodo;

/**
 * Only the constructor taking Acesso calls initComponents; the (Frame, boolean) constructor leaves
 * every component field null, and ok and the lookups dereference those fields.
 */
public class DlgImprimirCompras extends HotkeyDialog {

    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private EddyNumericField txtCodGrupo;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private JTextField txtGrupo;
    /**
     * Connection context handed to the group lookups, to Util.isDate as the database type, and to
     * the report; it is set right after initComponents in the Acesso constructor.
     */
    private Acesso acesso;

    /**
     * Builds three regions on the content pane's BorderLayout and then packs the dialog to their
     * preferred sizes: a white header with title and icon at the top, the group and period fields
     * in the center, and the three action buttons at the bottom.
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
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        jSeparator1 = new JSeparator();
        jLabel1 = new JLabel();
        txtCodGrupo = new EddyNumericField();
        txtGrupo = new JTextField();
        jLabel5 = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));
        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("LISTAGEM DE COMPRAS");

        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Informe o período para emissão das compras");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // In org.jdesktop GroupLayout the numeric arguments are constants: alignment 1 is LEADING,
        // 2 TRAILING and 3 BASELINE; size -1 is DEFAULT_SIZE and -2 PREFERRED_SIZE; 32767 lets a
        // gap or component grow without limit; addPreferredGap(0) is the RELATED spacing.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(1)
            .add(2, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(1)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(0, 133, 32767)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(1)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(1)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(0)
                        .add(jLabel2))
                    .add(2, jLabel6, -1, -1, 32767))
                .add(12, 12, 12))
        );
        // "First" is the BorderLayout page-start position, which places the header above the body.
        getContentPane().add(jPanel1, "First");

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
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(1)
            .add(2, jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(btnImprimir)
                .add(15, 15, 15)
                .add(btnVisualizar)
                .add(18, 18, 18)
                .add(btnCancelar)
                .addContainerGap(-1, 32767))
            .add(jSeparator3, -1, 454, 32767)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(1)
            .add(2, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, -2, 10, -2)
                .addPreferredGap(0)
                .add(jPanel4Layout.createParallelGroup(3)
                    .add(btnCancelar, -2, 25, -2)
                    .add(btnImprimir, -1, -1, 32767)
                    .add(btnVisualizar, -2, 25, -2))
                .addContainerGap())
        );
        jPanel2.add(jPanel4, "Center");
        getContentPane().add(jPanel2, "South");
        pnlCorpo.setBackground(new Color(250, 250, 250));
        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", 1, 11));
        // The mask fixes the day/month/year layout that ok later checks with Util.isDate and
        // converts with Util.brToJavaDate.
        txtData1.setMask("##/##/####");
        txtData1.setName("");
        jLabel3.setFont(new Font("Dialog", 0, 11));
        jLabel3.setText("à");
        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");
        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));
        jLabel1.setFont(new Font("Dialog", 0, 11));
        jLabel1.setText("Período:");
        txtCodGrupo.setDecimalFormat("");
        txtCodGrupo.setFont(new Font("Dialog", 1, 11));
        // Integer-only input matches the Util.isInteger check in the key handler, which looks the
        // group up on each keystroke.
        txtCodGrupo.setIntegerOnly(true);
        txtCodGrupo.setName("ID_FORNECEDOR");
        txtCodGrupo.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCodGrupoFocusLost(evt);
            }
        });
        txtCodGrupo.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtCodGrupoKeyReleased(evt);
            }
        });
        txtGrupo.setFont(new Font("Dialog", 1, 11));
        txtGrupo.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtGrupoFocusLost(evt);
            }
        });
        jLabel5.setFont(new Font("Dialog", 0, 11));
        jLabel5.setText("Grupo:");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(1)
            .add(jSeparator1, -1, 454, 32767)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(1)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(50, 50, 50)
                        .add(txtGrupo))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(1)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jLabel1)
                                .add(12, 12, 12)
                                .add(txtData1, -2, 78, -2)
                                .add(12, 12, 12)
                                .add(jLabel3)
                                .add(17, 17, 17)
                                .add(txtData2, -2, 78, -2))
                            .add(txtCodGrupo, -2, 44, -2)
                            .add(jLabel5))
                        .add(0, 0, 32767)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(1)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, -2, 2, -2)
                .addPreferredGap(0)
                .add(jLabel5)
                .add(10, 10, 10)
                .add(pnlCorpoLayout.createParallelGroup(3)
                    .add(txtCodGrupo, -2, 21, -2)
                    .add(txtGrupo))
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(3)
                    .add(jLabel1)
                    .add(txtData1, -2, 21, -2)
                    .add(txtData2, -2, 21, -2)
                    .add(jLabel3))
                .add(20, 20, 20))
        );
        getContentPane().add(pnlCorpo, "Center");
        pack();
    }

    private void btnVisualizarActionPerformed(ActionEvent evt) {
        // Passes true as the visualizar flag that ok forwards to RptCompraPeriodo; Imprimir and F6
        // pass false instead.
        ok(true);
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);
    }

    /**
     * Runs after the key handler has already looked up the typed code, so grupo_encontrado
     * reflects the last keystroke. An unmatched or partial code is cleared along with the name,
     * which leaves ok with no group filter.
     */
    private void txtCodGrupoFocusLost(FocusEvent evt) {
        if (!grupo_encontrado) {
            txtCodGrupo.setText("");
            txtGrupo.setText("");
        }
    }

    /**
     * Looks the group up on every key release. Numeric text such as "12" fills the name from
     * buscarEstoqueGrupo(int) and updates the flag; any other text blanks the name but leaves the
     * flag as it was.
     */
    private void txtCodGrupoKeyReleased(KeyEvent evt) {
        if (Util.isInteger(txtCodGrupo.getText())) {
            txtGrupo.setText(buscarEstoqueGrupo(Integer.parseInt(txtCodGrupo.getText())));
        } else {
            txtGrupo.setText("");
        }
    }

    /**
     * Searches by the typed name; the result replaces both fields, or both are cleared when
     * nothing is returned.
     */
    private void txtGrupoFocusLost(FocusEvent evt) {
        buscarEstoqueGrupo(txtGrupo.getText());
    }

    /**
     * Mirrors the Cancelar button labelled F5; the F6 and F7 hooks below match Imprimir and
     * Visualizar.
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
     * Records whether the last lookup, by code or by name, matched a group; it stays false until a
     * lookup succeeds.
     */
    private boolean grupo_encontrado = false;

    public DlgImprimirCompras(Frame parent, boolean modal) {
        super(parent, modal);
    }

    public DlgImprimirCompras(Acesso acesso, Frame parent) {
        this(parent, true);
        initComponents();
        this.acesso = acesso;

        // Prefills the period with the whole exercicio year, from the first of January to the
        // thirty-first of December, so ok can run without the user editing the dates.
        txtData1.setText("01/01/" + Global.exercicio);
        txtData2.setText("31/12/" + Global.exercicio);
    }

    private void fechar() {
        dispose();
    }

    /**
     * Returns the group's name for the code in the current stock, or "" when
     * Funcao.buscarNomeGrupo gives null. In both cases grupo_encontrado records the outcome for
     * the focus-lost handler.
     */
    private String buscarEstoqueGrupo(int id_real) {
        String saida = Funcao.buscarNomeGrupo(acesso, Global.id_estoque, id_real);

        if (saida != null) {
            grupo_encontrado = true;
            return saida;
        } else {
            grupo_encontrado = false;
            return "";
        }
    }

    /**
     * Funcao.buscarEstoqueGrupo returns the group as code at index 0 and name at index 1, or null.
     * The two fields are set together or cleared together, and the flag follows the result.
     */
    private void buscarEstoqueGrupo(String nome) {
        String[] grupo = Funcao.buscarEstoqueGrupo(acesso, nome, Global.id_estoque, "Grupos similares");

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

    /**
     * The visualizar flag is only forwarded to RptCompraPeriodo. Empty dates or dates that fail
     * Util.isDate raise an alert and keep the dialog open; otherwise the report is shown and the
     * dialog is disposed.
     */
    private void ok(boolean visualizar) {
        if (!txtData1.getText().equals("") && !txtData2.getText().equals("")) {
            if (Util.isDate(txtData1.getText(), acesso.getSgbd()) && Util.isDate(txtData2.getText(), acesso.getSgbd())) {
                String and = ""; //cláusula adicional where...
                // Column 4 is the SUM, so the grouping covers the other four select columns:
                // material name, material id, unit and group code.
                String group = "\nGROUP BY 1,2,3,5"; //cláusula group by
                if (txtCodGrupo.getText() != null && !txtCodGrupo.getText().equals("")) {
                    and = "\nAND G.ID_REAL = " + txtCodGrupo.getText();
                    // Uses the same set of grouping columns with the group code first. Under the
                    // ID_REAL filter every row shares that code, so only the order of the grouping
                    // keys changes; for example, code 7 adds "AND G.ID_REAL = 7" ahead of this
                    // clause.
                    group = "\nGROUP BY 5,1,2,3";
                }

                // Label for the report built from the two typed dates joined by " à ". The query
                // below joins each item to its purchase on the three-part key, then to the
                // material and its group. It keeps only purchases of the current organ and
                // exercicio, dated within the period and with EXCLUIDA = 'N'.
                String periodo = txtData1.getText() + " à " + txtData2.getText();

                //montar sql, claro!
                String sql = "SELECT M.NOME AS MATERIAL, M.ID_MATERIAL, M.UNIDADE,\n"
                        + "SUM(I.QUANTIDADE) AS QTDE, G.ID_REAL \n"
                        + "FROM COMPRA_ITEM I \n"
                        + "INNER JOIN COMPRA C ON C.ID_COMPRA = I.ID_COMPRA AND C.ID_EXERCICIO = I.ID_EXERCICIO AND C.ID_ORGAO = I.ID_ORGAO \n"
                        + "INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL \n"
                        + "INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO \n"
                        + "WHERE C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "AND C.ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND C.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + "\n"
                        + "AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText())) + "\n"
                        + "AND C.EXCLUIDA = 'N'" + and + group + "\n"
                        + "ORDER BY 1";

                //gerar o relatório
                RptCompraPeriodo rpt = new RptCompraPeriodo(acesso, visualizar,
                        sql,
                        periodo,
                        txtGrupo.getText(),
                        this);

                // The dialog closes only after exibirRelatorio returns; on either validation
                // failure below it stays open for correction.
                rpt.exibirRelatorio();
                fechar();
            } else {
                // Reached when either date fails Util.isDate for the connection's database type.
                Util.mensagemAlerta("Data invalida!");
            }
        } else {
            // Reached when either date field is empty; both dates are required, while the group is
            // optional.
            Util.mensagemAlerta("Informe a data inicial e final!");
        }
    }
}
