/*
 * Shows, in a Swing panel, the requisitions (RCMS) of the current exercise, órgão and competence
 * month that have BAIXA = 'N'. The user can authorize them with the checkbox in column 0, exclude
 * or recover them, print one, open one read-only in the second tab, and stamp the ticked ones with
 * a batch number. preencherTabela builds the grid from one of two base queries plus the
 * replaceable sqlExtra condition, filling eddyModel and, in the same order, chaveValorItem, whose
 * entry i holds the key of table row i. Each action reads the selected row, takes its key from
 * chaveValorItem and splices it into SQL run through acesso. Ending an edit of column 0 calls
 * salvarAutorizacao through the listener on the shared editor.
 */
package compra.rcms;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.EddyDataSource;
import componente.HotkeyPanel;
import componente.Util;

import compra.DlgFiltroBuscaAutorizarRCMS;
import compra.Global;

import comum.Funcao;
import comum.rcms.DlgEmissaoRCMS;
import comum.rcms.DlgMotivoExclusao;
import comum.rcms.RCMSCad;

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
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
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
 * Panel shown inside a parent container; F12 or the Fechar button removes it from that parent and
 * then notifies the caller's callback.
 */
public class AutorizarRCMS extends HotkeyPanel {

    /**
     * Database access used by every query, update and dialog opened from this panel.
     */
    private Acesso acesso;
    /**
     * Holds the last id_siops read by pegarIdSiops; when that query finds no row, the value from
     * an earlier call (initially 0) is returned again.
     */
    private int idSiops;
    /**
     * Model behind tblPrincipal; its row i describes the same requisition as chaveValorItem entry
     * i, so rows must be added and cleared together with that list.
     */
    private EddyTableModel eddyModel;
    /**
     * Base query used when Global.liberaRcmsSemCotacao is false. It keeps only requisitions with
     * at least one supplier item of value above zero. The "--" comment is closed by the "\n", so
     * the closing parenthesis on the next line still counts. The globals are read when the panel
     * is created, so later changes of exercise, órgão or month need a new panel. It ends without
     * ORDER BY, so that sqlExtra, starting with " AND", can be appended.
     */
    private String grid_sql = "SELECT R.AUTORIZADO, R.BLOQUEADO, R.ID_RCMS, R.DATA, R.REQUERENTE, R.PRAZO, R.JUSTIFICATIVA_ADM, R.ID_EXERCICIO, R.ID_ORGAO, d.id_despesa "
            + "FROM RCMS R  left join contabil_despesa d on d.id_regdespesa = r.id_subelemento \n"
            + "WHERE R.ID_EXERCICIO = " + Global.exercicio + " AND R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND R.BAIXA = 'N' AND "
            + "EXTRACT(MONTH FROM R.DATA) = " + Global.Competencia.mes + " "
            + "AND (SELECT COUNT(*) "
            + "FROM RCMS_FORNECE_ITEM FI WHERE "
            + "FI.ID_RCMS = R.ID_RCMS "
            + "AND FI.ID_ORGAO = R.ID_ORGAO AND FI.ID_EXERCICIO = R.ID_EXERCICIO "
            + " AND FI.VALOR > 0 --AND FI.VENCEDOR = 'S'\n"
            + ") > 0 AND (R.AUTORIZADO_COMPRA = 'S' OR R.AUTORIZADO_COMPRA IS NULL) " ;
    
    /**
     * Same columns and filters as grid_sql but without the supplier-item count, so requisitions
     * with no priced item are listed too; chosen when Global.liberaRcmsSemCotacao is true.
     */
    private String grid_sql2 = "SELECT R.AUTORIZADO, R.BLOQUEADO, R.ID_RCMS, R.DATA, R.REQUERENTE, R.PRAZO, R.JUSTIFICATIVA_ADM, R.ID_EXERCICIO, R.ID_ORGAO, d.id_despesa "
            + "FROM RCMS R  \n"
            + "left join contabil_despesa d on d.id_regdespesa = r.id_subelemento \n"
            + " WHERE R.ID_EXERCICIO = " + Global.exercicio + " AND R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND R.BAIXA = 'N' AND "
            + "EXTRACT(MONTH FROM R.DATA) = " + Global.Competencia.mes + " "
            + "AND (R.AUTORIZADO_COMPRA = 'S' OR R.AUTORIZADO_COMPRA IS NULL) " ;

    /**
     * One String[] per grid row: {id_rcms, exercise, órgão already wrapped by Util.quotarStr}. The
     * third element can therefore be concatenated into SQL as is, while the first two are bare
     * numbers.
     */
    private List chaveValorItem = new ArrayList();
    /**
     * The Boolean editor of column 0, kept so instalarListeners can attach to it and
     * salvarAutorizacao can read the value just committed.
     */
    private TableCellEditor editor;
    /**
     * Condition appended to the base query. By default it lists only requisitions not yet
     * authorized, not excluded and finalized; the filter dialog replaces it entirely, default
     * included.
     */
    private String sqlExtra = " AND AUTORIZADO = 'N' AND EXCLUIDA = 'N' AND FINALIZADA = 'S'";
    /**
     * Called by fechar after the panel is removed; may be null, in which case nothing is notified.
     */
    private Callback callback;
    /**
     * Six-character prefixes of subelemento codes for which colorirDispensaPorValor compares the
     * accumulated value with the dispensation limit; any other prefix returns false without
     * querying.
     */
    private HashSet<String> subs = new HashSet<>(Arrays.asList("339030", "339130", "339032", "339036", "339039", "339139", "449052", "449152"));

    /**
     * The order matters: initComponents creates tblPrincipal, iniciarTabela installs eddyModel and
     * the editor on it, and only then can preencherTabela add rows.
     */
    public AutorizarRCMS(Callback callback, Acesso acesso) {
        initComponents();
        this.acesso = acesso;
        this.callback = callback;
        iniciarTabela();
        preencherTabela();
    }

    /**
     * Closing is shared by the F12 hotkey and the Fechar button, which calls this method.
     */
    @Override
    protected void eventoF12() {
        fechar();
    }

    /**
     * Needs a selected row, because chave is used without a null check. Its only caller,
     * pnlItemComponentShown, checks the selection before calling.
     */
    private int pegarIdSiops() {
        String[] chave = getChaveSelecao();
        String sql = "select id_siops from RCMS where id_rcms = " + chave[0] + " and id_exercicio = " + chave[1] + " and id_orgao = " + chave[2];
        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (qry.next()) {
            idSiops = qry.getInt("id_siops");
        }

        return idSiops;
    }

    /**
     * Reads USAR_FICHA_DESPESA for the current exercise and órgão. If no parameter row exists, the
     * ficha is used (true); otherwise only an exact "S" enables it. The result is passed with the
     * selected requisition to the print dialog.
     */
    private void exibirRCMS() {
        // do parâmetro
        String sql = "SELECT USAR_FICHA_DESPESA FROM RCMS_PARAMETRO WHERE ID_EXERCICIO = "
                + Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        boolean usarFicha;

        if (qry.next()) {
            usarFicha = qry.getString(1).equals("S");
        } else {
            usarFicha = true;
        }

        // With no row selected the dialog is opened for requisition number 1.
        int id_rcms = 1;

        if (tblPrincipal.getSelectedRow() != -1) {
            String[] c = (String[]) chaveValorItem.get(tblPrincipal.getSelectedRow());
            id_rcms = Util.extrairInteiro(c[0]);
        }

        DlgEmissaoRCMS dlg = new DlgEmissaoRCMS(acesso, id_rcms,
                Global.Usuario.nome, Global.exercicio,
                Global.Orgao.id, Global.rcms_assinatura, Global.cargo_rcms, usarFicha,
                Global.Usuario.login, Global.administrador, Global.id_unidade, Global.rodape,
                Global.mensagem_rel_rcms,
                Global.prazoPgto);
        dlg.setVisible(true);
    }

    /**
     * The filter dialog hands back a full SQL condition; it replaces sqlExtra, including the
     * default condition, and the grid is reloaded immediately with the new base-plus-condition
     * query.
     */
    @Override
    protected void filtrar() {
        DlgFiltroBuscaAutorizarRCMS.Callback callback = new DlgFiltroBuscaAutorizarRCMS.Callback() {
            @Override
            public void acao(String condicaoSql) {
                sqlExtra = condicaoSql;
                preencherTabela();
            }
        };

        DlgFiltroBuscaAutorizarRCMS dlg = new DlgFiltroBuscaAutorizarRCMS(callback, acesso);
        dlg.setVisible(true);
    }

    /**
     * Checks whether a removed requisition can be restored. It sums its supplier items and
     * compares the sum with what remains of the ficha's budget and, if the ficha controls quota,
     * of its quota for the requisition's month. Example: orcada {1000, 900} leaves 100; items
     * summing 150 give 100 - 150 < 0, so false. A requisition with no ficha skips every check and
     * returns true.
     */
    private boolean comSaldoRecuperar(String[] chave) {
        String sql = "SELECT SUM(I.VALOR), R.ID_FICHA, R.DATA FROM RCMS R\n"
                + "LEFT JOIN RCMS_FORNECE_ITEM I ON I.ID_RCMS = R.ID_RCMS AND I.ID_EXERCICIO = R.ID_EXERCICIO AND I.ID_ORGAO = R.ID_ORGAO\n"
                + "WHERE R.ID_RCMS = " + chave[0] + " AND R.ID_EXERCICIO = " + chave[1] + " AND R.ID_ORGAO = " + chave[2] + ""
                + " GROUP BY R.ID_FICHA, R.DATA, R.ID_SUBELEMENTO";

        // Filtering by the full key and grouping by the requisition's own columns yields one row
        // per requisition, so only row 0 is read.
        Object[] l = (Object[]) acesso.getMatrizPura(sql).get(0);

        if (l[1] == null) {
            return true;
        }

        double vl_excluida = Util.extrairDouble(l[0]);
        int id_ficha = Util.extrairInteiro(l[1]);
        // The month used for quota lookups comes from the requisition's date, not from the
        // competence month of the panel.
        int mes = Util.getMes(Util.parseSqlToBrDate(Util.extrairStr(l[2])), acesso.getSgbd());

        String data = Util.parseSqlToBrDate(l[2]);
        double[] orcada = Funcao.getOrcadaDespesaRcms(acesso, Global.Orgao.id, Global.exercicio, id_ficha, data, null);
        double[] cota;
        // Global.cotaMensal selects the quota source: monthly quota when true, expenditure
        // forecast for the month otherwise. Both results are read the same way below.
        if (Global.cotaMensal) {
            cota = Funcao.getCotaRcms(acesso.getEddyConexao(), Global.Orgao.id, Global.exercicio, id_ficha, mes, Global.cotaAnual, null, acesso.getSgbd());
        } else {
            cota = Funcao.getPrevisaoDespesaRcms(acesso, Global.Orgao.id, Global.exercicio, id_ficha, mes, null);
        }
        // Available amounts are element 0 minus element 1 of each returned array; a negative
        // remainder after subtracting the item sum blocks recovery.
        double vl_orcada_disponivel = orcada[0] - orcada[1];
        double vl_cota_disponivel = cota[0] - cota[1];

        if ((vl_orcada_disponivel - vl_excluida) < 0) {
            return false;
        }
        if (Funcao.isFichaControlaCota(acesso, id_ficha, Global.Orgao.id, Global.exercicio)
                && ((vl_cota_disponivel - vl_excluida) < 0)) {
            return false;
        }

        return true;
    }

    /**
     * Recovery runs only for a selected row whose requisition is currently excluded, after the
     * user confirms and only if comSaldoRecuperar finds enough balance. Each refusal shows a
     * warning and leaves the data unchanged.
     */
    protected void recuperar() {
        if (tblPrincipal.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            int i;
            // The row index i is kept so the same grid row can be updated in place after the
            // database update succeeds.
            String[] c = (String[]) chaveValorItem.get(i = tblPrincipal.getSelectedRow());

            if (!Funcao.rcmsExcluida(acesso, Integer.parseInt(c[0]), Global.Orgao.id, Global.exercicio)) {
                JOptionPane.showMessageDialog(this, "Essa RCMS não foi removida!", "Atenção", JOptionPane.WARNING_MESSAGE);
                return;
            }

            String[] opcoes = {"Sim", "Não"};

            // showOptionDialog returns the index of the chosen option, 0 for "Sim". Choosing "Não"
            // (1) or closing the dialog (-1) both abort.
            if (JOptionPane.showOptionDialog(this, "Deseja recuperar o item selecionado?", "Confirmação",
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) != 0) {
                return;
            }

            if (comSaldoRecuperar(c)) {
                // Restoring also clears both justification fields, which removes the exclusion
                // reason shown in column 6.
                String sql = "UPDATE RCMS "
                        + "SET EXCLUIDA = 'N', JUSTIFICATIVA = NULL, JUSTIFICATIVA_ADM = NULL WHERE ID_RCMS = " + c[0] + " AND "
                        + "ID_EXERCICIO = " + c[1] + " AND ID_ORGAO = " + c[2];

                if (!acesso.executarSQL(sql)) {
                    Util.erro("Falha ao recuperar RCMS removida!", acesso.getUltimaMensagem());
                } else {
                    // Mirrors preencherTabela for a non-excluded row without reloading: default
                    // colour, editable checkbox and an empty "Motivo exclusão" cell;
                    // fireTableRowsUpdated repaints just that row.
                    eddyModel.getRow(i).setRowForeground(null);
                    eddyModel.getCellAt(i, 0).setEditable(true);
                    eddyModel.setValueAt(null, i, 6);
                    eddyModel.fireTableRowsUpdated(i, i);
                }
            } else {
                JOptionPane.showMessageDialog(this, "Não há saldo para recuperar RCMS!", "Atenção", JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    /**
     * Defines seven columns whose positions other methods rely on by index: 0 autorizado, 1
     * bloqueado, 2 RCMS number, 6 exclusion reason. Reordering them means updating every
     * getValueAt, setValueAt and setCellData that uses those indexes.
     */
    private void iniciarTabela() {
        eddyModel = new EddyTableModel();

        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Autorizado");
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Bloqueado");
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("RCMS");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.INTEGER);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.DATE);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Requerente");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("Prazo");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Motivo exclusão");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        tblPrincipal.setModel(eddyModel);
        
        // One width per column in order; the loop indexes this array by column, so a new column
        // needs a new width here or the loop fails with ArrayIndexOutOfBoundsException.
        int[] tamanhoColunas = {60, 60, 80, 90, 170, 170, 170};

        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            // Columns 0 and 1 hold Boolean data and are drawn with the table's checkbox renderer;
            // all others use the EddyTableCellRenderer.
            if (i <= 1) {
                tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(
                        tblPrincipal.getDefaultRenderer(Boolean.class)
                );
            } else {
                tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            }

            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        // Only column 0 gets the checkbox editor; whether each cell may actually be edited is
        // decided per row in preencherTabela.
        tblPrincipal.getColumnModel().getColumn(0).setCellEditor(editor = tblPrincipal.getDefaultEditor(Boolean.class));

        instalarListeners();
    }

    /**
     * editingStopped fires when the user commits a checkbox change and saves it at once; a
     * cancelled edit writes nothing.
     */
    private void instalarListeners() {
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

    /**
     * Detail panel shown in the "Visualizar RCMS" tab; created when that tab is shown and
     * discarded when it is hidden.
     */
    private RCMSCad rcms = null;

    /**
     * Returns null when nothing is selected; callers that show a message test for that, the others
     * rely on an earlier selection check.
     */
    private String[] getChaveSelecao() {

        if (tblPrincipal.getSelectedRow() == -1) {
            return null;
        }

        return (String[]) chaveValorItem.get(tblPrincipal.getSelectedRow());
    }

    /**
     * Saves the new checkbox state of the selected row. A blocked requisition or one tied to an
     * unfinished dotation reserve gets its checkbox reset to false with an alert, and nothing is
     * written. Otherwise AUTORIZADO is set to 'S' with today's date, or 'N' with a null date.
     */
    private void salvarAutorizacao() {
        // Column 1 holds the Boolean built from BLOQUEADO = 'S'; null counts as not blocked.
        Boolean bloqueado = (Boolean) tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 1);
        //se estiver bloqueado a autorização e definido para true, o campo volta a ser false
        if (bloqueado != null && bloqueado) {
            tblPrincipal.setValueAt(false, tblPrincipal.getSelectedRow(), 0);
            Util.mensagemAlerta("A RCMS está bloqueada para análise! É necessário desbloqueá-la antes de prosseguir.");
            return;
        }
        // The reserve check takes the RCMS number from column 2 of the selected row.
        if (!isReservaDeDotacaoFinalizada(Util.extrairInteiro(tblPrincipal.getValueAt(tblPrincipal.getSelectedRow(), 2)))) {
            Util.mensagemAlerta("A RCMS selecionada está vinculada a uma Reserva de Dotação.\nPara dar prossegimento é preciso indicar o final da criação de RCMSs\nrelacionadas a reserva");
            tblPrincipal.setValueAt(false, tblPrincipal.getSelectedRow(), 0);
            return;
        }
        // The editor's value is the state the user just committed, which may differ from what the
        // model showed before the click.
        String autorizado = ((Boolean) editor.getCellEditorValue()) ? "'S'" : "'N'";
        String[] chave = getChaveSelecao();
        String dateauto;
        // Only authorizing records a date; removing the authorization passes null to
        // Util.parseSqlDate for DATA_AUTORIZACAO.
        if (autorizado.equals("'S'")) {
            dateauto = Util.hoje();
        } else {
            dateauto = null;
        }
        String sql = "UPDATE RCMS "
                + "SET   AUTORIZADO = " + autorizado + ",  DATA_AUTORIZACAO = " + Util.parseSqlDate(dateauto, acesso.getSgbd()) + " WHERE ID_RCMS = " + chave[0] + " AND "
                + "ID_EXERCICIO = " + chave[1] + " AND ID_ORGAO = " + chave[2];
        if (!acesso.executarSQL(sql)) {
            Util.erro("Falha ao salvar autorização.", acesso.getUltimaMensagem());
            return;
        }
    }

    /**
     * Reloads the grid from scratch. It picks the base query, appends sqlExtra and ORDER BY, and
     * adds one model row and one key per result row in the same order. It then colours each row by
     * its state.
     */
    private void preencherTabela() {
        eddyModel.clearRows(false);

        String sql = "";
        // The global switch decides whether requisitions without priced supplier items are listed
        // as well.
        if(Global.liberaRcmsSemCotacao){
            sql = grid_sql2 + sqlExtra + " ORDER BY AUTORIZADO, DATA, ID_RCMS";
        }else{
            sql = grid_sql + sqlExtra + " ORDER BY AUTORIZADO, DATA, ID_RCMS";
        }

        chaveValorItem = new Vector();

        Vector<Object[]> v = acesso.getVector(sql);
        // Both the model and the key list are emptied before the loop, so row i and key i always
        // refer to the same requisition.
        eddyModel.clearRows();
        chaveValorItem.clear();
        // Fetched once per load; it holds the requisitions of the month still linked to an
        // unfinished dotation reserve and is checked for every row below.
        List<Integer> requisicoesDotacaoNaoFinalizadas = getRcmsReservasDotacaoFinalizada();
        for (Object o[] : v) {
            EddyTableModel.Row r = eddyModel.addRow();
            // Only "S" counts as true; any other value, including null text, shows an unticked
            // box.
            r.setCellData(0, Util.extrairStr(o[0]).equals("S"));
            r.setCellData(1, Util.extrairStr(o[1]).equals("S"));
            r.setCellData(2, Util.extrairInteiro(o[2]));
            // The key uses the requisition number from the row but exercise and órgão from the
            // globals, which match the base query's own WHERE clause.
            chaveValorItem.add(new String[]{
                Util.extrairStr(o[2]),
                String.valueOf(Global.exercicio),
                Util.quotarStr(Global.Orgao.id)
            });
            r.setCellData(3, Util.parseSqlToBrDate(Util.extrairDate(o[3], acesso.getSgbd())));
            r.setCellData(4, Util.extrairStr(o[4]));
            r.setCellData(5, Util.extrairStr(o[5]));
            r.setCellData(6, Util.extrairStr(o[6]));
            // One query per row: an excluded requisition is shown in light grey and its checkbox
            // stays read-only, while any other row gets an editable checkbox.
            if (Funcao.rcmsExcluida(acesso, Util.extrairInteiro(o[2]), Global.Orgao.id, Global.exercicio)) {
                r.setRowForeground(Color.LIGHT_GRAY);
            } else {
                r.getCell(0).setEditable(true);
            }
            
            // Colours are applied in sequence, so the last matching rule wins. A blocked row turns
            // blue even if excluded, and a pending reserve turns it orange over both.
            if ("true".equals(r.getCell(1).getData().toString())) {
                r.setRowForeground(new Color(0, 0, 255));
            }
            //Verifica se a requisicao possui reserva de dotacao, e se a reserva ainda não foi finalizada a requisicao fica laranja
            if (requisicoesDotacaoNaoFinalizadas.contains(Util.extrairInteiro(o[2]))) {
                r.setRowForeground(new Color(255, 153, 0));
            }
        }
    }

    /**
     * Removes the panel from its parent before calling the callback, so the caller sees the panel
     * already gone.
     */
    private void fechar() {
        getParent().remove(this);

        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnOK = new JButton();
        jSeparator3 = new JSeparator();
        btnFiltrar = new JButton();
        btnExcluir = new JButton();
        btnRecuperar = new JButton();
        btnImprimir = new JButton();
        btnImprimir1 = new JButton();
        labLiquidado = new JLabel();
        pnlCorpo = new JPanel();
        tpdRequisicao = new JTabbedPane();
        jScrollPane1 = new JScrollPane();
        // The empty model set here is replaced by eddyModel in iniciarTabela.
        tblPrincipal = new JTable();
        pnlItem = new JPanel();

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

        btnFiltrar.setBackground(new Color(204, 204, 204));
        btnFiltrar.setFont(new Font("Dialog", 0, 12)); // NOI18N
        btnFiltrar.setIcon(new ImageIcon(getClass().getResource("/img/filtro_16.png")));
        btnFiltrar.setMnemonic('F');
        btnFiltrar.setText("Filtros");
        btnFiltrar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFiltrarActionPerformed(evt);
            }
        });

        btnExcluir.setBackground(new Color(204, 204, 204));
        btnExcluir.setFont(new Font("Dialog", 0, 12)); // NOI18N
        btnExcluir.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png")));
        btnExcluir.setMnemonic('E');
        btnExcluir.setText(" Excluir");
        btnExcluir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnExcluirActionPerformed(evt);
            }
        });

        btnRecuperar.setBackground(new Color(204, 204, 204));
        btnRecuperar.setFont(new Font("Dialog", 0, 12)); // NOI18N
        btnRecuperar.setIcon(new ImageIcon(getClass().getResource("/img/recuperar_rcms_16.png")));
        btnRecuperar.setMnemonic('R');
        btnRecuperar.setText("Recuperar");
        btnRecuperar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRecuperarActionPerformed(evt);
            }
        });

        btnImprimir.setBackground(new Color(204, 204, 204));
        btnImprimir.setFont(new Font("Dialog", 0, 12)); // NOI18N
        btnImprimir.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_16.png")));
        btnImprimir.setMnemonic('R');
        btnImprimir.setText("Imprimir");
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        btnImprimir1.setBackground(new Color(204, 204, 204));
        btnImprimir1.setFont(new Font("Dialog", 0, 12)); // NOI18N
        btnImprimir1.setIcon(new ImageIcon(getClass().getResource("/img/exportar_16.png")));
        btnImprimir1.setMnemonic('G');
        btnImprimir1.setText("Gerar Lote");
        btnImprimir1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimir1ActionPerformed(evt);
            }
        });

        labLiquidado.setFont(new Font("Dialog", 0, 11)); // NOI18N
        labLiquidado.setForeground(new Color(0, 0, 255));
        labLiquidado.setIcon(new ImageIcon(getClass().getResource("/img/leg_4.png")));
        // Legend whose blue matches the colour preencherTabela gives to blocked rows.
        labLiquidado.setText("Bloqueada pelo limite de dispensa por valor");

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator3)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(btnFiltrar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnExcluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnRecuperar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnImprimir1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labLiquidado, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnOK)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnFiltrar, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(btnExcluir, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(btnRecuperar, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(btnOK, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(btnImprimir, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir1, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(labLiquidado)))
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(250, 250, 250));

        tpdRequisicao.setBackground(new Color(255, 255, 255));
        tpdRequisicao.setFont(new Font("Dialog", 0, 11)); // NOI18N

        jScrollPane1.setBackground(new Color(255, 255, 255));
        jScrollPane1.setBorder(null);
        jScrollPane1.setFont(new Font("Dialog", 0, 11)); // NOI18N
        // Showing the RCMS tab again, for example when returning from the detail tab, reloads the
        // grid, so changes made in the detail are reflected.
        jScrollPane1.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                jScrollPane1ComponentShown(evt);
            }
        });

        tblPrincipal.setFont(new Font("Dialog", 0, 11)); // NOI18N
        tblPrincipal.setModel(new DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        jScrollPane1.setViewportView(tblPrincipal);

        tpdRequisicao.addTab("RCMS", new ImageIcon(getClass().getResource("/img/rcms_16.png")), jScrollPane1); // NOI18N

        pnlItem.setBackground(new Color(255, 255, 255));
        pnlItem.setFont(new Font("Dialog", 0, 11)); // NOI18N
        // The detail tab builds its content each time it is shown and throws it away when hidden.
        pnlItem.addComponentListener(new ComponentAdapter() {
            public void componentHidden(ComponentEvent evt) {
                pnlItemComponentHidden(evt);
            }
            public void componentShown(ComponentEvent evt) {
                pnlItemComponentShown(evt);
            }
        });
        pnlItem.setLayout(new BorderLayout());
        tpdRequisicao.addTab("Visualizar RCMS", new ImageIcon(getClass().getResource("/img/ver_rcms_16.png")), pnlItem);

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(tpdRequisicao, GroupLayout.DEFAULT_SIZE, 855, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(tpdRequisicao, GroupLayout.DEFAULT_SIZE, 416, Short.MAX_VALUE)
                .addContainerGap())
        );

        add(pnlCorpo, BorderLayout.CENTER);
    }

    private void btnImprimirActionPerformed(ActionEvent evt) {
        exibirRCMS();
    }

    private void btnRecuperarActionPerformed(ActionEvent evt) {
        recuperar();
    }

    /**
     * Exclusion is handled by DlgMotivoExclusao. On success its callback greys the row that was
     * selected when the dialog opened, captured in iSelecao, without reloading the grid.
     */
    private void btnExcluirActionPerformed(ActionEvent evt) {
        String[] chave = getChaveSelecao();
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }
        int iSelecao = tblPrincipal.getSelectedRow();
        DlgMotivoExclusao.Callback callback = new DlgMotivoExclusao.Callback() {

            @Override
            public void aposRemover(boolean removido) {
                if (removido) {
                    eddyModel.getRow(iSelecao).setRowForeground(Color.LIGHT_GRAY);
                    eddyModel.fireTableRowsUpdated(iSelecao, iSelecao);
                }
            }
        };
        DlgMotivoExclusao form = new DlgMotivoExclusao(acesso, chave[0], eddyModel, tblPrincipal.getSelectedRow(), 
                Global.Orgao.id, Global.exercicio, callback);
        form.setVisible(true);
    }

    private void btnFiltrarActionPerformed(ActionEvent evt) {
        filtrar();
    }

    private void btnOKActionPerformed(ActionEvent evt) {
        eventoF12();
    }

    private void btnImprimir1ActionPerformed(ActionEvent evt) {
        gerarLote();
    }

    /**
     * Without a selection the first tab is reselected and a message shown. Otherwise an RCMSCad
     * for the selected key is built with the global settings and the requisition's id_siops, then
     * added to the tab in edition-only mode with a callback that does nothing.
     */
    private void pnlItemComponentShown(ComponentEvent evt) { // GEN-FIRST:event_pnlItemComponentShown
        if (tblPrincipal.getSelectedRow() == -1) {
            tpdRequisicao.setSelectedIndex(0);
            // mostra alerta
            JOptionPane.showMessageDialog(this, "Selecione uma RCMS!", "Informação", JOptionPane.INFORMATION_MESSAGE);
        } else {
            String[] chave = getChaveSelecao();
            rcms = new RCMSCad(acesso, chave, Global.Orgao.id, Global.exercicio, Global.id_estoque, true, false, Global.rodape, Global.Usuario.nome, Global.id_unidade,
                    Global.administrador, Global.cotaMensal, Global.rcms_assinatura, Global.cargo_rcms, Global.cotaAnual, Global.Competencia.getValue(), false,
                    Global.mensagem_rel_rcms, Global.bloquearRcmsDataOF, Global.inserirPlaca, Global.verificarLicitaContrato, Global.verificarItensLicitacao,
                    Global.naoVerificarDataContrato, Global.prazoPgto, false, Global.naoVerificarAta, Global.bloquearPrazo, pegarIdSiops());
            rcms.setVerificarSaldoContrato(Global.verificarSaldoContrato);
            rcms.setLimiteDispensaSubelemento(Global.limiteDispensaSubelemento);
            rcms.setPodeDesbloquear(Global.podeDesbloquearRcms);
            pnlItem.add(rcms);
            rcms.setVisible(false);
            rcms.setVisible(true);
            rcms.setModoEdicaoSomente(true);
            Callback callback = new Callback() {
                @Override
                public void acao() {
                }
            };
            rcms.setCallback(callback);
        }
    }// GEN-LAST:event_pnlItemComponentShown

    /**
     * Dropping the panel here means the next showing builds a fresh RCMSCad for whatever row is
     * then selected.
     */
    private void pnlItemComponentHidden(ComponentEvent evt) { // GEN-FIRST:event_pnlItemComponentHidden
        if (rcms != null) {
            pnlItem.remove(rcms);
            rcms = null;
        }
    }// GEN-LAST:event_pnlItemComponentHidden

    private void jScrollPane1ComponentShown(ComponentEvent evt) { // GEN-FIRST:event_jScrollPane1ComponentShown
        // Preenche a tabela / grid ao ser exibida a tab respectiva
        preencherTabela();
    }// GEN-LAST:event_jScrollPane1ComponentShown

    /**
     * Assigns one new batch number to every ticked row that has no batch yet, dated today. On SQL
     * Server the number is the table's highest LOTE plus 1 (max 7 gives 8); otherwise it is the
     * next value of the gen_rcms_lote generator, read through a one-row query on EXERCICIO. The
     * success message shows that number even if no row was updated.
     */
    private void gerarLote() {
        int lote = 0;
        String sql_ = "";
        // An empty grid stops before any number is taken, so no batch number is spent.
        if(eddyModel.getRowCount() == 0){
            Util.mensagemAlerta("Não há RCMS('s) autorizadas para gerar lotes !");
            return;
        }
        if (acesso.isSqlServer()) {
            String sql = "select max(lote) from RCMS";
            EddyDataSource.Query qry = acesso.newQuery(sql);
            if (qry.next()) {
                lote = qry.getInt(1) + 1;
            }
        } else {
            sql_ = "select gen_id(gen_rcms_lote, 1) from EXERCICIO where ID_EXERCICIO = " + Global.exercicio;
            Vector v = acesso.getVector(sql_);
            Object[] itm = (Object[]) v.get(0);
            lote = Util.extrairInteiro(itm[0]);
        }
        for (int i = 0; i < eddyModel.getRowCount(); i++) {
            // The Boolean in column 0 is read as text and parsed, so only a ticked box yields
            // true.
            String idx = Util.extrairStr(eddyModel.getValueAt(i, 0));
            boolean importar = Boolean.parseBoolean(idx);
            if (importar) {
                int id_rcms = Util.extrairInteiro(eddyModel.getValueAt(i, 2));
                
                // "LOTE is null" keeps requisitions already batched in their earlier batch; each
                // qualifying row is updated separately.
                sql_ = "update RCMS R set LOTE = " + lote + ", DT_LOTE = "
                        + Util.parseSqlDate(Util.hoje(), acesso.getSgbd()) + "\n"
                        + "where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "and LOTE is null and ID_RCMS = " + id_rcms;
                acesso.executarSQLbd(sql_);
            }
        }
        Util.mensagemAlerta("Lote número " + lote + " gerado com sucesso!");
    }

    /**
     * Counts active reserve items linked to the requisition whose reserve has ATIVO null or 'N'.
     * Any such item makes the result false, which blocks authorization. No row, a zero count or an
     * SQLException (printed) all give true. The "(nolock)" hints are SQL Server syntax.
     */
    public boolean isReservaDeDotacaoFinalizada(int numero_rcms) {

        boolean finalizada = true;

        String sql
                = "SELECT COUNT(cr2i.ID_RESERVA_ITEM) AS RESERVAS\n"
                + "from rcms r (nolock)\n"
                + "    inner join contabil_reserva2_item cr2i (nolock) on r.id_reserva_item = cr2i.id_reserva_item\n"
                + "    inner join contabil_reserva2 cr2 (nolock) on cr2i.id_reserva = cr2.id_reserva\n"
                + "where r.id_exercicio = " + Global.exercicio + "\n"
                + "    and r.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "    and (cr2.ativo is null or upper(cr2.ativo) = 'N')\n"
                + "    and cr2i.ativo <> 'N'\n"
                + "    and r.id_rcms in (" + numero_rcms + ")";
        try {
            EddyConnection conexao = acesso.getEddyConexao();
            ResultSet rs = conexao.createEddyStatement().executeQuery(sql, false);

            if (rs.next()) {
                if (rs.getInt("reservas") > 0) {
                    finalizada = false;
                }
            }

            conexao.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return finalizada;
    }

    /**
     * Returns the numbers of the requisitions of the current competence month linked to at least
     * one active item of a reserve whose ATIVO is null or 'N', the same condition
     * isReservaDeDotacaoFinalizada treats as unfinished. An SQLException is printed and the list
     * collected so far is returned, possibly empty.
     */
    public List<Integer> getRcmsReservasDotacaoFinalizada() {
        List<Integer> requisicoes = new ArrayList();
        String sql = "SELECT R.ID_RCMS, COUNT(CR2I.ID_RESERVA_ITEM) AS RESERVAS\n"
                + "FROM RCMS R (NOLOCK)\n"
                + "    INNER JOIN CONTABIL_RESERVA2_ITEM CR2I (NOLOCK) ON R.ID_RESERVA_ITEM = CR2I.ID_RESERVA_ITEM\n"
                + "    INNER JOIN CONTABIL_RESERVA2 CR2 (NOLOCK) ON CR2I.ID_RESERVA = CR2.ID_RESERVA\n"
                + "WHERE R.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "    AND R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "    AND (CR2.ATIVO IS NULL OR UPPER(CR2.ATIVO) = 'N')\n"
                + "    AND CR2I.ATIVO <> 'N'\n"
                + "\tAND MONTH(R.DATA) = " + Global.Competencia.mes + "\n"
                + "GROUP BY R.ID_RCMS \n"
                + "HAVING COUNT(CR2I.ID_RESERVA_ITEM) > 0";

        try {
            EddyConnection conexao = acesso.getEddyConexao();
            ResultSet rs = conexao.createEddyStatement().executeQuery(sql, false);

            while (rs.next()) {
                requisicoes.add(rs.getInt("ID_RCMS"));
            }

            conexao.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return requisicoes;
    }

    /**
     * Applies only when the first six characters of subelemento are in subs. It then sums the
     * winning supplier item values of requisitions in the same exercise and órgão whose despesa
     * starts with the first eight characters followed by a space. Only requisitions dated up to
     * dataRcms with modality 5, 6 or 9 are counted, and they must be in the parameter's
     * dispensation process or have none. Excluded ones are skipped unless they are idRcms itself.
     * subelemento must have at least eight characters.
     */
    public boolean colorirDispensaPorValor(
            String idRcms, String dataRcms, String subelemento) {
        if (subs.contains(subelemento.substring(0, 6))) {
            String sql = "select (select SUM(RFI.VALOR) from RCMS R\n"
                    + "left join RCMS_FORNECE_ITEM RFI on RFI.ID_RCMS = R.ID_RCMS and RFI.ID_EXERCICIO = R.ID_EXERCICIO and RFI.ID_ORGAO = R.ID_ORGAO\n"
                    + "left join contabil_despesa d on d.id_regdespesa = r.id_subelemento \n"
                    + "where RFI.VENCEDOR = 'S' and d.ID_DESPESA like ('" + subelemento.substring(0, 8) + " %') and R.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and (R.EXCLUIDA = 'N' or R.ID_RCMS = " + idRcms + " )\n"
                    + "and R.DATA <= '" + Util.parseBrStrToSqlDate(dataRcms) + "' and R.ID_MODALIDADE in (5, 6, 9) and (R.ID_PROCESSO = (select top 1 ID_PROCESSO_DISP \n"
                    + "from RCMS_PARAMETRO where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " \n"
                    + "and ID_EXERCICIO = " + Global.exercicio + ") or R.ID_PROCESSO is null or ltrim(rtrim(R.ID_PROCESSO)) = '')) as VL_RCMS_ABERTO, "
                    + "(select top 1 LIMITE_DISPENSA \n"
                    + "from RCMS_PARAMETRO where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "and ID_EXERCICIO = " + Global.exercicio + ") as LIMITE_DISPENSA ";
            Vector<Object[]> v = acesso.getVector(sql);

            double vl_rcms = Util.extrairDouble(v.get(0)[0]);

            double vl_limite_dispensa = Util.extrairDouble(v.get(0)[1]);

            // Reaching the limit counts: a sum of 17600 against a limit of 17600 returns true,
            // 17599.99 returns false.
            if (vl_rcms >= vl_limite_dispensa) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
    // Variables declaration
    private JButton btnExcluir;
    private JButton btnFiltrar;
    private JButton btnImprimir;
    private JButton btnImprimir1;
    private JButton btnOK;
    private JButton btnRecuperar;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator3;
    /**
     * Public, unlike the other components, so code holding the panel can reach this legend label
     * directly.
     */
    public JLabel labLiquidado;
    private JPanel pnlCorpo;
    private JPanel pnlItem;
    private JTable tblPrincipal;
    private JTabbedPane tpdRequisicao;
    // End of variables declaration
}
