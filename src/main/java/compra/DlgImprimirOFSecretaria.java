/*
 * Collects report filters in a modal dialog and hands them to RptMateriaisOF as an SQL condition
 * fragment, a period label and an optional unit id and name. The three-argument constructor loads
 * the combo with the units of type 'E' for Global.exercicio, leaves none selected and presets the
 * period to the whole of that year. The group and destination pairs each have a code field, looked
 * up on every key release, and a name field, searched on focus loss. Those lookups set
 * grupo_encontrado or destino_encontrado, which the code fields' focus-lost handlers read to clear
 * entries that found nothing. Print and preview, by button or by F6 and F7, both run ok with a
 * different visualizar flag, and every finished path ends in fechar.
 */
package compra;

import componente.Acesso;
import componente.CampoValor;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import java.awt.Frame;
import java.sql.ResultSet;

import relatorio.RptMateriaisOF;

@SuppressWarnings("serial")
public class DlgImprimirOFSecretaria extends HotkeyDialog {

    /**
     * Database handle used by the unit query, all four lookups and the report; only the
     * three-argument constructor sets it.
     */
    private Acesso acesso;

    /**
     * HotkeyDialog routes the function keys to these overrides. F5, F6 and F7 match the Cancel,
     * Print and Preview buttons, so a key press and a click take the same path.
     */
    @Override
    protected void eventoF5() {
        fechar();
    }

    @Override
    protected void eventoF6() {
        // Passing false to ok sends the report to print rather than to the preview.
        ok(false);
    }

    /**
     * Only passes the parent and the modality to HotkeyDialog. The components and acesso are set
     * up by the three-argument constructor, which calls this one with modal true, so that
     * constructor is the one that leaves the dialog usable.
     */
    public DlgImprimirOFSecretaria(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    @Override
    protected void eventoF7() {
        ok(true);
    }

    /**
     * The order matters here: initComponents must create comboUnidade before preencherUnidade adds
     * to it, and acesso must be assigned before that query runs.
     */
    public DlgImprimirOFSecretaria(Acesso acesso, String id_orgao, Frame parent) {
        this(parent, true);        
        initComponents();        
        this.acesso = acesso;        
        preencherUnidade();
        // A default combo model selects the first item added to an empty list, so without this
        // reset the first unit would already look chosen. Index -1 leaves the selection null, and
        // ok checks for that null.
        comboUnidade.setSelectedIndex(-1);
        // For an exercise year E the range becomes 01/01/E to 31/12/E, which fits the ##/##/####
        // masks set on both fields.
        txtData1.setText("01/01/" + Global.exercicio);
        txtData2.setText("31/12/" + Global.exercicio);
    }

    /**
     * Only disposes the window. ok calls it after the report, and Cancel, F5 and the title-bar
     * close all have the same effect.
     */
    private void fechar() {
        dispose();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup = new javax.swing.ButtonGroup();
        GroupOrdem = new javax.swing.ButtonGroup();
        jSeparator7 = new javax.swing.JSeparator();
        grupoUnidade = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btnCancelar = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnVisualizar = new javax.swing.JButton();
        btnImprimir = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        comboUnidade = new javax.swing.JComboBox();
        rdServico = new javax.swing.JRadioButton();
        rdMaterial = new javax.swing.JRadioButton();
        txtData2 = new componente.EddyFormattedTextField();
        jLabel3 = new javax.swing.JLabel();
        txtData1 = new componente.EddyFormattedTextField();
        jLabel1 = new javax.swing.JLabel();
        txtGrupo = new javax.swing.JTextField();
        txtCodGrupo = new componente.EddyNumericField();
        txtDestino = new javax.swing.JTextField();
        txtCodDestino = new componente.EddyNumericField();
        jSeparator2 = new javax.swing.JSeparator();
        jSeparator4 = new javax.swing.JSeparator();
        jLabel2 = new javax.swing.JLabel();
        rdGrupo = new javax.swing.JRadioButton();
        rdDestino = new javax.swing.JRadioButton();
        rdSelecao = new javax.swing.JRadioButton();
        rdTodos = new javax.swing.JRadioButton();
        chkGratuita = new javax.swing.JCheckBox();

        // DISPOSE_ON_CLOSE gives the title-bar close the same result as fechar.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        labTitulo.setText("Materiais e Serviços por Secretaria ");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(labTitulo)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 150, Short.MAX_VALUE)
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
                        .add(0, 0, Short.MAX_VALUE))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(12, 12, 12))
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_START);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // The three button handlers only forward: Cancel to fechar, Preview to ok(true), Print to
        // ok(false).
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // Print, Preview and Cancel sit right-aligned in that order, above a full-width separator.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 470, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        comboUnidade.setBackground(new java.awt.Color(250, 250, 250));
        comboUnidade.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        // Starts disabled because rdTodos is the default choice; the rdTodos and rdSelecao
        // handlers toggle it afterwards.
        comboUnidade.setEnabled(false);

        rdServico.setBackground(new java.awt.Color(250, 250, 250));
        // rdServico and rdMaterial are exclusive through GroupOrdem. ok only tests rdServico, so
        // any other state is treated as material.
        GroupOrdem.add(rdServico);
        rdServico.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        rdServico.setText("Serviço");
        rdServico.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        rdMaterial.setBackground(new java.awt.Color(250, 250, 250));
        GroupOrdem.add(rdMaterial);
        rdMaterial.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        rdMaterial.setSelected(true);
        rdMaterial.setText("Material");
        rdMaterial.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        // The text stays in day/month/year form and is only converted by Util.brToJavaDate when ok
        // builds the date condition.
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel3.setText("à");

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N

        jLabel1.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel1.setText("Período:");

        txtGrupo.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        // Leaving the name field runs the name search, which rewrites both the code and the name.
        txtGrupo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtGrupoFocusLost(evt);
            }
        });

        txtCodGrupo.setDecimalFormat("");
        txtCodGrupo.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        txtCodGrupo.setIntegerOnly(true);
        txtCodGrupo.setName("ID_FORNECEDOR"); // NOI18N
        txtCodGrupo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodGrupoFocusLost(evt);
            }
        });
        // Each key release looks up the whole current code, so the name follows the code while it
        // is typed.
        txtCodGrupo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodGrupoKeyReleased(evt);
            }
        });

        txtDestino.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        txtDestino.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtDestinoFocusLost(evt);
            }
        });

        txtCodDestino.setDecimalFormat("");
        txtCodDestino.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        txtCodDestino.setIntegerOnly(true);
        txtCodDestino.setName("ID_FORNECEDOR"); // NOI18N
        txtCodDestino.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodDestinoFocusLost(evt);
            }
        });
        txtCodDestino.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodDestinoKeyReleased(evt);
            }
        });

        jSeparator2.setForeground(new java.awt.Color(183, 206, 228));

        jSeparator4.setForeground(new java.awt.Color(183, 206, 228));

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel2.setText("Categoria:");

        rdGrupo.setBackground(new java.awt.Color(250, 250, 250));
        // rdGrupo and rdDestino start unselected, so until one is clicked ok adds neither a group
        // nor a destination filter. Once one is chosen, clicks can switch between them but cannot
        // clear both.
        buttonGroup.add(rdGrupo);
        rdGrupo.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        rdGrupo.setText("Por Grupo");
        rdGrupo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdGrupo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdGrupoActionPerformed(evt);
            }
        });

        rdDestino.setBackground(new java.awt.Color(250, 250, 250));
        buttonGroup.add(rdDestino);
        rdDestino.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        rdDestino.setText("Por Destino");
        rdDestino.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdDestino.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdDestinoActionPerformed(evt);
            }
        });

        rdSelecao.setBackground(new java.awt.Color(255, 255, 255));
        // rdTodos and rdSelecao share grupoUnidade with rdTodos preselected; ok takes the
        // single-unit branch whenever rdTodos is not selected.
        grupoUnidade.add(rdSelecao);
        rdSelecao.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        rdSelecao.setText("Somente a unidade selecionada:");
        rdSelecao.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdSelecao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdSelecaoActionPerformed(evt);
            }
        });

        rdTodos.setBackground(new java.awt.Color(255, 255, 255));
        grupoUnidade.add(rdTodos);
        rdTodos.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        rdTodos.setSelected(true);
        rdTodos.setText("Todas as unidades:");
        rdTodos.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdTodos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdTodosActionPerformed(evt);
            }
        });

        chkGratuita.setBackground(new java.awt.Color(255, 255, 255));
        chkGratuita.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        // When ticked, ok accepts one more ID_DESPESA prefix than when it is clear.
        chkGratuita.setText("Considerar Distribuição Gratuita");

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator1)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator2)
            .add(jSeparator4)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(rdGrupo)
                            .add(rdDestino)
                            .add(rdTodos)
                            .add(rdSelecao))
                        .add(0, 0, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(comboUnidade, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(txtCodDestino, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 44, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtDestino))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(50, 50, 50)
                                .add(txtGrupo))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(jLabel2)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                        .add(rdMaterial)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                        .add(rdServico))
                                    .add(txtCodGrupo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 44, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(jLabel1)
                                        .add(12, 12, 12)
                                        .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 78, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(12, 12, 12)
                                        .add(jLabel3)
                                        .add(17, 17, 17)
                                        .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 78, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                        .add(chkGratuita, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 202, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                            .add(0, 0, Short.MAX_VALUE)))
                    .addContainerGap())))
        );
        // Rows run top to bottom: unit scope and combo, group code and name, destination code and
        // name, period with the checkbox, then the material or service choice.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdTodos)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rdSelecao)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(comboUnidade, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(rdGrupo)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCodGrupo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtGrupo))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(rdDestino)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCodDestino, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtDestino))
                .add(13, 13, 13)
                .add(jSeparator2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(2, 2, 2)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(chkGratuita))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jSeparator4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rdMaterial)
                    .add(rdServico)
                    .add(jLabel2))
                .add(14, 14, 14))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // pack sizes the dialog from the layouts' preferred sizes, including the 65-pixel title
        // strip and the 50-pixel button bar set above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
        ok(true);
    }//GEN-LAST:event_btnVisualizarActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Runs on every focus loss, even when the text did not change, so the name is resolved again
     * or both fields are cleared.
     */
    private void txtGrupoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtGrupoFocusLost
        buscarEstoqueGrupo(txtGrupo.getText());
    }//GEN-LAST:event_txtGrupoFocusLost

    /**
     * grupo_encontrado reflects the last lookup, whether it came from the key-release handler or
     * the name search. Example: typing 12 with no matching group sets it false, and leaving the
     * field then empties both code and name; a successful name search sets it true, so focusing
     * and leaving the code field keeps its values.
     */
    private void txtCodGrupoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCodGrupoFocusLost
        if (!grupo_encontrado) {
            txtCodGrupo.setText("");
            txtGrupo.setText("");
        }
    }//GEN-LAST:event_txtCodGrupoFocusLost

    /**
     * With non-integer text, such as an empty field after backspacing, only the name is cleared
     * and grupo_encontrado keeps its previous value.
     */
    private void txtCodGrupoKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCodGrupoKeyReleased
        if (Util.isInteger(txtCodGrupo.getText())) {
            txtGrupo.setText(buscarEstoqueGrupo(Integer.parseInt(txtCodGrupo.getText())));
        } else {
            txtGrupo.setText("");
        }
    }//GEN-LAST:event_txtCodGrupoKeyReleased

    private void txtDestinoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtDestinoFocusLost
        buscarDestino(txtDestino.getText());
    }//GEN-LAST:event_txtDestinoFocusLost

    /**
     * Same rule as for the group code, driven by destino_encontrado.
     */
    private void txtCodDestinoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCodDestinoFocusLost
        if (!destino_encontrado) {
            txtCodDestino.setText("");
            txtDestino.setText("");
        }
    }//GEN-LAST:event_txtCodDestinoFocusLost

    /**
     * Mirrors the group code handler: every key release looks up the destination, and non-integer
     * text clears only the name.
     */
    private void txtCodDestinoKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCodDestinoKeyReleased
        if (Util.isInteger(txtCodDestino.getText())) {
            txtDestino.setText(buscarDestino(Integer.parseInt(txtCodDestino.getText())));
        } else {
            txtDestino.setText("");
        }
    }//GEN-LAST:event_txtCodDestinoKeyReleased

    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    /**
     * Clears the destination fields on switching to group filtering, so the form shows only the
     * filter that ok will read; destino_encontrado is left as it was.
     */
    private void rdGrupoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rdGrupoActionPerformed
        if (rdGrupo.isSelected()) {
            txtCodDestino.setText("");
            txtDestino.setText("");
        }
    }//GEN-LAST:event_rdGrupoActionPerformed

    /**
     * Same clearing for the group fields when destination filtering is chosen.
     */
    private void rdDestinoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rdDestinoActionPerformed
        if (rdDestino.isSelected()) {
            txtCodGrupo.setText("");
            txtGrupo.setText("");
        }
    }//GEN-LAST:event_rdDestinoActionPerformed

    /**
     * Disabling the combo does not clear its selection; ok decides by rdTodos alone and ignores
     * any unit still shown.
     */
    private void rdTodosActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rdTodosActionPerformed
        if (rdTodos.isSelected()) {
            comboUnidade.setEnabled(false);
        }
    }//GEN-LAST:event_rdTodosActionPerformed

    private void rdSelecaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rdSelecaoActionPerformed
        // Enabling only allows a choice. After the constructor's reset the selection stays null
        // until the user picks a unit.
        if (rdSelecao.isSelected()) {
            comboUnidade.setEnabled(true);
        }
    }//GEN-LAST:event_rdSelecaoActionPerformed

    /**
     * Limits units to TIPO_UNIDADE 'E' of the current exercise, ordered by id. Each item shows the
     * id formatted with the ##.##.## mask, a dash and the name, and also keeps the raw id; ok
     * reads the item back through getId and getValor.
     */
    private void preencherUnidade() {
        String sql = "SELECT ID_UNIDADE, NOME FROM CONTABIL_UNIDADE WHERE TIPO_UNIDADE = 'E' AND ID_EXERCICIO = " + Global.exercicio + " ORDER BY ID_UNIDADE";
        ResultSet qry = acesso.getQuery(sql);
        try {
            while (qry.next()) {
                comboUnidade.addItem(
                        new CampoValor(Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2), qry.getString(1)));
            }
        } catch (Exception e) {
            // On a query or read failure the message goes to standard output, and the combo keeps
            // whatever items were added before the error, possibly none.
            System.out.println("Falha ao obter Unidades. " + e);
        }
    }

    /**
     * Every condition starts with a newline and AND, so the pieces can be appended in any order
     * and the result added after an existing WHERE clause. The fragment names aliases M, R, CI, C
     * and D, so it only fits a query that defines them.
     */
    private void ok(boolean visualizar) {
        // Starts empty because the group or destination step may add nothing; the category, date
        // and expense conditions are always appended after it.
        String and = "";
        if (rdGrupo.isSelected()) {
            // A code of 12 gives AND M.ID_GRUPO = 12. An empty or non-numeric code becomes NULL
            // through valorInteiro, and a comparison with = NULL is never true in SQL, so the
            // report then selects no rows.
            and = "\nAND M.ID_GRUPO = " + valorInteiro(txtCodGrupo.getText());
        } else if (rdDestino.isSelected()) {
            and = "\nAND R.ID_DESTINO = " + valorInteiro(txtCodDestino.getText());
        }
        // Service mode keeps only items with no material id, and material mode only items with one.
        if (rdServico.isSelected()) {
            and += "\nAND CI.ID_MATERIAL IS NULL ";
        } else {
            and += "\nAND CI.ID_MATERIAL IS NOT NULL ";
        }
        and += "\nAND C.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText()));
        // The four prefixes in the else branch are always accepted; ticking the box adds 339032%
        // as a fifth.
        if (chkGratuita.isSelected()) {
            and += "\nAND (D.ID_DESPESA LIKE '339030%' OR D.ID_DESPESA LIKE '339036%'  OR D.ID_DESPESA LIKE '339039%' OR D.ID_DESPESA LIKE '339032%' OR D.ID_DESPESA LIKE '449052%')";
        } else {
            and += "\nAND (D.ID_DESPESA LIKE '339030%' OR D.ID_DESPESA LIKE '339036%'  OR D.ID_DESPESA LIKE '339039%' OR D.ID_DESPESA LIKE '449052%' )";
        }
        // Built from the raw field text, so the default range gives "01/01/E A 31/12/E" for
        // exercise year E.
        String periodo = txtData1.getText() + " A " + txtData2.getText();
        if (rdTodos.isSelected()) {

            // With all units selected, both unit arguments are null.
            RptMateriaisOF rpt = new RptMateriaisOF(acesso, visualizar, this, null, null, and, periodo);
            rpt.exibirRelatorio();
        } else {
            // This branch expects a unit to be chosen in the combo. The constructor clears the
            // selection to index -1, so pressing print or preview with "Somente a unidade
            // selecionada" checked and nothing picked asks for a unit and keeps the dialog open.
            if (comboUnidade.getSelectedItem() == null) {
                Util.mensagemAlerta("Selecione uma unidade!");
                return;
            }
            // The unit's id and value come from the CampoValor that preencherUnidade stored in the
            // combo.
            RptMateriaisOF rpt = new RptMateriaisOF(acesso, visualizar, this, ((CampoValor) comboUnidade.getSelectedItem()).getId(),
                    ((CampoValor) comboUnidade.getSelectedItem()).getValor(), and, periodo);
            rpt.exibirRelatorio();
        }
        // Reached after either report branch, so the dialog closes once the report call returns;
        // only the missing-unit alert keeps it open.
        fechar();
    }
    /**
     * Returns the integer rewritten by String.valueOf, so "007" becomes "7", or the SQL keyword
     * NULL when Util.isInteger rejects the text. Either way only a number or NULL is placed in the
     * condition.
     */
    private String valorInteiro(String texto) {
        return Util.isInteger(texto) ? String.valueOf(Integer.parseInt(texto)) : "NULL";
    }
    /**
     * Set by both group lookups and read by txtCodGrupoFocusLost, which clears unmatched input
     * while it is false. It starts false, so leaving the code field before any lookup clears both
     * fields.
     */
    private boolean grupo_encontrado = false;
    /**
     * Same role for the destination pair, set by the two buscarDestino methods and read by
     * txtCodDestinoFocusLost.
     */
    private boolean destino_encontrado = false;

    /**
     * Looks up a group name by code within stock Global.id_estoque. A null answer becomes an empty
     * string, so callers can pass the result straight to setText.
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
     * Name search through Funcao.buscarEstoqueGrupo, which yields a code and name pair or null. A
     * pair rewrites both fields and sets the flag true; null empties both and sets it false.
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
     * Same contract as the group code lookup, except that Funcao.buscarNomeDestino is called
     * without a stock id.
     */
    private String buscarDestino(int id_real) {
        String saida = Funcao.buscarNomeDestino(acesso, id_real);
        if (saida != null) {
            destino_encontrado = true;
            return saida;
        } else {
            destino_encontrado = false;
            return "";
        }
    }

    /**
     * Destination name search: fills or empties txtCodDestino and txtDestino and sets
     * destino_encontrado, like the group version; unlike the destination code lookup, it passes
     * Global.id_estoque.
     */
    private void buscarDestino(String nome) {
        String[] grupo = Funcao.buscarDestino(acesso, nome, "Grupos similares", Global.id_estoque);
        if (grupo != null) {
            destino_encontrado = true;
            txtCodDestino.setText(grupo[0]);
            txtDestino.setText(grupo[1]);
        } else {
            destino_encontrado = false;
            txtCodDestino.setText("");
            txtDestino.setText("");
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup GroupOrdem;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JButton btnVisualizar;
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JCheckBox chkAnuladas;
    private javax.swing.JCheckBox chkAnuladas1;
    private javax.swing.JCheckBox chkAnuladas2;
    private javax.swing.JCheckBox chkGratuita;
    /**
     * Holds the CampoValor items from preencherUnidade; ok casts the selected item back to
     * CampoValor.
     */
    private javax.swing.JComboBox comboUnidade;
    private javax.swing.ButtonGroup grupoUnidade;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JRadioButton rdDestino;
    private javax.swing.JRadioButton rdGrupo;
    private javax.swing.JRadioButton rdMaterial;
    private javax.swing.JRadioButton rdSelecao;
    private javax.swing.JRadioButton rdServico;
    private javax.swing.JRadioButton rdTodos;
    private componente.EddyNumericField txtCodDestino;
    private componente.EddyNumericField txtCodGrupo;
    /**
     * Start of the period, kept as masked text and read by ok for both the SQL range and the
     * period label.
     */
    private componente.EddyFormattedTextField txtData1;
    private componente.EddyFormattedTextField txtData2;
    private javax.swing.JTextField txtDestino;
    private javax.swing.JTextField txtGrupo;
    // End of variables declaration//GEN-END:variables
}
