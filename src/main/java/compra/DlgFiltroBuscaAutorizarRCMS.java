/*
 * Modal dialog that collects search options for RCMS authorization and returns them as a SQL
 * condition fragment. The constructor stores the callback and the Acesso, builds the widgets
 * through initComponents and centres the packed window on screen. Confirming through eventoF6 or
 * its button reads three checkboxes and one of three mutually exclusive radio buttons, joins the
 * matching clauses, disposes the dialog and passes the text to Callback.acao. Cancelling through
 * eventoF5, its button or the window close box disposes the dialog without calling the callback.
 * Every clause added begins with " AND", so the result is either empty or must follow an existing
 * WHERE condition in the caller's query.
 */
package compra;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Overrides the eventoF5 and eventoF6 hooks of HotkeyDialog; the two buttons built in
 * initComponents call these same hooks, so clicking a button and calling the hook take one path.
 */
public class DlgFiltroBuscaAutorizarRCMS extends HotkeyDialog {
    /**
     * Called once per confirm, from eventoF6, with the finished condition; cancel and window close
     * never call it.
     */
    private Callback callback;
    /**
     * Read only for its getSgbd() value, which is handed to Util.parseSqlDate for each date bound.
     */
    private Acesso acesso;
    /**
     * All three checkboxes start unchecked, and an unchecked box adds a restricting clause, so the
     * default confirm yields " AND AUTORIZADO = 'N' AND EXCLUIDA = 'N' AND FINALIZADA = 'S'".
     */
    private JCheckBox chkExibirAutorizadas;
    private JCheckBox chkExibirExcluidas;
    private JCheckBox chkExibirNaoFinalizadas;
    /**
     * Holds jRadioButton1, rdoData and rdoRcms, so at most one range mode is selected at a time;
     * jRadioButton1 starts selected.
     */
    private ButtonGroup grpFiltro;
    private JButton jButton2;
    private JButton jButton3;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    /**
     * The "no range" choice; eventoF6 never reads it, it works only by leaving rdoData and rdoRcms
     * unselected so filtro stays empty.
     */
    private JRadioButton jRadioButton1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JPanel pnlCorpo;
    private JRadioButton rdoData;
    private JRadioButton rdoRcms;
    /**
     * Date bounds, read only when rdoData is selected; both are masked as two digits, two digits
     * and four digits with slashes.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    /**
     * Number bounds, read only when rdoRcms is selected; their text goes into the condition as
     * typed.
     */
    private EddyNumericField txtRcms1;
    private EddyNumericField txtRcms2;
    
    /**
     * Receives the result of the dialog; callers subclass it and supply acao.
     */
    public static abstract class Callback {
        /**
         * Gets the concatenated condition, possibly empty, after the dialog has been disposed.
         */
        public abstract void acao(String condicao);
    }


    /**
     * Builds the status part and the range part separately, then joins them in that order.
     */
    @Override
    protected void eventoF6() {
        // Starts empty, so when all three boxes are checked no status clause is produced at all.
        String condSql = "";
        
        // Unchecked keeps only rows with AUTORIZADO = 'N'; checked adds nothing and so shows both
        // values.
        if (!chkExibirAutorizadas.isSelected())
            condSql += " AND AUTORIZADO = 'N'";
        
        // Same pattern for the EXCLUIDA column: unchecked keeps only 'N' rows.
        if (!chkExibirExcluidas.isSelected())
            condSql += " AND EXCLUIDA = 'N'";
        
        // Like the two above: unchecked keeps only rows with FINALIZADA = 'S', checked shows all.
        if (!chkExibirNaoFinalizadas.isSelected())
            condSql += " AND FINALIZADA = 'S'";
        
        // Kept apart from condSql so the range clause always comes after the status clauses in the
        // final text.
        String filtro = "";

        // Checked before rdoRcms; with jRadioButton1 selected neither branch runs. Example:
        // rdoRcms with 10 and 25 gives " AND ID_RCMS BETWEEN 10 AND 25".
        if (rdoData.isSelected())
            filtro += " AND DATA BETWEEN " + Util.parseSqlDate(txtData1.getText(), acesso.getSgbd()) + " AND " + Util.parseSqlDate(txtData2.getText(), acesso.getSgbd());
        else if (rdoRcms.isSelected())
            filtro += " AND ID_RCMS BETWEEN " + txtRcms1.getText() + " AND " + txtRcms2.getText();
        
        // The dialog is closed first, so the callback runs with this window already gone; the
        // widget values were all read into strings above, so nothing later depends on them.
        dispose();
        // With defaults and no range, this passes the three status clauses and nothing else.
        callback.acao(condSql + filtro);
    }

    /**
     * Cancel path: only disposes, so the callback is not called and any caller waiting on it gets
     * no condition.
     */
    @Override
    protected void eventoF5() {
        dispose();
    }

    
    /** Creates new form DlgFiltroBuscaAutorizarRCMS */
    public DlgFiltroBuscaAutorizarRCMS(Callback callback, Acesso acesso) {
        // Passes a null owner and true to the HotkeyDialog constructor; callback and acesso are
        // stored next, before any button can fire eventoF6.
        super(null, true);
        this.callback = callback;
        this.acesso = acesso;
        
        // Builds and packs the widgets; pack gives the window its size, which the centring below
        // reads, so this call must come first.
        initComponents();

        // centralizar
        Dimension dimension = getToolkit().getScreenSize();
        // Half the leftover width. Example: a 1280-pixel-wide screen and a 400-pixel-wide dialog
        // give (1280 - 400) / 2 = 440.
        int x = (int) (dimension.getWidth() - this.getSize().getWidth()) / 2;
        // Same rule vertically: an 800-pixel-high screen and a 300-pixel-high dialog give y = 250.
        int y = (int) (dimension.getHeight() - this.getSize().getHeight()) / 2;
        this.setLocation(x, y);
    }
    
    /**
     * Builds the form with the jdesktop GroupLayout: a white header panel on top, the Ok/Cancel
     * bar at the bottom and the filter body in the centre, then packs the window.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        grpFiltro = new ButtonGroup();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        jButton2 = new JButton();
        jSeparator3 = new JSeparator();
        jButton3 = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        chkExibirAutorizadas = new JCheckBox();
        jRadioButton1 = new JRadioButton();
        jPanel3 = new JPanel();
        jLabel3 = new JLabel();
        txtData1 = new EddyFormattedTextField();
        jLabel4 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        rdoData = new JRadioButton();
        jPanel5 = new JPanel();
        jLabel5 = new JLabel();
        jLabel7 = new JLabel();
        txtRcms1 = new EddyNumericField();
        txtRcms2 = new EddyNumericField();
        rdoRcms = new JRadioButton();
        chkExibirExcluidas = new JCheckBox();
        chkExibirNaoFinalizadas = new JCheckBox();

        // Closing the window only disposes it, which matches the cancel path: the callback is not
        // called.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Autorização de RCMS");
        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));
        jLabel1.setFont(new Font("Dialog", 1, 14)); // NOI18N
        jLabel1.setText("FILTRO DE RCMS");

        jLabel2.setFont(new Font("Dialog", 0, 12)); // NOI18N
        jLabel2.setText("Ajuste as configurações do filtro de RCMS");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/pasta_check_48.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jLabel1)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Header goes in the north region of the content pane's BorderLayout.
        getContentPane().add(jPanel1, BorderLayout.NORTH);
        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);
        jButton2.setFont(new Font("Dialog", 0, 12)); // NOI18N
        jButton2.setMnemonic('O');
        jButton2.setText("F6 - Ok");
        // The Ok button forwards to jButton2ActionPerformed, which calls eventoF6, so a click
        // builds the same condition as the hook.
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));
        jButton3.setFont(new Font("Dialog", 0, 12)); // NOI18N
        jButton3.setMnemonic('O');
        jButton3.setText("F5 - Cancelar");
        // The Cancel button forwards through jButton3ActionPerformed to eventoF5.
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(154, Short.MAX_VALUE)
                .add(jButton3)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jButton2)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 365, Short.MAX_VALUE)
        );

        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .add(3, 3, 3)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButton2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jButton3, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        // Button bar sits in the south region, inside jPanel2, which has a fixed preferred height
        // of 50.
        getContentPane().add(jPanel2, BorderLayout.SOUTH);
        pnlCorpo.setBackground(new Color(250, 250, 250));
        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));
        chkExibirAutorizadas.setFont(new Font("Dialog", 0, 11)); // NOI18N
        chkExibirAutorizadas.setText("Exibir RCMS autorizadas");
        chkExibirAutorizadas.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkExibirAutorizadas.setMargin(new Insets(0, 0, 0, 0));
        chkExibirAutorizadas.setOpaque(false);
        // Adding to grpFiltro is what makes this radio button exclusive with rdoData and rdoRcms.
        grpFiltro.add(jRadioButton1);
        jRadioButton1.setFont(new Font("Dialog", 0, 11)); // NOI18N
        // Starting selected means a fresh dialog confirms with no range clause.
        jRadioButton1.setSelected(true);
        jRadioButton1.setText("Sem filtro de intervalo");
        jRadioButton1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioButton1.setMargin(new Insets(0, 0, 0, 0));
        jRadioButton1.setOpaque(false);
        jPanel3.setBorder(BorderFactory.createTitledBorder(""));
        jPanel3.setOpaque(false);
        jLabel3.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel3.setText("De");
        txtData1.setFont(new Font("Dialog", 0, 11)); // NOI18N
        // The mask fixes the typed layout of the date text that eventoF6 later hands to
        // Util.parseSqlDate.
        txtData1.setMask("##/##/####");
        jLabel4.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel4.setText("Até");
        txtData2.setFont(new Font("Dialog", 0, 11)); // NOI18N
        txtData2.setMask("##/##/####");
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtData1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jLabel3)
                    .add(jLabel4)
                    .add(txtData2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(0, 0, 0))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jLabel3)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel4)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
        );
        // Joining the group here deselects jRadioButton1 whenever rdoData is chosen.
        grpFiltro.add(rdoData);
        rdoData.setFont(new Font("Dialog", 0, 11)); // NOI18N
        rdoData.setText("Filtrar por data:");
        rdoData.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdoData.setMargin(new Insets(0, 0, 0, 0));
        rdoData.setOpaque(false);
        jPanel5.setBorder(BorderFactory.createTitledBorder(""));
        jPanel5.setOpaque(false);
        jLabel5.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel5.setText("De");
        jLabel7.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel7.setText("Até");
        txtRcms1.setDecimalFormat("");
        txtRcms1.setFont(new Font("Dialog", 0, 11)); // NOI18N
        // Integer-only entry for the number bounds, whose text eventoF6 places directly after
        // BETWEEN.
        txtRcms1.setIntegerOnly(true);
        txtRcms2.setDecimalFormat("");
        txtRcms2.setFont(new Font("Dialog", 0, 11)); // NOI18N
        // The upper bound is configured the same way as the lower one.
        txtRcms2.setIntegerOnly(true);
        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(txtRcms1, GroupLayout.DEFAULT_SIZE, 106, Short.MAX_VALUE)
            .add(txtRcms2, GroupLayout.DEFAULT_SIZE, 106, Short.MAX_VALUE)
            .add(jPanel5Layout.createSequentialGroup()
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel5)
                    .add(jLabel7))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .add(jLabel5)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtRcms1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel7)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtRcms2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
        );
        // Third and last member of grpFiltro.
        grpFiltro.add(rdoRcms);
        rdoRcms.setFont(new Font("Dialog", 0, 11)); // NOI18N
        rdoRcms.setText("Filtrar por número RCMS:");
        rdoRcms.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdoRcms.setMargin(new Insets(0, 0, 0, 0));
        rdoRcms.setOpaque(false);
        chkExibirExcluidas.setFont(new Font("Dialog", 0, 11)); // NOI18N
        chkExibirExcluidas.setText("Exibir RCMS excluídas");
        chkExibirExcluidas.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkExibirExcluidas.setMargin(new Insets(0, 0, 0, 0));
        chkExibirExcluidas.setOpaque(false);
        chkExibirNaoFinalizadas.setFont(new Font("Dialog", 0, 11)); // NOI18N
        chkExibirNaoFinalizadas.setText("Exibir RCMS não Finalizadas");
        chkExibirNaoFinalizadas.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkExibirNaoFinalizadas.setMargin(new Insets(0, 0, 0, 0));
        chkExibirNaoFinalizadas.setOpaque(false);
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Arranges the body in rows: the two status boxes side by side, then a left column with
        // the no-range option and the date panel, and a right column with the not-finished box,
        // rdoRcms and the number panel, 22 pixels apart.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(chkExibirAutorizadas)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(chkExibirExcluidas))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING, false)
                                .add(GroupLayout.LEADING, jPanel3, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(GroupLayout.LEADING, jRadioButton1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .add(rdoData))
                        .add(22, 22, 22)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(chkExibirNaoFinalizadas)
                            .add(rdoRcms)
                            .add(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically the date and number panels sit on the same row, each under its radio button
        // fixed at 15 pixels high, with at least 34 pixels of space left below.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(chkExibirAutorizadas)
                    .add(chkExibirExcluidas))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jRadioButton1)
                    .add(chkExibirNaoFinalizadas))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(rdoData, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(rdoRcms, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel5, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap(34, Short.MAX_VALUE))
        );

        // The body fills the centre region between header and button bar.
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // Sizes the window to its preferred layout; the constructor's centring uses this packed
        // size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Cancel button handler; delegates to eventoF5 so button and hook share one behaviour.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        eventoF5();
    }//GEN-LAST:event_jButton3ActionPerformed

    /**
     * Ok button handler; delegates to eventoF6, which disposes the dialog and passes the condition
     * to the callback.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        eventoF6();
    }//GEN-LAST:event_jButton2ActionPerformed
}
