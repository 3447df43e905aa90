/*
 * Lists the purchase orders (OFs) of the current organ, exercise and competence month in a
 * searchable grid, and routes insertion, editing and removal to an embedded CompraCad form or to
 * SQL on COMPRA, COMPRA_ITEM and RCMS. The inherited ModeloAbstratoBusca builds its queries from
 * the SQL, condition, filter, order and key arrays supplied here, while getSql replaces the query
 * for two filters that search OF items. Column 7 is a checkbox whose edits an external filter
 * writes straight to COMPRA.PASSADO_FORNE, and a grid calculator colours rows from the extra
 * columns EXCLUIDA, VL_MIN and VL_MAX. Insertion, editing and removal first check whether the
 * month is closed, and removal marks the OF as removed and sets its RCMS back to pending once no
 * active OF is left for it. Organ, exercise, month, user and option settings are read from Global
 * throughout.
 */
package compra.of;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.EddyDataSource;
import componente.Util;

import compra.Global;

import comum.Funcao;
import comum.compra.CompraCad;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class Compra extends ModeloAbstratoBusca {

    /**
     * Held for aoFechar, which invokes it when the screen closes; it may be null.
     */
    private Callback callback;
    private Acesso acesso;
    /**
     * Starts false, so condicoesSqlGrid hides removed OFs (EXCLUIDA = 'S') until the setter turns
     * this on.
     */
    private boolean exibirCompraRemovida;

    /**
     * Asks Funcao whether the accounting month for the Global organ, exercise and month is closed;
     * if so it warns the user and returns true so the caller aborts before any change.
     */
    private boolean mesEncerrado() {
        if (Funcao.mesEncerradoContabil(acesso.getEddyConexao(), Global.Orgao.id, Global.exercicio, Global.Competencia.mes)) {
            JOptionPane.showMessageDialog(null, "Mês encerrado!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return true;
        }
        return false;
    }

    @Override
    protected void iniciarGrid() {
        super.iniciarGrid();
        // Gives column 7 ("Entregue ao fornecedor") the table's Boolean editor and renderer so it
        // shows as a checkbox; the external filter in the constructor turns the stored 'S'/'N'
        // into a Boolean.
        tblListagem.getColumnModel().getColumn(7).setCellEditor(tblListagem.getDefaultEditor(Boolean.class));
        tblListagem.getColumnModel().getColumn(7).setCellRenderer(tblListagem.getDefaultRenderer(Boolean.class));
    }

    /**
     * Sets permissions, the submenu, the checkbox filter and row colouring, then loads the grid;
     * the given callback is kept for aoFechar.
     */
    public Compra(final Acesso acesso, final Callback callback) {
        super(acesso, "Compra - Pré-Empenho");
        this.acesso = acesso;

        this.callback = callback;
        super.setExibirItensParcialmente(true);

        // Configura menu
        if (Global.desabilitaExclusaoOf) {
            // The delete label is restricted to the ADMIN login (case-insensitive) only when the
            // global flag is set; otherwise it is left as the base class configured it.
            super.lblExcluir.setEnabled(Global.Usuario.login.equalsIgnoreCase("ADMIN"));
        }

        System.out.println(Global.Usuario.login.equalsIgnoreCase("ADMIN") && Global.desabilitaExclusaoOf);

        // The submenu's callback reloads the grid so its actions show up in the listing, and this
        // screen is passed so the menu can reach it.
        final CompraMnu compraMnu = new CompraMnu(
                acesso,
                new Callback() {
                    @Override
                    public void acao() {
                        preencherGrid();
                    }
                },
                Global.Orgao.id,
                Global.exercicio,
                this);

        addSubmenu(compraMnu);

        // The restore panel is shown only to the SUPERVISOR login or to administrators.
        compraMnu.pnlRestaurarOf.setVisible(
                Global.Usuario.login.equalsIgnoreCase("SUPERVISOR") || Global.administrador
        );

        super.addExternalFilter(new EddyTableModel.ExternalFilter() {

            @Override
            public Object filter(EddyTableModel eddyModel, Object obj, int row, int col) {
                // Only column 7 is converted; every other value passes through unchanged.
                switch (col) {
                    case 7:
                        // A checkbox edit arrives as "true" or "false" and is saved at once; a
                        // loaded value arrives as "S" or "N" and is only converted. For example,
                        // "true" runs the update with 'S' and returns true, "S" runs no SQL and
                        // returns true, and "N" returns false.
                        boolean editou_verdadeiro = obj.equals("true");
                        boolean editou = editou_verdadeiro || obj.equals("false");
                        if (editou) {
                            String vlsql = editou_verdadeiro ? "'S'" : "'N'";
                            // The key follows getChavePrimaria's order (ID_COMPRA, ID_EXERCICIO,
                            // ID_ORGAO), hence chave[2] for the organ and chave[1] for the
                            // exercise.
                            String[] chave = getChaveNaPosicao(row);
                            String sql = "update COMPRA set PASSADO_FORNE = "
                                    + vlsql
                                    + " where "
                                    + "ID_COMPRA = " + chave[0]
                                    + " and ID_ORGAO = " + chave[2]
                                    + " and ID_EXERCICIO = " + chave[1];
                            // Runs directly on acesso as soon as the cell changes, separately from
                            // any save action on the screen.
                            acesso.executarSQL(sql);
                        }
                        return editou_verdadeiro || obj.equals("S");
                    default:
                        return obj;
                }
            }
        });

        // Runs over every loaded row. Removed rows are greyed and nothing more is done to them, so
        // their checkbox stays non-editable. Other rows turn red when they have no ficha, get an
        // editable column 7, and may then be recoloured by the VL_MIN/VL_MAX rule, which overrides
        // the red.
        super.setCalcularGrid(new CalcularGrid() {
            @Override
            public void calcular(
                    EddyTableModel eddyTableModel,
                    List list) {

                for (int i = 0; i < eddyTableModel.getRowCount(); i++) {

                    if (Util.extrairStr(getExtraSqlData(i, "EXCLUIDA")).equals("S")) {
                        eddyModel.getRow(i).setRowForeground(Color.LIGHT_GRAY);
                        eddyModel.fireTableRowsUpdated(i, i);
                    } else {

                        // Column 3 is "Nº Ficha"; a null value means the OF has no ficha.
                        if (eddyTableModel.getCellAt(i, 3).getData() == null) {
                            eddyTableModel.getRow(i).setRowForeground(Color.RED);
                            eddyTableModel.fireTableRowsUpdated(i, i);
                        }

                        eddyTableModel.getCellAt(i, 7).setEditable(true);

                        // With colouring enabled and a negative smallest item value, the largest
                        // value picks the colour. For example, VL_MIN -10 with VL_MAX 0 gives the
                        // first custom colour, and VL_MIN -10 with VL_MAX 50 gives the second.
                        if (Global.colorirGrade && Util.extrairDouble(super.getExtraSqlData(i, "VL_MIN")) < 0) {
                            if (Util.extrairDouble(super.getExtraSqlData(i, "VL_MAX")) == 0) {
                                eddyTableModel.getRow(i).setRowForeground(new Color(166, 85, 45));
                                eddyTableModel.fireTableRowsUpdated(i, i);
                            } else {
                                eddyTableModel.getRow(i).setRowForeground(new Color(0, 153, 0));
                                eddyTableModel.fireTableRowsUpdated(i, i);
                            }
                        }

                    }

                }
            }
        });

        preencherGrid(true);
    }

    @Override
    protected String condicoesSqlGrid() {
        // The organ is quoted as a string, while the exercise and month are inserted as numbers;
        // the month is compared with the month of C.DATA, and only positive ID_COMPRA values are
        // listed.
        return "C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND C.ID_EXERCICIO = " + Global.exercicio
                + " AND EXTRACT(MONTH FROM C.DATA) = " + Global.Competencia.mes
                + " AND C.ID_COMPRA > 0"
                + (exibirCompraRemovida
                        ? ""
                        : " AND C.EXCLUIDA = 'N'");
    }

    @Override
    protected String getOrderGroupBy() {
        return null;
    }

    @Override
    protected void inserir() {
        // Three guards run in order (opening done, month not closed, user stock set), and each one
        // shows a message and returns before the form is built.
        if (!Global.realizadoAbertura) {
            Util.mensagemAlerta("Abertura não realizada. Entre em contato com o suporte da Sistemix.");
            return;
        }

        if (mesEncerrado()) {
            return;
        }

        if (Global.id_estoque <= 0) {
            JOptionPane.showMessageDialog(null, "Antes de inserir OFs é necessário informar o estoque para o usuário!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        }

        // Captured so the anonymous callback can reach this instance's pnlMenuPrincipal.
        final Compra self = this;
        // A null key opens the form for a new OF; the Global settings are passed by position, so
        // their order must match CompraCad's constructor.
        final CompraCad cad = new CompraCad(
                acesso,
                null,
                false,
                Global.Competencia.getValue(),
                Global.Orgao.id,
                Global.exercicio,
                Global.id_unidade,
                Global.salvarImprimir,
                Global.Usuario.login,
                Global.importarRCMS_OF,
                Global.bloquearMes,
                Global.Competencia.mes,
                Global.cotaMensal,
                Global.cotaAnual,
                Global.id_estoque,
                Global.rodape,
                Global.usaLimiteMes,
                Global.vlLimiteMes,
                Global.verificarItensProcesso,
                Global.utilizarCondPgto,
                Global.modelo2OF,
                Global.prazoPgto,
                Global.bloquearFornecedor);

        cad.setVerificarDadosProcesso(Global.verificarDadosProcesso);
        cad.setValorUfesp(Global.valorUfesp);

        // Runs when the form finishes: it removes the form, shows the grid again, reloads it and
        // restores the main menu, undoing the steps below.
        cad.setCallback(new Callback() {
            @Override
            public void acao() {
                remove(cad);
                exibirGrid(true);
                preencherGrid();
                self.pnlMenuPrincipal.setVisible(true);
            }
        });

        // The grid and main menu are hidden while the form is embedded in this panel.
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
        super.pnlMenuPrincipal.setVisible(false);
    }

    @Override
    protected void alterar() {
        if (mesEncerrado()) {
            return;
        }

        // Null when no grid row is selected.
        String[] chave = getChaveSelecao();
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final Compra self = this;

            // Passing the selected key makes CompraCad load the existing OF for editing.
            final CompraCad cad = new CompraCad(
                    acesso,
                    chave,
                    false,
                    Global.Competencia.getValue(),
                    Global.Orgao.id,
                    Global.exercicio,
                    Global.id_unidade,
                    Global.salvarImprimir,
                    Global.Usuario.login,
                    Global.importarRCMS_OF,
                    Global.bloquearMes,
                    Global.Competencia.mes,
                    Global.cotaMensal,
                    Global.cotaAnual,
                    Global.id_estoque,
                    Global.rodape,
                    Global.usaLimiteMes,
                    Global.vlLimiteMes,
                    Global.verificarItensProcesso,
                    Global.utilizarCondPgto,
                    Global.modelo2OF,
                    Global.prazoPgto,
                    Global.bloquearFornecedor);

            cad.setVerificarDadosProcesso(Global.verificarDadosProcesso);
            cad.setValorUfesp(Global.valorUfesp);

            cad.setCallback(new Callback() {
                @Override
                public void acao() {
                    remove(cad);
                    exibirGrid(true);
                    self.pnlMenuPrincipal.setVisible(true);
                    preencherGrid();
                }
            });

            // An OF with an empenho can still be edited, but the user is warned first; isEmpenhado
            // reads the current selection again.
            if (isEmpenhado()) {
                Util.mensagemAlerta("ATENÇÃO: essa OF possui empenho!");
            }

            exibirGrid(false);
            add(cad);
            cad.setVisible(true);
            cad.requestFocus();
            super.pnlMenuPrincipal.setVisible(false);
        }
    }

    @Override
    protected String getTabela() {
        return "COMPRA";
    }

    @Override
    protected String[] getGridColunas() {
        // These eight headers line up with getGridColunasTamanho and with the first eight columns
        // of getGridSql; the columns after them include VL_MIN, VL_MAX and EXCLUIDA, which the
        // grid calculator reads by name.
        return new String[]{
                    "Nº OF",
                    "RCMS",
                    "Data",
                    "Nº Ficha",
                    "Despesa",
                    "Favorecido",
                    "Total",
                    "Entregue ao fornecedor"
                };
    }

    @Override
    protected String getGridSql() {

        // Sums the OF's item values, giving 0.00 when it has no items.
        String sql_itens =
                "(select coalesce(sum(CI.VALOR), 0.00) from COMPRA_ITEM CI "
                + "where CI.ID_COMPRA = C.ID_COMPRA and CI.ID_ORGAO = C.ID_ORGAO and CI.ID_EXERCICIO = C.ID_EXERCICIO)";

        // Total = items + IPI − discount, with nulls treated as zero; for example, items of 100
        // and 50 with IPI 10 and discount 5 give 155. The LEFT JOINs keep OFs that have no
        // supplier or subelement, and PASSADO_FORNE defaults to 'N' for the checkbox filter. There
        // is no WHERE here; getSql and the base class add it.
        return "SELECT C.ID_COMPRA, C.ID_RCMS, C.DATA, C.ID_FICHA, D.ID_DESPESA, F.NOME, "
                + " "
                + sql_itens
                + " + coalesce(C.VL_IPI, 0.00) - coalesce(C.VL_DESCONTO, 0.00) AS VALOR, "
                + "coalesce(C.PASSADO_FORNE, 'N'), C.ID_ORGAO, C.ID_EXERCICIO, "
                + "(select min(CI.VALOR) FROM COMPRA_ITEM CI where CI.ID_COMPRA = C.ID_COMPRA and CI.ID_ORGAO = C.ID_ORGAO and CI.ID_EXERCICIO = C.ID_EXERCICIO) as VL_MIN, "
                + "(select max(CI.VALOR) FROM COMPRA_ITEM CI where CI.ID_COMPRA = C.ID_COMPRA and CI.ID_ORGAO = C.ID_ORGAO and CI.ID_EXERCICIO = C.ID_EXERCICIO) as VL_MAX, "
                + "C.EXCLUIDA "
                + "FROM COMPRA C\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = C.ID_SUBELEMENTO";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{
                    120, 120, 150, 100, 180, 500, 170, 150
                };
    }

    @Override
    protected String[] getFiltrarNomes() {
        // Positions must stay aligned with getFiltrarCampos and getFiltrarTipo; the last two
        // entries have no field because getSql handles indices 6 and 7 with item subqueries.
        return new String[]{
                    "Nº OF",
                    "RCMS",
                    "DATA",
                    "Nº FICHA",
                    "DESPESA",
                    "FAVORECIDO",
                    "CÓD. MATERIAL",
                    "DESCRIÇÃO ITEM"
                };
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{
                    "C.ID_COMPRA",
                    "C.ID_RCMS",
                    "C.DATA",
                    "C.ID_FICHA",
                    "D.ID_DESPESA",
                    "F.NOME",
                    null,
                    null
                };
    }

    @Override
    protected int[] getFiltrarTipo() {
        // One type per filter, in the same order as the names above.
        return new int[]{
                    4, 4, 91, 4, 12, 12, 12, 12
                };
    }

    @Override
    protected String[] getOrdenarNomes() {
        return new String[]{
                    "Nº OF",
                    "RCMS",
                    "DATA",
                    "Nº FICHA",
                    "DESPESA",
                    "FAVORECIDO"
                };
    }

    @Override
    protected String[] getOrdenarCampos() {
        // OF and RCMS numbers sort highest first, and the other fields sort ascending.
        return new String[]{
                    "C.ID_COMPRA DESC",
                    "C.ID_RCMS DESC",
                    "C.DATA",
                    "C.ID_FICHA",
                    "D.ID_DESPESA",
                    "F.NOME"
                };
    }

    @Override
    protected String[] getChavePrimaria() {
        // Every chave[] index in this class relies on this order: 0 = ID_COMPRA, 1 = ID_EXERCICIO,
        // 2 = ID_ORGAO.
        return new String[]{
                    "ID_COMPRA",
                    "ID_EXERCICIO",
                    "ID_ORGAO"
                };
    }

    /**
     * Works from the grid selection, not from a key parameter. It takes the first empenho row
     * linked to the OF, then sums VALOR over that empenho and number for types EMO and EOA in the
     * Global organ and exercise. Only a non-zero sum counts, so entries of 1000 and -1000 give 0
     * and false.
     */
    private boolean isEmpenhado() {
        String[] chave = getChaveSelecao();
        String sql =
                "SELECT ID_EMPENHO, NUMERO FROM CONTABIL_EMPENHO E\n"
                + "WHERE E.ID_COMPRA = " + chave[0] + " AND E.ID_EXERCICIO = " + chave[1] + " AND E.ID_ORGAO = " + chave[2];
        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (qry.next()) {
            sql = "SELECT SUM(VALOR) FROM CONTABIL_EMPENHO WHERE ID_EMPENHO = " + qry.getInt(1)
                    + " AND NUMERO = " + qry.getInt(2)
                    + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND ID_EXERCICIO = " + Global.exercicio
                    + " AND TIPO_DESPESA IN ('EMO', 'EOA')";
            qry = acesso.newQuery(sql);
            qry.next();

            if (qry.getDouble(1) != 0) {
                return true;
            }

            return false;
        }
        return false;
    }

    /**
     * Stops if the month is closed or the OF has an empenho, then asks for confirmation. On "Sim"
     * it marks the OF as removed, sets the RCMS back to pending when no active OF remains for it,
     * commits both changes together, and reloads the grid.
     */
    @Override
    protected boolean remover(String[] chave) {

        if (mesEncerrado()) {
            return false;
        }

        if (isEmpenhado()) {
            JOptionPane.showMessageDialog(this, "Essa OF foi empenhada!", "Atençã", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        String[] opcoes = new String[]{"Sim", "Não"};
        // "Sim" is option 0, which equals YES_OPTION; choosing "Não" or closing the dialog changes
        // nothing.
        if (JOptionPane.showOptionDialog(this, "Tem CERTEZA que deseja remover a OF selecionada?", "Confirmação",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                null, opcoes, opcoes[0]) == JOptionPane.YES_OPTION) {
            EddyConnection transacao = acesso.novaTransacao();
            try {
                String sql = "UPDATE COMPRA SET EXCLUIDA = 'S' WHERE "
                        + "ID_COMPRA = " + chave[0]
                        + " AND ID_EXERCICIO = " + chave[1]
                        + " AND ID_ORGAO = " + chave[2];
                // The row is kept and only flagged, so it can still be listed when
                // exibirCompraRemovida is true.
                acesso.executarUpdate(transacao, sql);

                /* Atualiza status da rcms para pendente */
                sql = "select count(*) from COMPRA where "
                        + "ID_RCMS = (select ID_RCMS from COMPRA where "
                        + "ID_COMPRA = " + chave[0]
                        + " and ID_EXERCICIO = " + chave[1]
                        + " and ID_ORGAO = " + chave[2]
                        + ")"
                        + " and ID_EXERCICIO = " + chave[1]
                        + " and ID_ORGAO = " + chave[2]
                        + " and EXCLUIDA = 'N'";

                // Runs inside the same transaction, so the count already excludes the OF just
                // flagged. For example, if an RCMS has two active OFs, removing one leaves a count
                // of 1 and the RCMS is untouched; removing the last gives 0 and sets BAIXA = 'N'.
                ResultSet rs = transacao.createEddyStatement().executeQuery(sql);
                rs.next();

                if (rs.getInt(1) == 0) {

                    sql = "update RCMS set BAIXA = 'N' "
                            + "where "
                            + "ID_RCMS = (select ID_RCMS from COMPRA where "
                            + "ID_COMPRA = " + chave[0]
                            + " and ID_EXERCICIO = " + chave[1]
                            + " and ID_ORGAO = " + chave[2]
                            + ")"
                            + " and ID_EXERCICIO = " + chave[1]
                            + " and ID_ORGAO = " + chave[2];
                    acesso.executarUpdate(transacao, sql);
                }

                rs.getStatement().close();

                // The commit comes only after both updates; on an SQLException the error is shown
                // without a commit, and finally closes the transaction either way.
                transacao.commit();
                preencherGrid();
            } catch (SQLException ex) {
                Util.erro("Falha ao excluir OF!", ex);
            } finally {
                try {
                    transacao.close();
                } catch (SQLException ex) {
                    Logger.getLogger(Compra.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return false;
    }

    @Override
    protected void aoFechar() {
        // Forwards the close event to the caller's callback, if one was given.
        if (callback != null) {
            callback.acao();
        }
    }

    double vl_anterior = 0;
    String id_ficha_anterior, data_anterior;
    int id_regempenho;
    boolean subempenho;

    /**
     * Deletes every COMPRA_ITEM row of the OF through acesso.executarSQL; a failure is reported
     * with acesso's last message and the method then returns normally.
     */
    @Override
    protected void antesRemover(String[] chave) {
        String sql = "DELETE FROM COMPRA_ITEM "
                + "WHERE "
                + "ID_COMPRA = " + chave[0]
                + " AND ID_EXERCICIO = " + chave[1]
                + " AND ID_ORGAO = " + chave[2];
        if (!acesso.executarSQL(sql)) {
            Util.erro("Falha ao remover itens da OF.", acesso.getUltimaMensagem());
        }
    }

    @Override
    protected void aposRemover(String[] chave) {

    }

    /**
     * For filter indices 6 and 7 this builds its own query. Index 6 lists OFs with an item whose
     * ID_MATERIAL equals the trimmed search text; index 7 lists OFs whose item description
     * contains the text, upper-casing both sides so case is ignored. The subquery matches on
     * ID_COMPRA alone, and the organ, exercise and month limits come from condicoesSqlGrid on C.
     * Other indices use the base query.
     */
    @Override
    protected String getSql() {
        String gridSql = getGridSql();
        switch (super.txtFiltrar.getSelectedIndex()) {
            case 6: {
                String sql = gridSql + "\n"
                        + "WHERE C.ID_COMPRA in\n"
                        + "(select distinct CIT.ID_COMPRA from COMPRA_ITEM CIT \n"
                        + "where CIT.ID_MATERIAL = " + Util.quotarStr(super.txtBuscar.getText().trim()) + ")"
                        + " and " + condicoesSqlGrid();
                return sql;
            }
            case 7: {
                String sql = gridSql + "\n"
                        + "WHERE C.ID_COMPRA in\n"
                        + "(select distinct CIT.ID_COMPRA from COMPRA_ITEM CIT\n"
                        + "where upper(CIT.DESCRICAO) CONTAINING (" + Util.quotarStr(super.txtBuscar.getText().trim().toUpperCase()) + "))"
                        + " and " + condicoesSqlGrid();
                return sql;
            }
            default:
                return super.getSql();
        }
    }

    public boolean isExibirCompraRemovida() {
        return exibirCompraRemovida;
    }

    /**
     * Takes effect the next time the grid SQL is built, such as on the next preencherGrid.
     */
    public void setExibirCompraRemovida(boolean exibirCompraRemovida) {
        this.exibirCompraRemovida = exibirCompraRemovida;
    }
    
}
