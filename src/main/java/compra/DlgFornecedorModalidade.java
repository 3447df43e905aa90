/*
 * A modal Swing dialog collects a date range, an optional modality filter and a sort order, then
 * builds a grouped SQL query over purchases, their items and suppliers. It hands that query to
 * RptFornecedorModalidade to print or preview. Only the constructor that takes an Acesso builds
 * the widgets and loads the modality list from the database. The buttons and the F5, F6 and F7
 * hooks all lead either to fechar, which disposes the dialog, or to ok. ok validates both dates,
 * concatenates the SELECT, the WHERE, the optional modality clause and the GROUP/ORDER part, runs
 * the report and then closes.
 */
package compra;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptFornecedorModalidade;

/**
 * Extends HotkeyDialog and overrides its eventoF5, eventoF6 and eventoF7 hooks so the function
 * keys do the same as the three buttons whose labels name them.
 */
public class DlgFornecedorModalidade extends HotkeyDialog {

    /**
     * Holds rdCodigo, rdNome and rdValor; rdCodigo starts selected and a ButtonGroup keeps one
     * choice once made, so ok always finds a matching ordering branch.
     */
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    /**
     * Holds rdTodos and rbModalidade; which one is selected decides whether ok adds a modality
     * condition to the query.
     */
    private ButtonGroup buttonGroup;
    /**
     * Items are CampoValor objects added by preencherModalidade; the combo is enabled only while
     * rbModalidade is the chosen option.
     */
    private JComboBox cbModalidade;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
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
    private JRadioButton rbModalidade;
    private JRadioButton rdCodigo;
    private JRadioButton rdNome;
    private JRadioButton rdTodos;
    private JRadioButton rdValor;
    /**
     * Start and end of the period; both must pass Util.isDate in ok before any query is built.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;

    private String orgao;
    private String usuario;
    private String rodape;
    private String exercicio;

    /**
     * Database access passed in by the second constructor; preencherModalidade queries through it,
     * ok reads its SGBD for date checks, and the report receives it to run the final query.
     */
    Acesso acesso;

    /**
     * Builds three regions of the content pane: a white header at the top, the button bar at the
     * bottom and the options body in the centre, then packs the dialog to the preferred sizes. It
     * must run before preencherModalidade, because that method adds items to cbModalidade, which
     * is created here.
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
        rbModalidade = new JRadioButton();
        rdTodos = new JRadioButton();
        rdCodigo = new JRadioButton();
        rdNome = new JRadioButton();
        rdValor = new JRadioButton();
        jSeparator2 = new JSeparator();
        jSeparator4 = new JSeparator();
        jSeparator1 = new JSeparator();
        cbModalidade = new JComboBox();
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        jLabel4 = new JLabel();

        // Closing the window disposes it, the same outcome as fechar, so closing with the window
        // button also leaves no hidden dialog behind.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));
        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("COMPRAS SEM LICITAÇÃO POR MODALIDADE");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        // The printer icon is loaded from the classpath, so the image must exist at that resource
        // path for the header to build.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/impressora_42.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Title and subtitle are stacked on the left, and a flexible gap of at least 54 pixels
        // pushes the icon to the right edge.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 54, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(labTitulo)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(jLabel2))
                    .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                        .add(8, 8, 8)
                        .add(jLabel6, GroupLayout.DEFAULT_SIZE, 49, Short.MAX_VALUE)))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, BorderLayout.PAGE_START);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        btnImprimir.setFont(new java.awt.Font("Dialog", 0, 11));
        btnImprimir.setMnemonic('O');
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
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });
        // The button bar is laid out right-aligned: a gap that can grow from 117 pixels pushes
        // Imprimir, Visualizar and Cancelar to the right, and the separator above them spans the
        // full width.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(117, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 430, Short.MAX_VALUE)
        );

        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));
        rbModalidade.setBackground(new java.awt.Color(250, 250, 250));
        // rbModalidade and rdTodos share buttonGroup, so choosing one clears the other; their
        // listeners enable or disable the combo to match.
        buttonGroup.add(rbModalidade);
        rbModalidade.setFont(new java.awt.Font("Dialog", 0, 11));
        rbModalidade.setText("Por Modalidade");
        rbModalidade.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbModalidade.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbModalidadeActionPerformed(evt);
            }
        });
        rdTodos.setBackground(new java.awt.Color(250, 250, 250));
        buttonGroup.add(rdTodos);
        rdTodos.setFont(new java.awt.Font("Dialog", 0, 11));
        // Default is no modality filter, which fits the combo starting disabled.
        rdTodos.setSelected(true);
        rdTodos.setText("Todos as modalidades");
        rdTodos.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdTodos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdTodosActionPerformed(evt);
            }
        });
        rdCodigo.setBackground(new java.awt.Color(250, 250, 250));
        GroupOrdem.add(rdCodigo);
        rdCodigo.setFont(new java.awt.Font("Dialog", 0, 11));
        // Default order is by supplier code, so an untouched dialog sorts the report by
        // C.ID_FORNECEDOR.
        rdCodigo.setSelected(true);
        rdCodigo.setText("Ordem de código");
        rdCodigo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdNome.setBackground(new java.awt.Color(250, 250, 250));
        GroupOrdem.add(rdNome);
        rdNome.setFont(new java.awt.Font("Dialog", 0, 11));
        rdNome.setText("Ordem razão social");
        rdNome.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdValor.setBackground(new java.awt.Color(250, 250, 250));
        GroupOrdem.add(rdValor);
        rdValor.setFont(new java.awt.Font("Dialog", 0, 11));
        rdValor.setText("Valor");
        rdValor.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));
        cbModalidade.setBackground(new java.awt.Color(250, 250, 250));
        // Starts disabled because rdTodos is the initial choice; rbModalidadeActionPerformed
        // enables it.
        cbModalidade.setEnabled(false);
        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", 1, 11));
        // The mask fixes the text to two digits, two digits and four digits split by slashes; this
        // is the form ok passes to Util.isDate and Util.brToJavaDate.
        txtData1.setMask("##/##/####");
        txtData1.setName("");
        jLabel3.setText("à");
        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");
        jLabel4.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel4.setText("Período:");
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Body columns: the combo is indented 27 pixels under the modality radios, and the period
        // row puts the label, start date, "à" and end date side by side, each date field 67 pixels
        // wide.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 430, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(rbModalidade)
                    .add(rdTodos))
                .add(295, 295, 295))
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(27, 27, 27)
                .add(cbModalidade, 0, 393, Short.MAX_VALUE)
                .addContainerGap())
            .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator4, GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel4)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtData1, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel3)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtData2, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(222, Short.MAX_VALUE))
            .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator2, GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(rdCodigo)
                    .add(rdNome)
                    .add(rdValor))
                .addContainerGap(309, Short.MAX_VALUE))
        );
        // Body rows from top to bottom: separator, "all" option, "by modality" option, combo,
        // separator, period row aligned on the text baseline, separator, then the three ordering
        // options.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .add(11, 11, 11)
                .add(rdTodos)
                .add(18, 18, 18)
                .add(rbModalidade)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cbModalidade, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator4, GroupLayout.PREFERRED_SIZE, 5, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdCodigo)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdNome)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rdValor)
                .addContainerGap(16, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    }

    /**
     * Only enables the combo; whatever item it holds is read by ok just when rbModalidade is still
     * selected at that time.
     */
    private void rbModalidadeActionPerformed(ActionEvent evt) {
        cbModalidade.setEnabled(true);
    }

    /**
     * Disabling the combo keeps its current item, but ok ignores it while rdTodos is selected.
     */
    private void rdTodosActionPerformed(ActionEvent evt) {
        cbModalidade.setEnabled(false);
    }

    /**
     * Preview path: ok receives true, which is passed on to the report as its visualizar flag.
     */
    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {
        ok(true);
    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        fechar();
    }

    /**
     * Print path: ok receives false, so the report is built with visualizar false.
     */
    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {
        ok(false);
    }

    /**
     * F5 mirrors the "F5 - Cancelar" button and closes without running a report.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 mirrors "F6 - Imprimir".
     */
    protected void eventoF6() {
        ok(false);
    }

    /**
     * F7 mirrors "F7 - Visualizar".
     */
    protected void eventoF7() {
        ok(true);
    }
    int n_tent = 0;

    /**
     * Only calls the superclass; it creates no widgets and sets no acesso, so only the other
     * constructor makes the dialog ready to use.
     */
    public DlgFornecedorModalidade(java.awt.Frame parent, boolean modal) {
        super(parent, modal);

    }

    /**
     * Always modal. initComponents runs first so cbModalidade exists, and acesso is assigned
     * before preencherModalidade because that method queries through it.
     */
    public DlgFornecedorModalidade(java.awt.Frame parent, Acesso acesso) {
        super(parent, true);
        initComponents();
        this.acesso = acesso;
        setLocationRelativeTo(this);
        preencherModalidade();
    }

    private void fechar() {
        this.dispose();
    }

    /**
     * Loads every modality ordered by ID_MODALIDADE. In each row, lin[0] is NOME and lin[1] is
     * ID_MODALIDADE, following the SELECT column order. A row with NOME "X" and ID 2 shows as "2 -
     * X" and keeps "2" as the id that ok later reads through getId. An empty result leaves the
     * combo with no items.
     */
    private void preencherModalidade() {
        String sql = "SELECT NOME, ID_MODALIDADE FROM LICITACAO_MODALIDADE ORDER BY ID_MODALIDADE";
        Vector matriz = acesso.getMatrizPura(sql);
        Object lin[];
        for (int i = 0; i < matriz.size(); i++) {
            lin = (Object[]) matriz.get(i);
            cbModalidade.addItem(new CampoValor(lin[1].toString() + " - " + lin[0].toString(), lin[1].toString()));
        }
    }

    /**
     * Checks the start date and then the end date, and shows an alert for the first one that
     * fails. On failure it returns without closing, so the user can correct the field. Only a
     * valid pair reaches the query, the report and fechar.
     */
    private void ok(Boolean visualizar) {

        if (!Util.isDate(txtData1.getText(), acesso.getSgbd())) {
            Util.mensagemAlerta("Data inicial inválida!");
        } else if (!Util.isDate(txtData2.getText(), acesso.getSgbd())) {
            Util.mensagemAlerta("Data final inválida!");
        } else {
            // Keeps purchases with no linked licitação (ID_LICITACAO null or empty) that are not
            // deleted, belong to Global.Orgao.id, and whose DATA lies between the two converted
            // dates. BETWEEN includes both ends.
            String where = " WHERE (C.ID_LICITACAO IS NULL or  C.ID_LICITACAO = '') AND C.EXCLUIDA = 'N'" + " AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND C.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText()));

            String cmd = "";
            String ord = "";
            // Sums item values per supplier. The item join matches purchase id, exercise and
            // organ, so items of same-numbered purchases from other exercises or organs are not
            // added in. The supplier is joined within the same organ.
            String sql = " SELECT C.ID_FORNECEDOR, F.NOME, F.CPF_CNPJ, F.FONE_DDD, F.FONE, SUM(I.VALOR) AS VL_TOTAL "
                    + " FROM COMPRA C "
                    + " INNER JOIN COMPRA_ITEM I ON I.ID_COMPRA = C.ID_COMPRA AND I.ID_EXERCICIO = C.ID_EXERCICIO "
                    + " AND I.ID_ORGAO = C.id_orgao "
                    + " INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO ";

            // Filtro opcional por modalidade selecionada
            if (buttonGroup.isSelected(rdTodos.getModel())) {
                // No modality condition; the newline only keeps the concatenation uniform before
                // the GROUP BY text.
                cmd = "\n";
            } else if (buttonGroup.isSelected(rbModalidade.getModel())) {
                // Appended after the WHERE, so it is ANDed with it. For a chosen item "2 - X" it
                // adds "AND C.ID_MODALIDADE = 2".
                cmd = "AND C.ID_MODALIDADE = " + ((CampoValor) cbModalidade.getSelectedItem()).getId() + '\n';
            }

            // GROUP BY 1,2,3,4,5 groups by the five non-aggregated SELECT columns by position, so
            // each supplier becomes one row with its VL_TOTAL.
            if (GroupOrdem.isSelected(rdCodigo.getModel())) {
                ord = " GROUP BY 1,2,3,4,5 ORDER BY C.ID_FORNECEDOR ";
            } else if (GroupOrdem.isSelected(rdNome.getModel())) {
                ord = "  GROUP BY 1,2,3,4,5 ORDER BY F.NOME ";
            } else if (GroupOrdem.isSelected(rdValor.getModel())) {
                // ORDER BY 6 sorts by the sixth column, VL_TOTAL, in SQL's default ascending
                // order.
                ord = " GROUP BY 1,2,3,4,5 ORDER BY 6 ";
            }

            System.out.println(sql + where + cmd + ord);

            String titulo = " RELAÇÃO DE COMPRA POR MODALIDADE E FORNECEDORES ";
            // The period line echoes the dates exactly as typed in the fields, not the converted
            // values used in the query.
            String periodo = "Período: " + txtData1.getText() + " à " + txtData2.getText();
            // The report receives the full SQL, the preview flag, the title and period texts, and
            // this dialog. fechar runs only after exibirRelatorio returns, so the dialog stays
            // open until the report has been shown or sent.
            RptFornecedorModalidade rpt = new RptFornecedorModalidade(acesso, visualizar, sql + where + cmd + ord,
                    titulo, periodo, this);
            rpt.exibirRelatorio();
            fechar();
        }
    }

}
