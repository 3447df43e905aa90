/*
 * Lets the user pick the working month from a twelve-entry combo box. On confirmation it writes
 * the month into Global.Competencia.mes, records it under the "ultimo_mes" property, refreshes the
 * owning FrmPrincipal and tries to save the properties. The constructor builds the widgets, fills
 * the combo with month names in calendar order and preselects the current month, so the combo
 * index is always the month number minus one. Cancel and OK run through the eventoF5 and eventoF6
 * overrides of HotkeyDialog, which the two buttons also call.
 */
package compra;

import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DlgMudarMes extends HotkeyDialog {

    private ButtonGroup GroupFornecedor;
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnOk;
    private ButtonGroup buttonGroup;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    /**
     * Holds the twelve month names. Its selected index is the month minus one, which both
     * preencherMes and eventoF6 rely on.
     */
    private JComboBox txtMes;
    /**
     * Owning main window, kept so eventoF6 can refresh it after the month changes. It is assigned
     * in the constructor before initComponents runs.
     */
    private FrmPrincipal frm;

    /**
     * Builds three parts: a header with title and calendar icon on top, the Mês label and combo in
     * the centre, and the Cancelar and Ok buttons at the bottom. The combo is left empty here and
     * filled later by preencherMes.
     */
    private void initComponents() {
        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        GroupFornecedor = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnOk = new JButton();
        jSeparator3 = new JSeparator();
        btnCancelar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jLabel1 = new JLabel();
        txtMes = new JComboBox<>();

        // Closing the window only disposes it, just like Cancel, so no month change is applied.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(247, 247, 220));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("MÊS DE TRABALHO");

        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Selecione o novo mês de trabalho");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/calendario2_48.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(labTitulo)
                                        .add(jLabel2))
                                .addPreferredGap(LayoutStyle.RELATED, 78, Short.MAX_VALUE)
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
                                .addContainerGap())
        );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setLayout(new BorderLayout());

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnOk.setFont(new java.awt.Font("Dialog", 0, 11));
        btnOk.setMnemonic('O');
        btnOk.setText("F6 - Ok");
        // Both buttons delegate to the hook methods, so a click and the eventoF6/eventoF5 path
        // share one implementation.
        btnOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                                .addContainerGap(153, Short.MAX_VALUE)
                                .add(btnCancelar)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(btnOk)
                                .addContainerGap())
                        .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 333, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                        .add(btnOk, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);
        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(247, 247, 220));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        jLabel1.setFont(new Font("Dialog", 0, 11));
        jLabel1.setText("Mês:");

        txtMes.setFont(new Font("Dialog", 1, 11));

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The combo stretches with the panel width from a preferred 313, while the Mês label keeps
        // its natural size.
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 333, Short.MAX_VALUE)
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(jLabel1)
                                .addContainerGap(300, Short.MAX_VALUE))
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(txtMes, 0, 313, Short.MAX_VALUE)
                                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel1)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtMes, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(25, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // pack sizes the dialog from these preferred sizes, which is why the constructor calls
        // centralizar only after initComponents.
        pack();
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        eventoF5();
    }

    private void btnOkActionPerformed(ActionEvent evt) {
        eventoF6();
    }

    /**
     * Cancel path: disposes the dialog without touching Global.Competencia or the properties.
     */
    @Override
    protected void eventoF5() {
        dispose();
    }

    /**
     * Confirm path. The month is set first, so every step below sees the new value.
     */
    @Override
    protected void eventoF6() {
        // Converts the zero-based index to a month number: the fifth entry, index 4, becomes month
        // 5. If nothing were selected the index would be -1 and the month 0.
        Global.Competencia.mes = (byte) (txtMes.getSelectedIndex() + 1);
        // Stored as a decimal string, so month 5 is saved as "5". This only changes the in-memory
        // properties until salvar runs below.
        Global.propriedades.setProperty("ultimo_mes", Global.Competencia.mes + "");


        // The main window goes back to its dashboard, and its "Gastos Mensais" box is recomputed
        // for the new month.
        frm.exibirCorpoPadrao();
        frm.calcularGasto();
        // dispose closes the window but does not end this method, so the save attempt and the
        // status refresh below still run.
        dispose();

        // Any exception from salvar is swallowed. A failed save leaves the new month active for
        // this session without persisting it.
        try {
            Global.propriedades.salvar();
        } catch (Exception ex) {
        }
        // Runs last, after the month, the properties and the dashboard have been updated, whether
        // or not the save succeeded.
        frm.exibirStatusPrincipal();
    }

    /**
     * Order matters: initComponents creates txtMes, and preencherMes must fill it before
     * setSelectedIndex. JComboBox rejects an index beyond its item count with
     * IllegalArgumentException.
     */
    public DlgMudarMes(FrmPrincipal frm) {
        super(frm, true);
        this.frm = frm;
        initComponents();
        centralizar();
        preencherMes();
        // Preselects the current month, so mes 3 selects index 2. Global.Competencia.mes must lie
        // in 1..12; a value of 0 gives -1, which clears the selection.
        txtMes.setSelectedIndex(Global.Competencia.mes - 1);
    }

   /**
    * Adds the names for months 1 to 12 in order through Util.getNomeMes, so entry i-1 is month i.
    * A byte counter is enough, since it never goes past 13.
    */
   private void preencherMes() {
        for (byte i = 1; i <= 12; i++) {
            txtMes.addItem(Util.getNomeMes(i));
        }
    }
}
