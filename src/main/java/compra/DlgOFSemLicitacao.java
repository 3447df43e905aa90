/*
 * Collects a date range and runs the RptListaOFSemLicitacao report for it, as a preview or for
 * printing. Only the constructor taking an Acesso builds the widgets and stores acesso, and ok
 * needs both: it validates the dates against acesso.getSgbd() and hands acesso to the report. The
 * actions come from the buttons or from the eventoF5, eventoF6 and eventoF7 overrides, and every
 * path ends in fechar or ok. ok turns the two dates into a SQL BETWEEN condition and a heading,
 * runs the report and closes the dialog; invalid dates keep the dialog open with an alert.
 */
package compra;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptListaOFSemLicitacao;

public class DlgOFSemLicitacao extends HotkeyDialog {

    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    /**
     * Start of the period, masked as two digits, two digits and four digits separated by slashes.
     */
    private EddyFormattedTextField txtData1;
    /**
     * End of the period, with the same mask; it becomes the upper bound of the BETWEEN condition.
     */
    private EddyFormattedTextField txtData2;
    /**
     * Supplies the database kind for the date checks in ok and is passed on to the report. The
     * Frame/boolean constructor on its own leaves it null.
     */
    Acesso acesso;

    /**
     * Builds a white header with title and printer icon, a body with the Período label and the two
     * date fields, and a footer with Imprimir, Visualizar and Cancelar.
     */
    private void initComponents() {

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
        jLabel4 = new JLabel();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("LISTAGEM DE OFs SEM LICITAÇÃO");

        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(labTitulo)
                                        .add(jLabel2))
                                .addPreferredGap(LayoutStyle.RELATED, 94, Short.MAX_VALUE)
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
                                        .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .add(12, 12, 12))
        );

        // PAGE_START puts the header above the body, as NORTH does in a left-to-right layout.
        getContentPane().add(jPanel1, BorderLayout.PAGE_START);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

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
        // Imprimir calls ok with false and Visualizar below calls it with true; the flag reaches
        // the report as its visualizar argument.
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

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(btnImprimir)
                                .addPreferredGap(LayoutStyle.RELATED, 104, Short.MAX_VALUE)
                                .add(btnVisualizar)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(btnCancelar)
                                .addContainerGap())
                        .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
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

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", 1, 11));
        // The masked text, slashes included, is exactly what ok validates with Util.isDate and
        // converts with Util.brToJavaDate.
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N

        jLabel3.setText("à");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        jLabel4.setText("Período");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(jLabel4, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtData1, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel3)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtData2, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                                .add(32, 32, 32)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                        .add(jLabel3)
                                        .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                                        .add(jLabel4))
                                .addContainerGap(32, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    }

    /**
     * Preview path, identical to eventoF7.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        ok(true);
    }

    /**
     * Cancel path, identical to eventoF5.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Print path, identical to eventoF6.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);
    }

    /**
     * The key hooks mirror the buttons: F5 closes, F6 prints and F7 previews, matching the button
     * captions.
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
     * Creates the bare dialog without widgets or acesso. The Acesso constructor chains here and
     * then supplies both.
     */
    public DlgOFSemLicitacao(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Always passes true to the base constructor. initComponents runs before acesso is stored,
     * which works because only ok reads acesso.
     */
    public DlgOFSemLicitacao(java.awt.Frame parent, Acesso acesso) {
        this(parent, true);
        initComponents();
        this.acesso = acesso;
    }

    /**
     * Shared close path for Cancel, F5 and a finished report.
     */
    private void fechar() {
        dispose();
    }

    /**
     * visualizar picks preview (true) or print (false) in the report. Nothing runs unless both
     * dates are valid.
     */
    private void ok(Boolean visualizar) {
        // Each date is checked against the database kind taken from acesso, so acesso must already
        // be set.
        if (Util.isDate(txtData1.getText(), acesso.getSgbd())
                && Util.isDate(txtData2.getText(), acesso.getSgbd())) {
            // Builds a fragment starting with a newline and "and", so it has to follow an existing
            // condition on the alias c. Each date is converted by brToJavaDate and then quoted.
            // SQL BETWEEN is inclusive, so rows dated on either bound are included.
            String periodo = "\nand c.DATA between "
                    + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + " and "
                    + Util.quotarStr(Util.brToJavaDate(txtData2.getText()));

            // The heading repeats the dates as typed: inputs A and B give "PERÍODO DE A A B".
            String titulo = "PERÍODO DE " + txtData1.getText() + " A " + txtData2.getText();

            // The dialog passes itself to the report, along with acesso, the preview flag, the
            // condition and the heading.
            RptListaOFSemLicitacao rpt = new RptListaOFSemLicitacao(acesso, visualizar, periodo, titulo, this);
            rpt.exibirRelatorio();
            // Closes only after exibirRelatorio returns; if that call throws, the dialog stays
            // open.
            fechar();
        } else {
            // At least one date failed the check, so the dialog shows an alert and stays open for
            // the user to correct it.
            Util.mensagemAlerta("Informe as duas datas!");
        }
    }
}
