/*
 * A modal dialog that collects an exercise year, an output file path and one of two listing
 * models. It then hands them to RptListagemLicitacao, which produces the report. The five-argument
 * constructor builds the widgets, stores the database access, centers the window, loads the year
 * combo from the EXERCICIO table and preselects Global.exercicio. The "..." button opens a
 * directory chooser and stores the folder in Global.propriedades under caminho_relatorio. It then
 * writes a full .xls path into the path field. The Gerar button and F7 both call ok, and Cancelar
 * and F5 both call fechar.
 */
package compra;

import componente.Acesso;
import componente.CampoValor;
import componente.HotkeyDialog;
import componente.JDirectoryChooser;
import componente.Util;

import java.awt.Dimension;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import relatorio.RptListagemLicitacao;

/**
 * Diálogo de exportação da listagem geral de licitações e contratos.
 *
 */
public class DlgImprimirListagemLicitacao extends HotkeyDialog {

    private ButtonGroup buttonGroup;
    private JButton btnCancelar;
    private JButton btnGerar;
    private JButton btnLocalizar;
    private ButtonGroup GroupOrdem;
    /**
     * Holds rbLicitacao and rbAditivo so that only one of them can be selected at a time; both ok
     * and selecionarArquivo branch on rbLicitacao.isSelected().
     */
    private ButtonGroup GroupOpcao;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JLabel lblExercicio;
    private javax.swing.JPanel pnlCorpo;
    private JRadioButton rbAditivo;
    private JRadioButton rbLicitacao;

    /**
     * Database access used by preencherExercicio and passed on to the report; it is set only by
     * the five-argument constructor, so the two-argument constructor leaves it null.
     */
    Acesso acesso;
    /**
     * Full path of the output file, passed to the report exactly as typed; selecionarArquivo fills
     * it, but the user can still edit it by hand.
     */
    private JTextField txtCaminho;
    /**
     * Holds CampoValor items built from ID_EXERCICIO; ok and selecionarArquivo read the selected
     * item through toString().
     */
    private JComboBox txtExercicio;

    /**
     * Método automatico
     */
    private void initComponents() {

        // Builds three regions: the white header at PAGE_START, the button bar at SOUTH and the
        // form body at CENTER. The final pack() gives the dialog its size, which centralizarForm
        // reads, so this must run before centering.
        buttonGroup = new javax.swing.ButtonGroup();
        GroupOrdem = new javax.swing.ButtonGroup();
        GroupOpcao = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btnCancelar = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnGerar = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        btnLocalizar = new javax.swing.JButton();
        txtCaminho = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        txtExercicio = new javax.swing.JComboBox<>();
        lblExercicio = new javax.swing.JLabel();
        rbLicitacao = new javax.swing.JRadioButton();
        rbAditivo = new javax.swing.JRadioButton();

        // Closing the window from its frame disposes it, with the same effect as fechar.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Exportar");

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        labTitulo.setText("LISTAGEM GERAL DE LICITAÇÕES E CONTRATOS");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel2.setText("Selecione as opções para a exportação");

        jLabel4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(labTitulo)
                .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 24, Short.MAX_VALUE)
                .add(jLabel4)
                .addContainerGap())
                );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(labTitulo)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel2)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel4)
                .addContainerGap())
                );

        // The header holds the title, the subtitle and the printer icon; the icon's column
        // stretches so it stays at the right edge.
        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_START);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnGerar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        btnGerar.setMnemonic('O');
        btnGerar.setText("F7 - Gerar");
        btnGerar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnGerarActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(230, Short.MAX_VALUE)
                .add(btnGerar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
                .add(jSeparator3)
                );
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(btnGerar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
                );

        // The button bar is wrapped in jPanel2, which has a fixed preferred height of 50 and is
        // placed in the south region below.
        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        btnLocalizar.setBackground(new java.awt.Color(204, 204, 204));
        btnLocalizar.setText("...");
        btnLocalizar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLocalizarActionPerformed(evt);
            }
        });

        txtCaminho.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N

        jLabel7.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel7.setText("Caminho:");

        txtExercicio.setBackground(new java.awt.Color(254, 254, 254));
        txtExercicio.setFont(new java.awt.Font("SansSerif", 1, 12)); // NOI18N
        txtExercicio.setPreferredSize(new java.awt.Dimension(29, 32));

        lblExercicio.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        lblExercicio.setText("Exercício:");

        rbLicitacao.setBackground(new java.awt.Color(250, 250, 250));
        GroupOpcao.add(rbLicitacao);
        // Preselected, so the report uses model 1 and the file name "listagemLicitacao" unless the
        // user picks Aditivos.
        rbLicitacao.setSelected(true);
        rbLicitacao.setText("Listagem Licitação");

        rbAditivo.setBackground(new java.awt.Color(250, 250, 250));
        GroupOpcao.add(rbAditivo);
        rbAditivo.setText("Aditivos");

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Labels sit in a right-aligned column, the path field and combo share the stretchable
        // middle column, and the "..." button is fixed at 22 pixels wide. The radio buttons sit on
        // their own row, indented by 109 pixels.
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 426, Short.MAX_VALUE)
                .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                .add(jLabel7)
                .add(lblExercicio))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(txtCaminho, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 327, Short.MAX_VALUE)
                .add(txtExercicio, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnLocalizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(109, 109, 109)
                .add(rbLicitacao)
                .add(18, 18, 18)
                .add(rbAditivo)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(txtExercicio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(lblExercicio))
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(jLabel7)
                .add(btnLocalizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(txtCaminho, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(26, 26, 26)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(rbLicitacao)
                .add(rbAditivo))
                .addContainerGap(19, Short.MAX_VALUE))
                );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // Computes the dialog size from the preferred sizes of the layouts above; without it
        // getSize() would still be zero when centralizarForm runs.
        pack();
    }

    /**
     * Método disparado ao clicar no botão Gerar.
     *
     * @param evt evento ao clicar em Gerar.
     */
    private void btnGerarActionPerformed(java.awt.event.ActionEvent evt) {
        // Shares the same path as the F7 key, through ok().
        ok();
    }

    /**
     * Método disparado ao clicar no botão Cancelar.
     *
     * @param evt evento ao clicar em Cancelar.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        // Shares the same path as the F5 key, through fechar().
        fechar();
    }

    private void btnLocalizarActionPerformed(java.awt.event.ActionEvent evt) {
        // Only refreshes the path field; nothing is generated until Gerar is pressed.
        selecionarArquivo();
    }

    /**
     * Evento da tecla de atalho F5 (Cancelar).
     *
     */
    @Override
    protected void eventoF5() {
        // Hook from HotkeyDialog for the F5 key, matching the "F5 - Cancelar" button label.
        fechar();
    }

    /**
     * Evento da tecla de atalho F7 (Gerar).
     *
     */
    @Override
    protected void eventoF7() {
        // Hook from HotkeyDialog for the F7 key, matching the "F7 - Gerar" button label.
        ok();
    }

    /**
     * Centraliza o formulário
     *
     */
    public void centralizarForm() { //centraliza o form
        // Centers on the full screen, not on a parent window. For example, a 1920x1080 screen and
        // a 450x300 dialog give x = 1470/2 = 735 and y = 780/2 = 390. A dialog larger than the
        // screen gets negative coordinates.
        Dimension desktopSize = this.getToolkit().getScreenSize();
        int x, y;

        x = (int) (desktopSize.getWidth() - this.getSize().getWidth()) / 2;
        y = (int) (desktopSize.getHeight() - this.getSize().getHeight()) / 2;
        this.setLocation(x, y);
    }

    /**
     * Only sets the parent and modality; it builds no components and leaves acesso null.
     */
    public DlgImprimirListagemLicitacao(final java.awt.Frame parent, boolean modal) {
        super(parent, modal);

    }

    public DlgImprimirListagemLicitacao(final Acesso acesso, String id_orgao, int id_exercicio, String usuario, String rodape) {
        // No parent frame and always modal. The calls below rely on their order: initComponents
        // packs the size that centering reads, and acesso must be set before preencherExercicio
        // queries the database. The combo must also be filled before an item can be selected in
        // it.
        this(null, true);
        initComponents();
        this.acesso = acesso;
        this.centralizarForm();
        preencherExercicio();
        // Preselects the combo entry whose text equals the current global exercise year.
        Util.selecionarItemCombo(String.valueOf(Global.exercicio), txtExercicio);

    }

    private void fechar() {
        this.dispose();
    }

    /**
     * Efetua o ok de gerar o relatório.
     *
     */
    private void ok() {
        // Model 1 is the licitação listing and model 2 the aditivos listing; any state other than
        // rbLicitacao selected falls to 2.
        int modelo;
        if (rbLicitacao.isSelected()) {
            modelo = 1;
        } else {
            modelo = 2;
        }
        // Expects a selected year, since toString() is called on the combo selection. The path
        // text is passed even when it is empty.
        RptListagemLicitacao rpt = new RptListagemLicitacao(acesso, this.txtExercicio.getSelectedItem().toString(), txtCaminho.getText(), modelo, this);
        rpt.exibirRelatorio();
        // Disposes the dialog once exibirRelatorio returns, so each dialog produces at most one
        // report.
        fechar();
    }

    private void preencherExercicio() {

        // Ascending order makes the combo list the years from oldest to newest.
        String sql = "SELECT ID_EXERCICIO FROM EXERCICIO ORDER BY ID_EXERCICIO";

        ArrayList matriz = new ArrayList();
        // Fills matriz with one Object[] per row; column 0 holds ID_EXERCICIO.
        acesso.getMatrizPura(sql, matriz);

        try {
            for (int i = 0; i < matriz.size(); i++) {
                Object[] obj = (Object[]) matriz.get(i);

                // The year serves as both the displayed text and the stored value of the combo
                // item.
                String mostrar = obj[0].toString();
                String id = obj[0].toString();

                this.txtExercicio.addItem(new CampoValor(mostrar, id));

            }
        } catch (Exception e) {
            // Any exception stops the loop. Items added before it stay in the combo, and the error
            // goes only to standard output.
            System.out.println("Falha ao obter exercicio. " + e);
        }
    }

    private void selecionarArquivo() {

        String cam = "";
        // Starts browsing at the last saved report folder, or at "./" when none has been saved.
        JDirectoryChooser dlg = new JDirectoryChooser(Global.propriedades.getProperty("caminho_relatorio", "./"));

        dlg.setVisible(true);

        int resultado = dlg.showOpenDialog(dlg);

        // The stored folder changes only when the user approves; on cancel, the path text below is
        // still rebuilt from the previously stored folder.
        if (resultado == JFileChooser.APPROVE_OPTION) {

            // The trailing "/" lets the file name be appended directly in the last line of this
            // method.
            cam = dlg.getSelectedFile().getAbsoluteFile().toString() + "/";

            // Sets the folder in memory first, so the path below uses it even if the save that
            // follows fails.
            Global.propriedades.setProperty("caminho_relatorio", cam);

            try {
                // Writes the folder to disk so it is reused the next time the dialog opens. A
                // failed write is ignored, and the folder is kept only for the current session.
                Global.propriedades.salvar();
            } catch (IOException err) {
            }

        }

        // The name follows the radio button chosen when "..." is pressed; changing the option
        // afterwards does not update the path field.
        String nomeArquivo = "";
        if (rbLicitacao.isSelected()) {
            nomeArquivo = "listagemLicitacao";
        } else {
            nomeArquivo = "listagemLicitacaoAditivo";
        }

        // Folder + name + year + ".xls". For example, with the default folder, Listagem Licitação
        // selected and the year item showing E, the result is "./listagemLicitacaoE.xls".
        txtCaminho.setText(Global.propriedades.getProperty("caminho_relatorio", "./") + nomeArquivo + this.txtExercicio.getSelectedItem().toString() + ".xls");
    }
}
