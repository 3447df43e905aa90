/*
 * Shows a dialog where the user picks how to narrow an O. F. export: no range, a date range, or a
 * range of purchase ids (ID_COMPRA). When the Ok path runs, eventoF6 reads whichever radio button
 * is selected and builds a SQL fragment from the matching pair of fields. It closes the dialog and
 * then passes that fragment to the Callback given to the constructor. The Cancel path and the
 * window's close button only dispose, so the callback is never reached. Typing in a range field
 * selects that field's radio button, so the fields and the radio group stay in agreement.
 */
package compra.of;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.Dimension;

public class DlgFiltroExportarOF extends HotkeyDialog
{
    /**
     * Receives the finished filter text. It is stored once by the constructor and used only by
     * eventoF6, which calls it at most once for each Ok.
     */
    private Callback callback;
    /**
     * Kept so eventoF6 can pass getSgbd() to Util.parseSqlDate, letting the date literals follow
     * the database this Acesso reports.
     */
    private Acesso acesso;

    /**
     * Hook the caller implements to get the result. Cancelling or closing the window gives no call
     * at all, while an Ok with "Sem filtro" selected gives a call with an empty string.
     */
    public static abstract class Callback
    {
        /**
         * Gets either "" or text that begins with " AND " and refers to columns through the alias
         * C. It is meant to be appended after an existing condition in a query that aliases the
         * purchase table as C.
         */
        public abstract void acao(String filtro);    
    }
    
    /**
     * Builds the filter from the selected radio button and hands it on. grpFiltro lets only one
     * radio button be on, so exactly one branch runs, or none when rdoSemFiltro is on.
     * btnOkActionPerformed calls this method.
     */
    protected void eventoF6()
    {
        // Stays empty when rdoSemFiltro is selected, because neither branch below matches that
        // button. The callback then receives "" and the caller adds no extra condition.
        String filtro = "";
        
        // Each range is written as BETWEEN, which includes both ends. The two fields are used in
        // the order typed, and nothing here swaps them when the first is greater than the second.
        if(rdoData.isSelected())
        {
            // Each masked text is turned into a literal by Util.parseSqlDate for the current SGBD,
            // and that result is joined straight into the SQL text.
            filtro += " AND C.DATA BETWEEN " + Util.parseSqlDate(txtData1.getText(), this.acesso.getSgbd()) + " AND " + Util.parseSqlDate(txtData2.getText(), this.acesso.getSgbd());
        }
        else if(rdoOF.isSelected())
        {
           // The text is trimmed before parsing. For example, "  15" and "40" give " AND
           // C.ID_COMPRA BETWEEN 15 AND 40". An empty or non-numeric field makes Long.parseLong
           // throw NumberFormatException before dispose, so the dialog stays open and the callback
           // is not called.
           filtro += " AND C.ID_COMPRA BETWEEN " + Long.parseLong(txtCompra1.getText().trim()) + " AND " + Long.parseLong(txtCompra2.getText().trim());
        }
        
        // The dialog is disposed before the callback runs, so whatever acao does happens with this
        // dialog already closed. If the two lines were swapped, the callback would run while the
        // dialog was still on screen.
        dispose();
        this.callback.acao(filtro);
    }
    
    /**
     * Closes without calling the callback, so the caller learns of a cancel only by never
     * receiving acao. btnCancelarActionPerformed calls this method.
     */
    protected void eventoF5() 
    {
        dispose();
    }
    
    /**
     * Stores the callback and Acesso, builds the components, then centres the dialog on the
     * screen. Both arguments are used later by eventoF6 without a null check.
     */
    public DlgFiltroExportarOF(DlgFiltroExportarOF.Callback callback, Acesso acesso) 
    {
        super(null, true);
        this.callback = callback;
        this.acesso = acesso;
       
        // This must run before the centring below, because it ends with pack(). Until then
        // getSize() would not hold the dialog's laid-out size.
        initComponents();

        Dimension dimension = this.getToolkit().getScreenSize();
        
        // Centres the window. On a 1024x768 screen with a 350x300 dialog, x = (1024-350)/2 = 337
        // and y = (768-300)/2 = 234. The cast is applied to the difference, then integer division
        // drops any half pixel.
        int x = (int)(dimension.getWidth()-this.getSize().getWidth())/2;
        int y = (int)(dimension.getHeight()-this.getSize().getHeight())/2;
            
        this.setLocation(x, y);            
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Groups the three radio buttons added further down so that selecting one clears the
        // others. eventoF6 relies on this to pick a single filter.
        grpFiltro = new javax.swing.ButtonGroup();
        pnlCabecalho = new javax.swing.JPanel();
        lblTitulo = new javax.swing.JLabel();
        lblSubtitulo = new javax.swing.JLabel();
        lblIcone = new javax.swing.JLabel();
        pnlRodape = new javax.swing.JPanel();
        pnlBotoes = new javax.swing.JPanel();
        btnOk = new javax.swing.JButton();
        sepBotoes = new javax.swing.JSeparator();
        btnCancelar = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        sepCorpo = new javax.swing.JSeparator();
        rdoSemFiltro = new javax.swing.JRadioButton();
        pnlIntervaloData = new javax.swing.JPanel();
        lblDe1 = new javax.swing.JLabel();
        txtData1 = new componente.EddyFormattedTextField();
        lblAte1 = new javax.swing.JLabel();
        txtData2 = new componente.EddyFormattedTextField();
        rdoData = new javax.swing.JRadioButton();
        pnlIntervaloOF = new javax.swing.JPanel();
        lblDe2 = new javax.swing.JLabel();
        lblAte2 = new javax.swing.JLabel();
        txtCompra1 = new componente.EddyNumericField();
        txtCompra2 = new componente.EddyNumericField();
        rdoOF = new javax.swing.JRadioButton();

        // Closing through the window frame only disposes, just like eventoF5, so the callback is
        // not reached.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Exportar O. F.");

        pnlCabecalho.setBackground(new java.awt.Color(255, 255, 255));
        pnlCabecalho.setPreferredSize(new java.awt.Dimension(100, 65));

        lblTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        lblTitulo.setText("FILTRO DE O. F.");

        lblSubtitulo.setFont(new java.awt.Font("Dialog", 0, 12));
        lblSubtitulo.setText("Ajuste as configurações do filtro de O. F.");

        // The icon is looked up as a classpath resource under /img, relative to the classpath
        // root.
        lblIcone.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/pasta_check_48.png"))); // NOI18N

        org.jdesktop.layout.GroupLayout pnlCabecalhoLayout = new org.jdesktop.layout.GroupLayout(pnlCabecalho);
        pnlCabecalho.setLayout(pnlCabecalhoLayout);
        pnlCabecalhoLayout.setHorizontalGroup(
            pnlCabecalhoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCabecalhoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCabecalhoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(lblTitulo)
                    .add(lblSubtitulo))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 42, Short.MAX_VALUE)
                .add(lblIcone)
                .addContainerGap())
        );
        pnlCabecalhoLayout.setVerticalGroup(
            pnlCabecalhoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCabecalhoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCabecalhoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCabecalhoLayout.createSequentialGroup()
                        .add(lblTitulo)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(lblSubtitulo))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, lblIcone, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(pnlCabecalho, java.awt.BorderLayout.NORTH);

        pnlRodape.setLayout(new java.awt.BorderLayout());

        pnlRodape.setPreferredSize(new java.awt.Dimension(100, 50));
        pnlBotoes.setBackground(new java.awt.Color(237, 237, 237));
        pnlBotoes.setOpaque(false);

        btnOk.setFont(new java.awt.Font("Dialog", 0, 12));
        btnOk.setMnemonic('O');
        btnOk.setText("F6 - Ok");
        // Clicking Ok goes through btnOkActionPerformed to eventoF6. The same filter-building path
        // therefore serves both the button and the F6 label shown on it.
        btnOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });

        sepBotoes.setBackground(new java.awt.Color(238, 238, 238));
        sepBotoes.setForeground(new java.awt.Color(183, 206, 228));

        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 12));
        btnCancelar.setMnemonic('O');
        btnCancelar.setText("F5 - Cancelar");
        // Clicking Cancel goes through btnCancelarActionPerformed to eventoF5, which closes the
        // dialog without producing a filter.
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlBotoesLayout = new org.jdesktop.layout.GroupLayout(pnlBotoes);
        pnlBotoes.setLayout(pnlBotoesLayout);
        pnlBotoesLayout.setHorizontalGroup(
            pnlBotoesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlBotoesLayout.createSequentialGroup()
                .addContainerGap(136, Short.MAX_VALUE)
                .add(btnCancelar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnOk)
                .addContainerGap())
            .add(sepBotoes, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)
        );
        pnlBotoesLayout.setVerticalGroup(
            pnlBotoesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlBotoesLayout.createSequentialGroup()
                .add(sepBotoes, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(3, 3, 3)
                .add(pnlBotoesLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnOk, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 26, Short.MAX_VALUE)
                    .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        pnlRodape.add(pnlBotoes, java.awt.BorderLayout.CENTER);

        getContentPane().add(pnlRodape, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));

        sepCorpo.setBackground(new java.awt.Color(239, 243, 231));
        sepCorpo.setForeground(new java.awt.Color(183, 206, 228));

        // First member of grpFiltro. The date and O. F. buttons join the same group further down.
        grpFiltro.add(rdoSemFiltro);
        rdoSemFiltro.setFont(new java.awt.Font("Dialog", 0, 11));
        // Starts with no range chosen, so pressing Ok at once hands "" to the callback.
        rdoSemFiltro.setSelected(true);
        rdoSemFiltro.setText("Sem filtro de intervalo");
        rdoSemFiltro.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdoSemFiltro.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdoSemFiltro.setOpaque(false);

        pnlIntervaloData.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        pnlIntervaloData.setOpaque(false);

        lblDe1.setFont(new java.awt.Font("Dialog", 0, 11));
        lblDe1.setText("De");

        txtData1.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        // Restricts input to the dd/mm/yyyy shape, which is the text eventoF6 later gives to
        // Util.parseSqlDate.
        txtData1.setMask("##/##/####");
        // Any key press that reaches this field selects rdoData, so editing a date also switches
        // the filter to dates.
        txtData1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtData1KeyPressed(evt);
            }
        });

        lblAte1.setFont(new java.awt.Font("Dialog", 0, 11));
        lblAte1.setText("Até");

        txtData2.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        txtData2.setMask("##/##/####");
        txtData2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtData2KeyPressed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlIntervaloDataLayout = new org.jdesktop.layout.GroupLayout(pnlIntervaloData);
        pnlIntervaloData.setLayout(pnlIntervaloDataLayout);
        pnlIntervaloDataLayout.setHorizontalGroup(
            pnlIntervaloDataLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlIntervaloDataLayout.createSequentialGroup()
                .add(pnlIntervaloDataLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(txtData1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 109, Short.MAX_VALUE)
                    .add(lblDe1)
                    .add(lblAte1)
                    .add(txtData2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 109, Short.MAX_VALUE))
                .add(0, 0, 0))
        );
        pnlIntervaloDataLayout.setVerticalGroup(
            pnlIntervaloDataLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlIntervaloDataLayout.createSequentialGroup()
                .add(lblDe1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(lblAte1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        grpFiltro.add(rdoData);
        rdoData.setFont(new java.awt.Font("Dialog", 0, 11));
        rdoData.setText("Filtrar por data:");
        rdoData.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdoData.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdoData.setOpaque(false);

        pnlIntervaloOF.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        pnlIntervaloOF.setOpaque(false);

        lblDe2.setFont(new java.awt.Font("Dialog", 0, 11));
        lblDe2.setText("De");

        lblAte2.setFont(new java.awt.Font("Dialog", 0, 11));
        lblAte2.setText("Até");

        // The empty decimal format and integer-only flag set this field up for whole numbers.
        // eventoF6 reads its text with Long.parseLong.
        txtCompra1.setDecimalFormat("");
        txtCompra1.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        txtCompra1.setIntegerOnly(true);
        // Key presses here select rdoOF, in the same way the date fields select rdoData.
        txtCompra1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCompra1KeyPressed(evt);
            }
        });

        txtCompra2.setDecimalFormat("");
        txtCompra2.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        txtCompra2.setIntegerOnly(true);
        txtCompra2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCompra2KeyPressed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlIntervaloOFLayout = new org.jdesktop.layout.GroupLayout(pnlIntervaloOF);
        pnlIntervaloOF.setLayout(pnlIntervaloOFLayout);
        pnlIntervaloOFLayout.setHorizontalGroup(
            pnlIntervaloOFLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlIntervaloOFLayout.createSequentialGroup()
                .add(lblDe2)
                .addContainerGap(92, Short.MAX_VALUE))
            .add(txtCompra1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 105, Short.MAX_VALUE)
            .add(pnlIntervaloOFLayout.createSequentialGroup()
                .add(lblAte2)
                .addContainerGap())
            .add(txtCompra2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 105, Short.MAX_VALUE)
        );
        pnlIntervaloOFLayout.setVerticalGroup(
            pnlIntervaloOFLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlIntervaloOFLayout.createSequentialGroup()
                .add(lblDe2)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtCompra1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(lblAte2)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtCompra2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        // Last member of grpFiltro, which gives three mutually exclusive choices in all.
        grpFiltro.add(rdoOF);
        rdoOF.setFont(new java.awt.Font("Dialog", 0, 11));
        rdoOF.setText("Filtrar por número de O. F.:");
        rdoOF.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdoOF.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rdoOF.setOpaque(false);

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, sepCorpo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                        .add(org.jdesktop.layout.GroupLayout.LEADING, pnlIntervaloData, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(org.jdesktop.layout.GroupLayout.LEADING, rdoSemFiltro))
                    .add(rdoData))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 42, Short.MAX_VALUE)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(rdoOF)
                    .add(pnlIntervaloOF, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(sepCorpo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdoSemFiltro)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(rdoData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlIntervaloData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(rdoOF, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlIntervaloOF, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap(23, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // Sizes the dialog to its preferred layout. The constructor uses the resulting size to
        // centre the window.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Shares the first field's handler, so typing in either purchase field selects rdoOF.
     */
    private void txtCompra2KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCompra2KeyPressed
        txtCompra1KeyPressed(evt);
    }//GEN-LAST:event_txtCompra2KeyPressed

    /**
     * Selecting rdoOF through grpFiltro clears whichever radio button was on before. This makes
     * eventoF6 use the purchase range.
     */
    private void txtCompra1KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCompra1KeyPressed
       this.rdoOF.setSelected(true);
    }//GEN-LAST:event_txtCompra1KeyPressed

    /**
     * Shares the first date field's handler, so typing in either date field selects rdoData.
     */
    private void txtData2KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtData2KeyPressed
        txtData1KeyPressed(evt);
    }//GEN-LAST:event_txtData2KeyPressed

    /**
     * Selecting rdoData here is what lets eventoF6 take the date branch after the user edits a
     * date without clicking the radio button.
     */
    private void txtData1KeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtData1KeyPressed
       this.rdoData.setSelected(true);
    }//GEN-LAST:event_txtData1KeyPressed

    /**
     * Button click adapter. The real close logic lives in eventoF5.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        eventoF5();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Button click adapter. The filter logic lives in eventoF6.
     */
    private void btnOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnOkActionPerformed
        eventoF6();
    }//GEN-LAST:event_btnOkActionPerformed


    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnOk;
    /**
     * Holds rdoSemFiltro, rdoData and rdoOF, and keeps at most one of them selected.
     */
    private javax.swing.ButtonGroup grpFiltro;
    private javax.swing.JLabel lblAte1;
    private javax.swing.JLabel lblAte2;
    private javax.swing.JLabel lblDe1;
    private javax.swing.JLabel lblDe2;
    private javax.swing.JLabel lblIcone;
    private javax.swing.JLabel lblSubtitulo;
    private javax.swing.JLabel lblTitulo;
    private javax.swing.JPanel pnlBotoes;
    private javax.swing.JPanel pnlCabecalho;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JPanel pnlIntervaloData;
    private javax.swing.JPanel pnlIntervaloOF;
    private javax.swing.JPanel pnlRodape;
    private javax.swing.JRadioButton rdoData;
    private javax.swing.JRadioButton rdoOF;
    private javax.swing.JRadioButton rdoSemFiltro;
    private javax.swing.JSeparator sepBotoes;
    private javax.swing.JSeparator sepCorpo;
    /**
     * Start and end of the purchase id range, read in that order by eventoF6.
     */
    private componente.EddyNumericField txtCompra1;
    private componente.EddyNumericField txtCompra2;
    /**
     * Start and end of the date range, masked as dd/mm/yyyy and read in that order by eventoF6.
     */
    private componente.EddyFormattedTextField txtData1;
    private componente.EddyFormattedTextField txtData2;
    // End of variables declaration//GEN-END:variables
    
}
