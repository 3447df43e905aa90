/*
 * Swing panel that lists the current month's blocked, non-excluded RCMS of the active organ and
 * exercise, lets the user tick or untick the first column to write BLOQUEADO back, and can print
 * the selected RCMS. The constructor builds the widgets, then the six-column model, then loads the
 * rows. Each load rebuilds chaveValorItem in model row order, so a selected row index maps to the
 * {id, exercise, quoted organ} key that the update and print paths use. Committing a checkbox edit
 * runs salvarAutorizacao through a listener on the table's Boolean editor, and closing detaches
 * the panel before running the callback.
 */
package compra.rcms;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;
import componente.HotkeyPanel;
import componente.Util;

import compra.Global;

import comum.Funcao;
import comum.rcms.DlgEmissaoRCMS;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * The grid SQL strings are instance fields built when the panel is created, so later changes to
 * Global exercise, organ or competence month are only seen by a new panel, not by Atualizar.
 */
public class DesbloqueioRCMS extends HotkeyPanel {

    /**
     * Run by fechar after the panel leaves its parent; it may be null, in which case closing only
     * detaches the panel.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override

    protected void eventoF12() {
        // The F12 hotkey and the "12 - Fechar" button both end here.
        fechar();
    }

    /**
     * When reached from fechar, the parent was already removed, so getParent() is null and only
     * the hide step runs.
     */
    private void dispose() {
        this.setVisible(false);
        if (getParent() != null) {
            getParent().remove(this);
        }
    }

    private void fechar() {
        // The panel must be inside a container when closed, because getParent() is used here
        // without a null check; removing it before the callback means the callback sees the
        // container without this panel.
        getParent().remove(this);
        if (callback != null) {
            callback.acao();
        }
        dispose();
    }

    /**
     * Stores the value in idSiops only when a row comes back; with no row it returns whatever
     * idSiops already held, 0 on a new instance.
     */
    private int pegarIdSiops() {
        String sql = "select id_siops from RCMS where id_rcms = " + Global.Orgao.id;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            idSiops = qry.getInt("id_siops");
        }
        return idSiops;
    }

    private void exibirRCMS() {
        String sql = "SELECT USAR_FICHA_DESPESA FROM RCMS_PARAMETRO WHERE ID_EXERCICIO = " + Global.exercicio
                + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        EddyDataSource.Query qry = acesso.newQuery(sql);
        boolean usarFicha;
        if (qry.next()) {
            // Only an exact "S" enables the expense sheet; any other stored value disables it,
            // while a missing parameter row falls back to true.
            usarFicha = qry.getString(1).equals("S");
        } else {
            usarFicha = true;
        }
        // With no row selected, the emission dialog opens for RCMS number 1.
        int id_rcms = 1;
        if (tblPrincipal.getSelectedRow() != -1) {
            // The view's selected index is used directly as a position in chaveValorItem, which
            // holds while the table is neither sorted nor filtered.
            String[] c = (String[]) (String[]) chaveValorItem.get(tblPrincipal.getSelectedRow());
            id_rcms = Util.extrairInteiro(c[0]);
        }
        DlgEmissaoRCMS dlg = new DlgEmissaoRCMS(acesso, id_rcms, Global.Usuario.nome, Global.exercicio, Global.Orgao.id, Global.rcms_assinatura, Global.cargo_rcms, usarFicha, Global.Usuario.login, Global.administrador, Global.id_unidade, Global.rodape, Global.itemOrdenarNome, Global.mensagem_rel_rcms, Global.prazoPgto);
        dlg.setVisible(true);
    }

    /**
     * Answers whether the RCMS total still fits the ficha's available budget and, where the ficha
     * controls it, its monthly quota or forecast; chave is {id, exercise, quoted organ} as built
     * in preencherTabela.
     */
    private boolean comSaldoRecuperar(String[] chave) {

        String sql = "SELECT SUM(I.VALOR), R.ID_FICHA, R.DATA FROM RCMS R" + "\n"
                + "LEFT JOIN RCMS_FORNECE_ITEM I ON I.ID_RCMS = R.ID_RCMS AND I.ID_EXERCICIO = R.ID_EXERCICIO AND I.ID_ORGAO = R.ID_ORGAO" + "\n"
                + "WHERE R.ID_RCMS = " + chave[0] + " AND R.ID_EXERCICIO = " + chave[1] + " AND R.ID_ORGAO = " + chave[2]
                + " GROUP BY R.ID_FICHA, R.DATA, R.ID_SUBELEMENTO";

        // Grouping on ficha, date and subelement of a single RCMS key yields one row: the item
        // total, the ficha and the date.
        Object[] l = (Object[]) (Object[]) acesso.getMatrizPura(sql).get(0);
        // An RCMS with no ficha has nothing to check against, so it is accepted.
        if (l[1] == null) {
            return true;
        }

        double vl_excluida = Util.extrairDouble(l[0]);
        int id_ficha = Util.extrairInteiro(l[1]);
        int mes = Util.getMes(Util.parseSqlToBrDate(Util.extrairStr(l[2])), acesso.getSgbd());
        String data = Util.parseSqlToBrDate(l[2]);

        double[] orcada = Funcao.getOrcadaDespesaRcms(acesso, Global.Orgao.id, Global.exercicio, id_ficha, data, null);
        double[] cota;
        if (Global.cotaMensal) {
            cota = Funcao.getCotaRcms(acesso.getEddyConexao(), Global.Orgao.id, Global.exercicio, id_ficha, mes, Global.cotaAnual, null, acesso.getSgbd());
        } else {
            cota = Funcao.getPrevisaoDespesaRcms(acesso, Global.Orgao.id, Global.exercicio, id_ficha, mes, null);
        }

        // Available balance is the first array entry minus the second; for example orcada {1000,
        // 800} leaves 200, and an RCMS total of 250 gives 200 - 250 = -50, so the method returns
        // false.
        double vl_orcada_disponivel = orcada[0] - orcada[1];
        double vl_cota_disponivel = cota[0] - cota[1];

        if (vl_orcada_disponivel - vl_excluida < 0.0D) {
            return false;
        }
        // The quota test is skipped entirely for fichas that do not control quota, so only the
        // budget test can reject those.
        if ((Funcao.isFichaControlaCota(acesso, id_ficha, Global.Orgao.id, Global.exercicio)) && (vl_cota_disponivel - vl_excluida < 0.0D)) {
            return false;
        }
        return true;
    }

    protected void recuperar() {
    }

    public DesbloqueioRCMS(Callback callback_, Acesso acesso) {
        // initComponents must run first because iniciarTabela configures tblPrincipal, and acesso
        // must be set before preencherTabela runs its query.
        initComponents();

        this.acesso = acesso;
        this.callback = callback_;
        iniciarTabela();
        preencherTabela();

    }

    private void iniciarTabela() {

        //Criando modelo e adicionando as colunas
        eddyModel = new EddyTableModel();
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Bloqueado");
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("RCMS");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(java.sql.Types.INTEGER);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(java.sql.Types.DATE);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Requerente");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(java.sql.Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Prazo");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(java.sql.Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Valor");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(java.sql.Types.VARCHAR);
        eddyModel.addColumn(c);

        tblPrincipal.setModel(eddyModel);
        // One width per column in model order; adding a column requires adding an entry here, or
        // the loop reads past the array.
        int[] tamanhoColunas = new int[]{60, 80, 90, 170, 170, 170};

        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {

            // Column 0 holds Boolean values and is drawn as a checkbox; the rest use the shared
            // Eddy renderer with the alignment set on each Column.
            if (i <= 0) {
                tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(tblPrincipal.getDefaultRenderer(Boolean.class));
            } else {
                tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            }

            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        // The editor is kept in a field so instalarListeners can attach to the same instance the
        // table uses for column 0.
        tblPrincipal.getColumnModel().getColumn(0).setCellEditor(editor = tblPrincipal.getDefaultEditor(Boolean.class));

        // instalarListeners dereferences editor, so it can only run after the assignment above.
        instalarListeners();
    }

    private void instalarListeners() {
        // Each committed checkbox edit is written to the database at once; a cancelled edit leaves
        // the database untouched.
        editor.addCellEditorListener(new CellEditorListener() {

            @Override
            public void editingStopped(ChangeEvent e) {
                salvarAutorizacao();
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
            }

        });
    }

    private String[] getChaveSelecao() {
        // Returns null when nothing is selected; otherwise the {id, exercise, quoted organ} triple
        // for that row.
        if (tblPrincipal.getSelectedRow() == -1) {
            return null;
        }
        return (String[]) (String[]) chaveValorItem.get(tblPrincipal.getSelectedRow());
    }

    private void salvarAutorizacao() {
        Boolean bloqueado = (Boolean) tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 0);
        // A row whose cell reads true is forced back to false with a warning, and nothing is
        // written to the database for that edit.
        if ((bloqueado != null) && (bloqueado.booleanValue())) {
            tblPrincipal.setValueAt(Boolean.valueOf(false), tblPrincipal.getSelectedRow(), 0);
            Util.mensagemAlerta("A RCMS está bloqueada para análise! É necessário desbloqueá-la antes de prosseguir.");
            return;
        }

        // The editor's Boolean becomes the quoted SQL literal used directly in the UPDATE below.
        String bloqueada = ((Boolean) editor.getCellEditorValue()).booleanValue() ? "'S'" : "'N'";
        String[] chave = getChaveSelecao();
        String dateauto = null;

        // Both 'S' and 'N' satisfy this test, so every saved change stamps DATA_AUTORIZACAO with
        // today's date.
        if ((bloqueada.equals("'S'")) || (bloqueada.equals("'N'"))) {
            dateauto = Util.hoje();
        }

        // The dispensation process id comes from the organ/exercise parameters and is written into
        // ID_PROCESSO on every save.
        String sql = "select ID_PROCESSO_DISP from RCMS_PARAMETRO where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + Global.exercicio;
        String id_processo = acesso.getPrimeiroValorStr(acesso.getEddyConexao(), sql);
        // chave[2] was already quoted by Util.quotarStr in preencherTabela, so it is concatenated
        // as-is, while the id and exercise are numeric.
        String sql2 = "UPDATE RCMS SET BLOQUEADO = " + bloqueada + ", ID_PROCESSO = " + Util.quotarStr(id_processo) + ", DATA_AUTORIZACAO = " + Util.parseSqlDate(dateauto, acesso.getSgbd()) + " WHERE ID_RCMS = " + chave[0] + " AND ID_EXERCICIO = " + chave[1] + " AND ID_ORGAO = " + chave[2];

        // On failure the driver's last message is shown; the table is not reloaded here, so the
        // grid is not refreshed from the database.
        if (!acesso.executarSQL(sql2)) {
            Util.erro("Falha ao salvar autorização.", acesso.getUltimaMensagem());
        }

    }

    // Indica se o total das RCMS de dispensa do subelemento atinge o limite de dispensa
        public boolean colorirDispensaPorValor(String idRcms, String dataRcms, String subelemento) {

        // Only the eight listed element prefixes are checked; other subelements return false
        // without a query. subelemento must be non-null and, when its prefix matches, at least
        // eight characters long, or substring throws.
        if (subs.contains(subelemento.substring(0, 6))) {
            // Sums winning item values of RCMS in the same first-eight-character expense group
            // (for example "33903001" matches ids like "33903001 ..."), dated up to dataRcms, in
            // modalities 5, 6 or 9, tied to the dispensation process or to no process; the given
            // RCMS counts even when excluded.
            String sql = ""
                    + "select (select SUM(RFI.VALOR) from RCMS R\n"
                    + "left join RCMS_FORNECE_ITEM RFI on RFI.ID_RCMS = R.ID_RCMS and RFI.ID_EXERCICIO = R.ID_EXERCICIO and RFI.ID_ORGAO = R.ID_ORGAO\n"
                    + "left join contabil_despesa d on d.id_regdespesa = r.id_subelemento \n"
                    + "where RFI.VENCEDOR = 'S' and d.ID_DESPESA like ('" + subelemento.substring(0, 8) + " %') and R.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " and (R.EXCLUIDA = 'N' or R.ID_RCMS = " + idRcms + " )\n"
                    + "and R.DATA <= '" + Util.parseBrStrToSqlDate(dataRcms) + "'"
                    + " and R.ID_MODALIDADE in (5, 6, 9)"
                    + " and (R.ID_PROCESSO = (select top 1 ID_PROCESSO_DISP \n"
                    + "from RCMS_PARAMETRO where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " \n"
                    + "and ID_EXERCICIO = " + Global.exercicio + ") or R.ID_PROCESSO is null or ltrim(rtrim(R.ID_PROCESSO)) = '')"
                    + ") as VL_RCMS_ABERTO, "
                    + "(select top 1 LIMITE_DISPENSA \n"
                    + "from RCMS_PARAMETRO where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "and ID_EXERCICIO = " + Global.exercicio + ") as LIMITE_DISPENSA ";

            Vector<Object[]> v = acesso.getVector(sql);

            double vl_rcms = Util.extrairDouble(v.get(0)[0]);
            double vl_limite_dispensa = Util.extrairDouble(v.get(0)[1]);

            // Reaching the limit counts as exceeding it: a total of 8000 against a limit of 8000
            // returns true.
            if (vl_rcms >= vl_limite_dispensa) {
                return true;
            }
            return false;

        }
        return false;
    }
    

    private void preencherTabela() {
        eddyModel.clearRows(false);

        String sql = "";
        // With liberaRcmsSemCotacao set, RCMS without any supplier item are listed too; otherwise
        // at least one item is required. Both add the blocked and non-excluded filter and the same
        // ordering.
        if (Global.liberaRcmsSemCotacao) {
            sql = grid_sql2 + this.sqlExtra
                    + " ORDER BY BLOQUEADO, DATA, ID_RCMS";
        } else {
            sql = grid_sql + this.sqlExtra + " ORDER BY BLOQUEADO, DATA, ID_RCMS";

        }
        System.out.println(sql);

        // The key list is rebuilt on every load so its positions stay aligned with the freshly
        // added model rows.
        this.chaveValorItem = new Vector();
        Vector<Object[]> v = this.acesso.getVector(sql);
     
        eddyModel.clearRows();
        chaveValorItem.clear();

        for (Object[] o : v) {
            EddyTableModel.Row r = eddyModel.addRow();
            // Only an exact "S" in BLOQUEADO shows as ticked.
            r.setCellData(0, Boolean.valueOf(Util.extrairStr(o[0]).equals("S")));
            r.setCellData(1, Integer.valueOf(Util.extrairInteiro(o[1])));
            // Each key is {id as text, exercise, organ already wrapped in quotes}, matching how
            // comSaldoRecuperar and salvarAutorizacao splice it into SQL.
            chaveValorItem.add(new String[]{Util.extrairStr(o[1]), String.valueOf(Global.exercicio), Util.quotarStr(Global.Orgao.id)});
            r.setCellData(2, Util.parseSqlToBrDate(Util.extrairDate(o[2], acesso.getSgbd())));
            r.setCellData(3, Util.extrairStr(o[3]));
            r.setCellData(4, Util.extrairStr(o[4]));
            r.setCellData(5, Util.extrairStr(o[5]));

            // Rows that Funcao.rcmsExcluida reports as excluded are greyed out and keep a
            // read-only checkbox; every other row gets an editable checkbox.
            if (Funcao.rcmsExcluida(acesso, Util.extrairInteiro(o[1]), Global.Orgao.id, Global.exercicio)) {
                r.setRowForeground(Color.LIGHT_GRAY);
            } else {
                r.getCell(0).setEditable(true);
            }
            if ("true".equals(r.getCell(0).getData().toString())) {
            }
            

        }

    }

    /**
     * Designer-built layout: the Atualizar, Imprimir and Fechar buttons are in the south strip and
     * the RCMS table is inside a single tab in the centre.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnOK = new JButton();
        jSeparator3 = new JSeparator();
        btnAtualizar = new JButton();
        btnImprimir = new JButton();
        pnlCorpo = new JPanel();
        tpdRequisicao = new JTabbedPane();
        jScrollPane1 = new JScrollPane();
        tblPrincipal = new JTable();

        setLayout(new BorderLayout());

        jPanel2.setBackground(new Color(255, 255, 255));
        jPanel2.setPreferredSize(new Dimension(100, 40));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(255, 255, 255));
        jPanel4.setOpaque(false);

        btnOK.setBackground(new Color(204, 204, 204));
        btnOK.setFont(new Font("Dialog", 0, 12)); // NOI18N
        btnOK.setMnemonic('F');
        btnOK.setText("12 - Fechar");
        btnOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOKActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnAtualizar.setBackground(new Color(204, 204, 204));
        btnAtualizar.setFont(new Font("Dialog", 0, 12)); // NOI18N
        btnAtualizar.setMnemonic('R');
        btnAtualizar.setText("Atualizar");
        btnAtualizar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAtualizarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new Color(204, 204, 204));
        btnImprimir.setFont(new Font("Dialog", 0, 12)); // NOI18N
        btnImprimir.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_16.png"))); // NOI18N
        btnImprimir.setMnemonic('R');
        btnImprimir.setText("Imprimir");
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jSeparator3)
                .add(jPanel4Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(btnAtualizar)
                        .add(289, 289, 289)
                        .add(btnImprimir)
                        .addPreferredGap(LayoutStyle.RELATED, 293, Short.MAX_VALUE)
                        .add(btnOK)
                        .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel4Layout.createSequentialGroup()
                        .add(jSeparator3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(btnAtualizar, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                                .add(btnOK, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(btnImprimir)))
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(250, 250, 250));

        tpdRequisicao.setBackground(new Color(255, 255, 255));
        tpdRequisicao.setFont(new Font("Dialog", 0, 11)); // NOI18N

        jScrollPane1.setBackground(new Color(255, 255, 255));
        jScrollPane1.setBorder(null);
        jScrollPane1.setFont(new Font("Dialog", 0, 11)); // NOI18N
        // Showing the scroll pane reloads the grid from the database.
        jScrollPane1.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                jScrollPane1ComponentShown(evt);
            }
        });

        tblPrincipal.setFont(new Font("Dialog", 0, 11)); // NOI18N
        // Placeholder model, replaced by the Eddy model in iniciarTabela right after construction.
        tblPrincipal.setModel(new DefaultTableModel(
                new Object[][]{
                        {},
                        {},
                        {},
                        {}
                },
                new String[]{

                }));
        // When the table is shown with no selection, the tab is reset to the first one and the
        // user is asked to pick an RCMS.
        tblPrincipal.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                tblPrincipalComponentShown(evt);
            }
        });
        jScrollPane1.setViewportView(tblPrincipal);

        tpdRequisicao.addTab("RCMS", new ImageIcon(getClass().getResource("/img/rcms_16.png")), jScrollPane1); // NOI18N

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(tpdRequisicao, GroupLayout.DEFAULT_SIZE, 855, Short.MAX_VALUE)
                        .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(2, pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(tpdRequisicao, GroupLayout.DEFAULT_SIZE, 416, Short.MAX_VALUE)
                        .addContainerGap())
        );

        add(pnlCorpo, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        // Prints the selected RCMS, or RCMS 1 when none is selected.
        this.exibirRCMS();
    }//GEN-LAST:event_btnImprimirActionPerformed

    private void btnAtualizarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnAtualizarActionPerformed
        // Reloads the grid using the SQL built when the panel was created.
        this.preencherTabela();
    }//GEN-LAST:event_btnAtualizarActionPerformed

    private void btnOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOKActionPerformed
        eventoF12();
    }//GEN-LAST:event_btnOKActionPerformed

    private void jScrollPane1ComponentShown(ComponentEvent evt) {//GEN-FIRST:event_jScrollPane1ComponentShown
        this.preencherTabela();
    }//GEN-LAST:event_jScrollPane1ComponentShown

    private void tblPrincipalComponentShown(ComponentEvent evt) {//GEN-FIRST:event_tblPrincipalComponentShown
        if (this.tblPrincipal.getSelectedRow() == -1) {
            this.tpdRequisicao.setSelectedIndex(0);
            JOptionPane.showMessageDialog(this, "Selecione uma RCMS!", "Informação", JOptionPane.INFORMATION_MESSAGE);
        } else {
            getChaveSelecao();
        }
    }//GEN-LAST:event_tblPrincipalComponentShown

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnAtualizar;
    private JButton btnImprimir;
    private JButton btnOK;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator3;
    private JPanel pnlCorpo;
    private JTable tblPrincipal;
    private JTabbedPane tpdRequisicao;
    // End of variables declaration//GEN-END:variables
    private Integer id_rcms = null;

    public int getId_rcms() {
        // -1 signals that no id has been set.
        return id_rcms == null ? -1 : id_rcms.intValue();
    }

    public void setId_rcms(Integer id_rcms) {
        this.id_rcms = id_rcms;
    }
    private Acesso acesso;
    private int idSiops;
    private EddyTableModel eddyModel;
    /**
     * Lists current-month, not written-off, non-tender RCMS that have at least one supplier item;
     * the "--" comment ends at its newline, so the closing parenthesis of the count still applies
     * and all items are counted, winners or not.
     */
    private String grid_sql = "SELECT R.BLOQUEADO, R.ID_RCMS, R.DATA, R.REQUERENTE, R.PRAZO, " + sql_valor + ", R.ID_EXERCICIO, R.ID_ORGAO, d.id_despesa FROM RCMS R  left join contabil_despesa d on d.id_regdespesa = r.id_subelemento \n"
            + "WHERE R.ID_EXERCICIO = " + Global.exercicio + " AND R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND R.BAIXA = 'N' AND EXTRACT(MONTH FROM R.DATA) = " + Global.Competencia.mes
            + " AND (SELECT COUNT(*) FROM RCMS_FORNECE_ITEM FI WHERE FI.ID_RCMS = R.ID_RCMS AND FI.ID_ORGAO = R.ID_ORGAO AND FI.ID_EXERCICIO = R.ID_EXERCICIO --AND FI.VENCEDOR = 'S'\n) > 0 AND (R.RCMS_LICITACAO = 'N' OR R.RCMS_LICITACAO IS NULL)";

    
    /**
     * Same listing as grid_sql but without the supplier item requirement.
     */
    private String grid_sql2 = "SELECT R.BLOQUEADO, R.ID_RCMS, R.DATA, R.REQUERENTE, R.PRAZO, " + sql_valor + ", R.ID_EXERCICIO, R.ID_ORGAO, d.id_despesa FROM RCMS R  \n"
            + "left join contabil_despesa d on d.id_regdespesa = r.id_subelemento \n"
            + " WHERE R.ID_EXERCICIO = " + Global.exercicio + " AND R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND R.BAIXA = 'N' AND EXTRACT(MONTH FROM R.DATA) = " + Global.Competencia.mes
            + " AND (R.RCMS_LICITACAO = 'N' OR R.RCMS_LICITACAO IS NULL)";

    

    /**
     * One String[] key per model row, in the same order as the rows; replaced with a new list on
     * each load.
     */
    private List chaveValorItem = new ArrayList();
    /**
     * Static, so it is set before the instance SQL fields that embed it; it yields the sum of
     * winning item values, or NULL when an RCMS has no winner.
     */
    private static String sql_valor = "(SELECT CAST(SUM(RFI.VALOR) AS NUMERIC) FROM RCMS_FORNECE_ITEM RFI\n"
            + "WHERE RFI.ID_RCMS = R.ID_RCMS AND RFI.ID_ORGAO = R.ID_ORGAO AND RFI.ID_EXERCICIO = R.ID_EXERCICIO AND RFI.VENCEDOR = 'S')";

    private TableCellEditor editor;
    /**
     * Appended to both grid queries, so only blocked and non-excluded RCMS are listed.
     */
    private String sqlExtra = " AND BLOQUEADO = 'S' AND EXCLUIDA = 'N'";
    /**
     * Six-character expense element prefixes for which colorirDispensaPorValor runs its limit
     * check.
     */
    private HashSet<String> subs = new HashSet<>(Arrays.asList("339030", "339130", "339032", "339036", "339039", "339139", "449052", "449152"));

}
