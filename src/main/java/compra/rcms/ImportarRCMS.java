/*
 * Turns authorized RCMS requisitions into purchase orders (COMPRA with COMPRA_ITEM rows) for the
 * organ and exercise held in Global. The user picks an RCMS from the combo, types its code, or
 * types a lot number. preencherTabelaPrincipal then fills the main grid with one row per winning
 * supplier and keeps those suppliers' ids in chaveFornecedor at the same indexes. Selecting a row
 * loads its items through preencherTabelaItens. importar first validates every checked row, then
 * writes the order, its items, the RCMS baixa flag and the link back to the quotes, one RCMS at a
 * time.
 */
package compra.rcms;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.HotkeyPanel;
import componente.Util;

import compra.DlgData;
import compra.Global;

import comum.Funcao;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

/**
 * Built by the constructor, which creates the components, sets up both grids and fills the combo.
 * fechar detaches the panel from its container and then notifies the caller's callback.
 */
public class ImportarRCMS extends HotkeyPanel {

    /**
     * Connection wrapper used for every query, insert, update and key generation in this panel.
     */
    private final Acesso acesso;
    private EddyTableModel eddyModelPrincipal;
    /**
     * Set to true while txtCodRcmsKeyReleased selects a combo item from code. This makes
     * txtRcmsActionPerformed skip its own reload, because the key handler reloads the grid itself
     * right afterwards.
     */
    private boolean mudando_valor = false;
    private EddyTableModel eddyModelItem;
    /**
     * Supplier id for each main-grid row, at the same index as the row. importar and
     * preencherTabelaItens read it by row index, so it must be cleared and refilled together with
     * eddyModelPrincipal.
     */
    private final ArrayList chaveFornecedor = new ArrayList();
    private final Callback callback;
    /**
     * Checkbox used as the cell editor of the "Importar" column (model column 5).
     */
    private final JCheckBox chkImportar = new JCheckBox();
    /**
     * Passed to Funcao.alterarCadastroFornecedor when a supplier is authorized during import. The
     * COMPRA insert records Global.Usuario.login as OPERADOR instead.
     */
    private final String login;

    /**
     * Rejects an order date earlier than the last purchase date for the organ and exercise. If no
     * purchase date is recorded, any date passes. Equal dates pass, because only a strictly later
     * last date fails. Example: with a last date of day 10, day 9 shows a warning and returns
     * false, while day 10 returns true.
     */
    private boolean verificarDatas(String data_) {

        String tmp = Funcao.getUltimaDataCompra(this.acesso, Global.Orgao.id, Global.exercicio);
        Date data = Util.parseBrStrToDate(data_);
        if (tmp == null) {
            return true;
        }
        Date ultima_data = Util.parseBrStrToDate(tmp);
        if (ultima_data.getTime() > data.getTime()) {
            JOptionPane.showMessageDialog(null, "Data inferior à útima data de compra: " + Util.parseSqlToBrDate(ultima_data), "Atenção", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;

    }

    /**
     * Mutable holder so the anonymous DlgData callback, which can only capture final locals, can
     * hand the typed date back to importar.
     */
    private class Data {

        public String data;
    }

    /**
     * Returns the amount still available for a ficha. With neither a monthly nor an annual quota,
     * it uses the purchase budget up to today. Otherwise it uses the quota for
     * Global.Competencia.mes, annual when cotaAnual is set. Both calls return a pair {available
     * total, spent}, and the result is their difference. Example: {1000, 250} gives 750.
     */
    private double getVlPrevisaoDisponivel(int id_ficha) {
        double[] vls = null;
        if (!Global.cotaMensal && !Global.cotaAnual) {
            // Today's date is formatted to a dd/MM/yyyy string and then turned back into a quoted
            // SQL date literal by parseBrDateToSql.
            vls = Funcao.getOrcadaDespesaCompra(this.acesso.getEddyConexao(), Global.Orgao.id, Global.exercicio, id_ficha, parseBrDateToSql(Util.parseSqlToBrDate(new Date())));
        } else {
            vls = Funcao.getCotaCompra(this.acesso.getEddyConexao(), Global.Orgao.id, Global.exercicio, id_ficha, Global.Competencia.mes, Global.cotaAnual, this.acesso.getSgbd());
        }
        double vl_gasto = vls[1];
        return vls[0] - vl_gasto;

    }

    /**
     * Parses dd/MM/yyyy and returns the date as a quoted literal in java.sql.Date's yyyy-mm-dd
     * form. Returns null when the text cannot be parsed, because the ParseException is swallowed.
     */
    private String parseBrDateToSql(String data) {
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        try {
            return "'" + new java.sql.Date(f.parse(data).getTime()) + "'";
        } catch (ParseException ex) {
            return null;
        }
    }

    /**
     * Sums the winning quote values (VENCEDOR = 'S') over all items of one RCMS in the current
     * organ and exercise. Returns 0 only when the query yields no row.
     */
    private double getVlRcms(int id_rcms) {
        String sql = "SELECT SUM(F.VALOR)\n"
                + "FROM RCMS R\n"
                + "\tINNER JOIN RCMS_ITEM I ON R.ID_RCMS = I.ID_RCMS \n"
                + "\t\tAND R.ID_ORGAO = I.ID_ORGAO\n"
                + "\t\tAND R.ID_EXERCICIO = I.ID_EXERCICIO \n"
                + "\tINNER JOIN RCMS_FORNECE_ITEM F ON F.ID_REGRCMS = I.ID_REGRCMS\n"
                + "\t\tAND F.VENCEDOR = 'S' \n"
                + "WHERE R.ID_RCMS = " + id_rcms + "\n"
                + "\tAND R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "\tAND R.ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry = this.acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getDouble(1);
        }
        return 0;

    }

    /**
     * Runs in two passes over the checked grid rows. The first pass only validates: an expired
     * contract or an unauthorized supplier the user declines to authorize aborts the whole import
     * before anything is written. The second pass writes each RCMS separately, so a failure there
     * skips only that RCMS through continue. At the end it shows one summary message and refreshes
     * the combo and grids.
     */
    private void importar() {
        final Data cdata = new Data();
        // The callback stores the date only when it is valid for the current database. If the date
        // is invalid, or the dialog closes without confirming, cdata.data stays null and the
        // import stops below.
        DlgData.Callback callback = new DlgData.Callback() {
            public void acao(String data) {
                if (!Util.isDate(data, ImportarRCMS.this.acesso.getSgbd())) {
                    Util.erro("Data digitada inválida!", "");
                    return;
                }
                cdata.data = data;
            }
        };
        DlgData dlg = new DlgData(this.acesso, "Data da(s) OF(s) a gerar.", callback);
        dlg.setVisible(true);

        // This check comes after the dialog, so the date is asked for even when the grid is empty.
        if (this.eddyModelPrincipal.getRowCount() == 0) {
            Util.mensagemAlerta("Selecione a(s) RCMS(s)!");
            return;
        }

        if (cdata.data == null) {
            return;
        }
        if (verificarDatas(cdata.data) == false) {
            return;
        }

        // A payroll import in progress only warns; the user may still continue.
        if (Funcao.isImportandoFolha(this.acesso, Global.exercicio, Global.Orgao.id)) {
            if (!Util.confirmado("A folha está sendo importada, deseja continuar a importação de RCMS?")) {
                return;
            }

        }
        // First pass. Column 5 is the "Importar" checkbox, read as text and parsed, so only "true"
        // in any letter case counts as checked. Column 1 holds the RCMS id.
        for (int i = 0; i < this.eddyModelPrincipal.getRowCount(); i++) {
            String idx = Util.extrairStr(this.eddyModelPrincipal.getValueAt(i, 5));
            boolean importar = Boolean.parseBoolean(idx);
            if (importar) {
                int id_rcms = Util.extrairInteiro(this.eddyModelPrincipal.getValueAt(i, 1));

                // The contract is checked against the chosen order date. One expired contract
                // stops the whole import, including rows that already passed.
                String idContrato = Funcao.getIdContratoRcms(this.acesso.novaTransacao(), Global.Orgao.id, Global.exercicio, id_rcms);
                if (idContrato != null) {
                    if (!Funcao.isContratoNaoVencido(this.acesso, Util.parseBrStrToDate(cdata.data), idContrato, Global.Orgao.id)) {
                        Util.mensagemAlerta("Contrato vencido!\nRCMS: " + id_rcms + "\nContrato: " + idContrato);
                        return;
                    }
                }
                // Lists the distinct winning suppliers of this RCMS together with its ficha, so
                // that each one is checked for authorization.
                String sql = "select distinct F.ID_FORNECEDOR, FF.NOME, r.id_ficha from RCMS_FORNECE_ITEM F\n"
                        + "inner join FORNECEDOR FF on FF.ID_FORNECEDOR = F.ID_FORNECEDOR and\n"
                        + "     FF.ID_ORGAO = F.ID_ORGAO\n"
                        + "inner join rcms r on r.id_rcms = f.id_rcms and f.id_exercicio = r.id_exercicio "
                        + "     and f.id_orgao = r.id_orgao\n"
                        + "where F.ID_RCMS = " + id_rcms + " and F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and F.ID_EXERCICIO = " + Global.exercicio + " and F.VENCEDOR = 'S'";
                Vector<Object[]> fornecedores = this.acesso.getVector(sql);
                for (Object[] obj : fornecedores) {
                    String nome = Util.extrairStr(obj[1]);
                    int id_fornecedor = Util.extrairInteiro(obj[0]);
                    int id_ficha = Util.extrairInteiro(obj[2]);
                    // Repeats until the supplier is authorized. Each "yes" calls
                    // alterarCadastroFornecedor and checks again. A "no" aborts the whole import.
                    while (!Funcao.isFornecedorAutorizado(this.acesso, id_fornecedor, Global.Orgao.id)) {
                        if (!Util.confirmado("O fornecedor '" + nome + "' não foi autorizado! Deseja autorizá-lo agora?")) {
                            Util.mensagemAlerta("Todos os fornecedores da RCMS devem estar autorizados antes da importação!");
                            return;
                        }
                        Funcao.alterarCadastroFornecedor(this.acesso, id_fornecedor, Global.Orgao.id,
                                Global.Competencia.getValue(), this.login);
                    }
                }
            }
        }
        // naoImportados collects the RCMS rejected because the ficha element and the sub-element
        // differ. importouAoMenosUma decides whether the success message may be shown.
        String naoImportados = "";
        boolean importouAoMenosUma = false;
        verificaUsuarioReserva();
        // Second pass: each checked row is written on its own, reusing the index i to read
        // chaveFornecedor.
        for (int i = 0; i < this.eddyModelPrincipal.getRowCount(); i++) {
            boolean continuar = false;
            String idx = Util.extrairStr(this.eddyModelPrincipal.getValueAt(i, 5));
            boolean importar = Boolean.parseBoolean(idx);
            if (importar) {
                int id_rcms = Util.extrairInteiro(this.eddyModelPrincipal.getValueAt(i, 1));
                // ROW_NUMBER partitioned by id_regrcms keeps one row per RCMS item, and only the
                // first row of the result is used. Index map of c: 0 ficha, 1 sub-element, 2
                // modality, 3 supplier, 4 advance, 5 agreement, 6 name, 7 reinforcement, 8 RCMS
                // type, 9 contract, 10 process, 11 tender, 12 price-registration record, 13 RCMS,
                // 14 term, 15 row_num.
                String sql_rcms = " select  ID_FICHA, ID_SUBELEMENTO, ID_MODALIDADE, \n"
                        + "               ID_FORNECEDOR, ADIANTAMENTO, ID_CONVENIO, \n"
                        + "               NOME, REFORCO, TIPO_RCMS, ID_CONTRATO, \n"
                        + "               ID_PROCESSO, ID_LICITACAO, ATA_REGISTRO, \n"
                        + "               ID_RCMS, ID_PRAZO, row_num from   (SELECT  r.id_regrcms,\n"
                        + "               ROW_NUMBER() over( partition by r.id_regrcms order by r.valor) as row_num, \n"
                        + "   RC.ID_FICHA, RC.ID_SUBELEMENTO, RC.ID_MODALIDADE, \n"
                        + "               F.ID_FORNECEDOR, RC.ADIANTAMENTO, RC.ID_CONVENIO, \n"
                        + "               F.NOME, RC.REFORCO, RC.TIPO_RCMS, RC.ID_CONTRATO, \n"
                        + "               RC.ID_PROCESSO, RC.ID_LICITACAO, RC.ATA_REGISTRO, \n"
                        + "               RC.ID_RCMS, RC.ID_PRAZO \n"
                        + "FROM RCMS_FORNECE_ITEM R \n"
                        + "    LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = R.ID_FORNECEDOR \n"
                        + "        AND F.ID_ORGAO = R.ID_ORGAO \n"
                        + "    INNER JOIN RCMS RC ON RC.ID_RCMS = R.ID_RCMS \n"
                        + "        AND RC.ID_ORGAO = R.ID_ORGAO \n"
                        + "        AND RC.ID_EXERCICIO = R.ID_EXERCICIO \n"
                        + "WHERE R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "    AND R.ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "    AND R.VENCEDOR = 'S' \n"
                        + "    AND R.ID_RCMS = " + id_rcms + "\n"
                        + "GROUP BY r.valor, r.id_regrcms, RC.ID_FICHA, RC.ID_SUBELEMENTO, RC.ID_MODALIDADE, \n"
                        + "      F.ID_FORNECEDOR, RC.ADIANTAMENTO, RC.ID_CONVENIO, \n"
                        + "      F.NOME, RC.REFORCO, RC.TIPO_RCMS, RC.ID_CONTRATO, \n"
                        + "      RC.ID_PROCESSO, RC.ID_LICITACAO, RC.ATA_REGISTRO, \n"
                        + "      RC.ID_RCMS, RC.ID_PRAZO  ) as teste where row_num = 1";
                Vector vCompras = this.acesso.getVector(sql_rcms);
                Object[] c = (Object[]) vCompras.get(0);
                if (!continuar) {
                    // Set before the element check, so it is true as soon as any checked row
                    // reaches this point, whether or not it is imported.
                    importouAoMenosUma = true;
                    // Takes the first six characters of the ficha's expense code and compares
                    // them, as integers, with the first six characters of the RCMS sub-element's
                    // code. Example: "339030" against "339039" gives 339030 != 339039, so the RCMS
                    // is listed in naoImportados instead. Integer.parseInt throws if those
                    // characters are not all digits.
                    String slq_verifica = "select SUBSTRING(d.id_despesa,1,6)\n"
                            + "from contabil_ficha_despesa fd\n"
                            + "inner join contabil_despesa d on d.id_regdespesa = fd.id_regdespesa\n"
                            + "where fd.id_ficha = " + Util.parseSqlInt(c[0]) + "\n"
                            + "and fd.id_exercicio = " + Global.exercicio + "\n"
                            + "and fd.id_orgao = " + Util.quotarStr(Global.Orgao.id);
                    EddyDataSource.Query qry1 = this.acesso.newQuery(slq_verifica);
                    // When the ficha has no expense row, the check passes. When the sub-element
                    // has no row, subElemento stays 0 and the comparison fails.
                    boolean verifica_importa = true;
                    if (qry1.next()) {
                        int regDespesa = Integer.parseInt(qry1.getString(1));
                        int subElemento = 0;
                        String slq_verifica2 = "select SUBSTRING(d.id_despesa,1,6)\n"
                                + "from  contabil_despesa d\n"
                                + "where d.id_regdespesa = " + Util.parseSqlInt(c[1]) + "\n"
                                + "and d.id_exercicio = " + Global.exercicio;
                        EddyDataSource.Query qry2 = this.acesso.newQuery(slq_verifica2);
                        if (qry2.next()) {
                            subElemento = Integer.parseInt(qry2.getString(1));
                        }
                        // O elemento da ficha deve coincidir com o do sub-elemento da RCMS
                        verifica_importa = (regDespesa == subElemento);

                    }

                    if (verifica_importa) {
                        // Todos os itens da RCMS devem pertencer ao seu sub-elemento
                        String sql = "select ID_SUBELEMENTO from RCMS where ID_RCMS = " + id_rcms + " and ID_EXERCICIO = " + Global.exercicio + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
                        Object subelemento = ((Object[]) this.acesso.getVector(sql).get(0))[0];
                        if (subelemento != null) {
                            int id_subelemento = Util.extrairInteiro(subelemento);
                            // Only the first non-null stock id among the RCMS items is used, and
                            // it checks every material of the RCMS. If no item has a stock id, the
                            // material check is skipped.
                            sql = "select first 1 ID_ESTOQUE FROM RCMS_ITEM WHERE ID_RCMS = " + id_rcms + " AND ID_EXERCICIO = " + Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_ESTOQUE IS NOT NULL";
                            Vector<Object[]> vestoque = this.acesso.getVector(sql);
                            if (!vestoque.isEmpty()) {
                                int id_estoque = Util.extrairInteiro(vestoque.get(0)[0]);
                                sql = "select ID_MATERIAL from RCMS_ITEM where ID_RCMS = " + id_rcms + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + Global.exercicio;
                                Vector<Object[]> v = this.acesso.getVector(sql);
                                boolean todosDoSubelemento = true;
                                for (Object[] lin : v) {
                                    String id_material = Util.extrairStr(lin[0]);
                                    boolean doSubelemento;
                                    // Before 2013 the material is checked against the sub-element
                                    // id. From 2013 on, it is checked against the 8-character
                                    // expense code returned by getDespesa.
                                    if (Global.exercicio < 2013) {
                                        doSubelemento = Funcao.isMaterialSubelemento(this.acesso, id_estoque, id_material, id_subelemento);
                                    } else {
                                        String id_despesa = getDespesa(id_subelemento);
                                        doSubelemento = Funcao.isMaterialSubelemento2013(this.acesso.novaTransacao(), id_estoque, id_material, id_despesa);
                                    }
                                    // One failing material rejects the RCMS, but the loop still
                                    // checks every item.
                                    todosDoSubelemento &= doSubelemento;
                                }
                                if (!todosDoSubelemento) {
                                    Util.mensagemAlerta("A RCMS " + id_rcms + " possui item(ns) que não pertence(m) ao seu sub-elemento! Importação desta RCMS cancelada.");
                                    // Nothing has been written for this RCMS yet, so skipping it
                                    // leaves the database untouched.
                                    continue;
                                }
                            }
                        }

                        // New COMPRA key, scoped to the current exercise and organ. It is
                        // generated here again, so it may differ from the number previewed in grid
                        // column 0.
                        int chaveCompra = this.acesso.gerarChave("COMPRA", "ID_COMPRA", "ID_EXERCICIO = " + Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id));
                        String data = Util.parseSqlDate(cdata.data, this.acesso.getSgbd());
                        String id_contrato = Util.parseSqlStr(c[9]);
                        String id_processo = Util.parseSqlStr(c[10]);
                        String id_licitacao = Util.parseSqlStr(c[11]);
                        String ata_registro = Util.parseSqlStr(c[12]);
                        // The term id goes into the SQL unquoted, or as the literal null when
                        // absent.
                        String id_prazo = c[14] == null ? "null" : Util.extrairStr(c[14]);

                        // The supplier comes from chaveFornecedor at this row index, not from
                        // c[3]. This relies on the list having the same order as the grid rows.
                        String id_fornecedor = Util.extrairStr(this.chaveFornecedor.get(i));
                        sql = "INSERT INTO COMPRA (ID_COMPRA, TIPO_COMPRA, ID_FICHA, ID_SUBELEMENTO, ID_MODALIDADE, ID_FORNECEDOR, ID_ORGAO, ID_EXERCICIO, "
                                + "DATA, ID_RCMS, ADIANTAMENTO, ID_CONVENIO, EXCLUIDA, REFORCO, "
                                + "ID_CONTRATO, ID_PROCESSO, ID_LICITACAO, OPERADOR, ATA_REGISTRO, ID_PRAZO) "
                                + "VALUES (" + chaveCompra + ", " + Util.quotarStr(c[8]) + ", "
                                + c[0] + ", " + c[1] + ", " + c[2] + ", " + id_fornecedor + ", "
                                + Util.quotarStr(Global.Orgao.id) + ", " + Global.exercicio + ", " + data + ", "
                                + id_rcms + ", " + Util.quotarStr(c[4]) + ", " + Util.parseSqlStr(c[5]) + ", 'N', "
                                + Util.quotarStr(c[7]) + ", " + id_contrato + ", " + id_processo + ", " + id_licitacao + ", "
                                + Util.parseSqlStr(Global.Usuario.login) + ", " + ata_registro + ", " + id_prazo + ")";

                        // If the header insert fails, this RCMS is skipped: no items are inserted
                        // and it is not marked as baixa.
                        if (!this.acesso.executarSQL(sql)) {
                            Util.erro("Falha ao salvar compra.", this.acesso.getUltimaMensagem());
                            continue;
                        }

                        // Selects this supplier's winning items whose value is no higher than the
                        // lowest non-zero value quoted by any other supplier for the same item, or
                        // for which no other non-zero quote exists. Example: this supplier quotes
                        // 10 and others quote 12 and 0, so the minimum is 12 and 10 <= 12 keeps
                        // the item; a quote of 15 would drop it. VL_UNITARIO is returned as NULL
                        // and computed below.
                        sql = "SELECT I.QUANTIDADE, I.UNIDADE, I.DESCRICAO, NULL AS VL_UNITARIO, FI.VALOR, I.ID_MATERIAL, I.ID_ESTOQUE FROM RCMS_FORNECE_ITEM FI\n"
                                + "INNER JOIN RCMS_ITEM I ON I.ID_REGRCMS = FI.ID_REGRCMS\n"
                                + "WHERE FI.ID_RCMS = " + id_rcms + " AND FI.ID_FORNECEDOR = " + id_fornecedor + " AND FI.ID_EXERCICIO = " + Global.exercicio
                                + " AND FI.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND FI.VENCEDOR = 'S'  "
                                + "and (FI.valor <= (select min(FI2.valor) from rcms_fornece_item FI2 where FI2.id_regrcms = FI.id_regrcms and FI2.id_fornecedor <> FI.id_fornecedor and FI2.valor<>0) or (select min(FI2.valor) from rcms_fornece_item FI2 where FI2.id_regrcms = FI.id_regrcms and FI2.id_fornecedor <> FI.id_fornecedor and FI2.valor<>0) is null)\n";

                        boolean falhaItem = false;
                        Vector vCompraItens = this.acesso.getMatrizPura(sql);
                        for (int j = 0; j < vCompraItens.size(); j++) {
                            Object[] it = (Object[]) vCompraItens.get(j);
                            // SQL Server relies on an auto-increment item key. The other branch
                            // first draws the key from the GEN_ID_ITEMCOMPRA generator and inserts
                            // it explicitly. Both branches compute the values the same way.
                            if (this.acesso.isSqlServer()) {
                                double vl = Util.extrairDouble(it[4]);
                                double qtd = Util.extrairDouble(it[0]);
                                double vl_unitario;

                                // Unit price is the total divided by the quantity, or 0 when the
                                // quantity is 0. Example: VALOR 150 and QUANTIDADE 3 give 50.
                                if (qtd != 0) {
                                    vl_unitario = vl / qtd;
                                } else {
                                    vl_unitario = 0;
                                }

                                String id_material;

                                // An empty material id becomes SQL NULL, otherwise it is quoted.
                                // The stock id is inserted unquoted, as a number.
                                if (Util.extrairStr(it[5]).length() == 0) {
                                    id_material = "NULL";
                                } else {
                                    id_material = Util.quotarStr(Util.extrairStr(it[5]));
                                }

                                String id_estoque;

                                if (Util.extrairStr(it[6]).length() == 0) {
                                    id_estoque = "NULL";
                                } else {
                                    id_estoque = Util.extrairStr(it[6]);
                                }

                                sql = "INSERT INTO COMPRA_ITEM (QUANTIDADE, UNIDADE, DESCRICAO, VL_UNITARIO, VALOR, ID_MATERIAL, ID_ESTOQUE, ID_ORGAO, ID_EXERCICIO, ID_COMPRA) VALUES ("
                                        + it[0] + ", " + Util.quotarStr(it[1]) + ", " + Util.quotarStr(it[2]) + ", "
                                        + vl_unitario + ", " + vl + ", " + id_material + ", " + id_estoque + ", "
                                        + Util.quotarStr(Global.Orgao.id) + ", " + Global.exercicio + ", " + chaveCompra + ")";

                                // A failed item is reported and marked, and the loop moves on to
                                // the remaining items.
                                try {
                                    Integer integer = (Integer) this.acesso.createEddyStatement().executeInsertGetValueAutoIncrement(sql);
                                } catch (SQLException e) {
                                    Util.erro("Falha ao salvar item da compra.", e.getMessage());
                                    falhaItem = true;
                                }
                            } else {
                                // The item key is drawn before the insert, so a failed insert
                                // still consumes a generator value.
                                int chaveItem = Acesso.generatorFirebird(this.acesso.getEddyConexao(), "GEN_ID_ITEMCOMPRA");

                                double vl = Util.extrairDouble(it[4]);
                                double qtd = Util.extrairDouble(it[0]);
                                double vl_unitario;

                                if (qtd != 0) {
                                    vl_unitario = vl / qtd;
                                } else {
                                    vl_unitario = 0;
                                }

                                String id_material;

                                if (Util.extrairStr(it[5]).length() == 0) {
                                    id_material = "NULL";
                                } else {
                                    id_material = Util.quotarStr(Util.extrairStr(it[5]));
                                }

                                String id_estoque;

                                if (Util.extrairStr(it[6]).length() == 0) {
                                    id_estoque = "NULL";
                                } else {
                                    id_estoque = Util.extrairStr(it[6]);
                                }

                                sql = "INSERT INTO COMPRA_ITEM (ID_ITEMCOMPRA, QUANTIDADE, UNIDADE, DESCRICAO, VL_UNITARIO, VALOR, ID_MATERIAL, ID_ESTOQUE, ID_ORGAO, ID_EXERCICIO, ID_COMPRA) VALUES ("
                                        + chaveItem + ", " + it[0] + ", " + Util.quotarStr(it[1]) + ", " + Util.quotarStr(it[2]) + ", "
                                        + vl_unitario + ", " + vl + ", " + id_material + ", " + id_estoque + ", " + Util.quotarStr(Global.Orgao.id) + ", " + Global.exercicio + ", " + chaveCompra + ")";

                                if (!this.acesso.executarSQL(sql)) {
                                    Util.erro("Falha ao salvar item da compra.", this.acesso.getUltimaMensagem());
                                    falhaItem = true;
                                }
                            }

                        }

                        // Any failed item skips the RCMS update and the quote linking below. Rows
                        // already inserted for this order remain.
                        if (falhaItem) {
                            continue;
                        }
                        // BAIXA = 'S' removes the RCMS from the pending branch of preencherRCMS.
                        sql = "UPDATE RCMS SET BAIXA = 'S' WHERE ID_RCMS = " + id_rcms + " AND ID_EXERCICIO = " + Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
                        if (!this.acesso.executarSQL(sql)) {
                            Util.erro("Falha ao baixar RCMS.", this.acesso.getUltimaMensagem());
                        }

                        // Links this supplier's winning quotes to the new order. Errors here, as
                        // in the update above, are only reported and do not undo earlier writes.
                        sql = "UPDATE RCMS_FORNECE_ITEM SET ID_COMPRA = " + chaveCompra + " WHERE ID_RCMS = " + id_rcms + " AND ID_FORNECEDOR = " + id_fornecedor + " AND ID_EXERCICIO = " + Global.exercicio
                                + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND VENCEDOR = 'S'";
                        if (!this.acesso.executarSQL(sql)) {
                            Util.erro("Falha ao vincular item da RCMS com a Ordem de Fornecimento.", this.acesso.getUltimaMensagem());
                        }
                    } else {
                        // c[11] is the tender and c[10] the process, as in the index map above.
                        naoImportados += "RCMS: " + id_rcms + ", Licitação: " + c[11] + " e Processo: " + c[10] + ";\n";
                    }
                }
            }
        }
        // The list of rejected RCMS takes precedence over the success message, even when other
        // rows were imported.
        if (!naoImportados.equals("")) {
            naoImportados += "As RCMS listadas não foram importadas pois o subelemento está diferente do elemento da ficha de Despesa!\n";
            Util.mensagemAlerta(naoImportados);
        } else if (importouAoMenosUma) {
            JOptionPane.showMessageDialog(this, "RCMS importada com sucesso!");
        }

        // In RCMS mode the imported entry leaves the combo, and the grids are reloaded for
        // whatever becomes selected, or cleared when nothing is. In lot mode the lot field and
        // both grids are cleared.
        if (txtRcms.getSelectedIndex() != -1) {
            txtRcms.removeItemAt(txtRcms.getSelectedIndex());
            txtRcmsActionPerformed(null);
        } else {
            txtLote.setText("");
            eddyModelItem.clearRows(true);
            eddyModelPrincipal.clearRows(true);
        }
    }

    /**
     * ADMIN always passes. Any other login passes when the user has a system profile equal to the
     * reserve profile in COMPRA_PARAMETRO, automatic reserve release is 'S' for this organ and
     * exercise, and the access has no expiry or has not yet expired (GETDATE is a SQL Server
     * function).
     */
    private boolean verificaUsuarioReserva() {
        if (Global.Usuario.login.equals("ADMIN")) {
            return true;
        }
        String sql = "SELECT 1 \n"
                + "FROM USUARIO_SISTEMA US \n"
                + "    INNER JOIN USUARIO U ON U.ID_USUARIO = US.ID_USUARIO \n"
                + "    INNER JOIN COMPRA_PARAMETRO RP ON US.ID_PERFIL = RP.ID_PERFIL_RESERVA \n"
                + "WHERE (US.DT_EXPIRA >  GETDATE() OR US.DT_EXPIRA IS NULL) \n"
                + "    AND RP.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "    AND RP.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "    AND RP.LIBERAR_RESERVA_AUTO = 'S' \n"
                + "    AND U.LOGIN = " + Util.quotarStr(Global.Usuario.login);
        EddyDataSource.Query qry = this.acesso.newQuery(sql);
        return qry.next();
    }

    /**
     * Each step is skipped when its target is null.
     */
    protected void fechar() {
        if (getParent() != null) {
            getParent().remove(this);
        }
        if (this.callback != null) {
            this.callback.acao();
        }
    }

    /**
     * Fills the combo from two sets. The first holds authorized, not yet baixa, not excluded and
     * not blocked RCMS. The second holds baixa RCMS whose count of non-excluded orders is below
     * the number of distinct winning items, limited to the current competence month and exercise
     * year. Results are ordered by id, highest first.
     */
    private void preencherRCMS() {
        String sql = "SELECT R.ID_RCMS, D.NOME, R.PRAZO \n"
                + "FROM RCMS R \n"
                + "    INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = R.ID_DESTINO \n"
                + "WHERE R.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "    AND R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "    AND R.AUTORIZADO = 'S' \n"
                + "    AND R.BAIXA = 'N' \n"
                + "    AND R.EXCLUIDA = 'N' \n"
                + "    AND (R.BLOQUEADO = 'N' or R.BLOQUEADO is null) \n"
                + "UNION\n"
                + "SELECT R.ID_RCMS, D.NOME, R.PRAZO \n"
                + "FROM RCMS R \n"
                + "    INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = R.ID_DESTINO "
                + "  \n"
                + "WHERE R.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "    AND R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "    AND R.AUTORIZADO = 'S' \n"
                + "    AND R.BAIXA = 'S' \n"
                + "    AND R.EXCLUIDA = 'N' \n"
                + "    AND (R.BLOQUEADO = 'N' or R.BLOQUEADO is null)\n"
                + "    AND (SELECT COUNT(C.ID_COMPRA)\n"
                + "         FROM COMPRA C \n"
                + "         WHERE C.ID_RCMS = R.ID_RCMS\n"
                + "             AND C.ID_ORGAO = R.ID_ORGAO\n"
                + "             AND C.EXCLUIDA <> 'S' \n"
                + "             AND C.ID_EXERCICIO = R.ID_EXERCICIO) < (SELECT COUNT(DISTINCT RFI.ID_REGRCMS)\n"
                + "     \t \t\t\t\t\tFROM RCMS RC\n"
                + "    \t \t\t\t\t\t\t    INNER JOIN RCMS_ITEM RI ON RI.ID_RCMS = RC.ID_RCMS\n"
                + "    \t \t\t\t\t\t\t        AND RI.ID_ORGAO = RC.ID_ORGAO\n"
                + "    \t \t\t\t\t\t\t\tAND RI.ID_EXERCICIO = RC.ID_EXERCICIO\n"
                + "\t\t   \t\t \t\t\t\tINNER JOIN RCMS_FORNECE_ITEM RFI ON RFI.ID_REGRCMS = RI.ID_REGRCMS\n"
                + "\t\t    \t\t\t\t\t\tAND RFI.vencedor = 'S'\n"
                + "\t\t \t\t\t\t\tWHERE RC.ID_RCMS = R.ID_RCMS\n"
                + "\t\t\t     \t\t\t\t    AND RC.ID_ORGAO = R.id_orgao\n"
                + "\t\t\t\t\t\t\t    AND RC.id_exercicio  = R.id_exercicio)\n"
                + "\tAND MONTH(R.DATA) = " + Global.Competencia.mes + "\n"
                + "\tAND YEAR(R.DATA) = " + Global.exercicio + "\n"
                + "ORDER BY R.id_rcms DESC";
        Vector v = this.acesso.getMatrizPura(sql);
        for (int i = 0; i < v.size(); i++) {
            Object[] l = (Object[]) v.get(i);
            // The label shows the id padded to five digits (42 becomes "00042") with destination
            // and term. The raw id is the item's value, which is later read through getId.
            CampoValor cv = new CampoValor(Util.formatarDecimal("00000", Integer.valueOf(Util.extrairInteiro(l[0])))
                    + " - Destino: '" + l[1] + "', Prazo: '" + Util.extrairStr(l[2]) + "'", l[0].toString());
            this.txtRcms.addItem(cv);
        }
    }

    /**
     * initComponents must run first, because the table setup uses tblPrincipal and tblItem. The
     * grids must exist before preencherRCMS, because with Swing's default combo model the first
     * added item becomes selected and fires txtRcmsActionPerformed. setSelectedIndex(-1) then
     * starts the panel with nothing selected.
     */
    public ImportarRCMS(Acesso acesso, Callback callback, String login) {
        initComponents();
        this.acesso = acesso;
        this.callback = callback;
        this.login = login;
        iniciarTabelaPrincipal();
        iniciarTabelaItens();
        preencherRCMS();
        this.txtRcms.setSelectedIndex(-1);
    }

    /**
     * Seven model columns: 0 previewed order number, 1 RCMS, 2 supplier, 3 total, 4 date, 5 import
     * checkbox, 6 hidden. Code reads them by these model indexes.
     */
    private void iniciarTabelaPrincipal() {
        this.eddyModelPrincipal = new EddyTableModel();
        EddyTableModel.Column c = new EddyTableModel.Column();

        c.setColumn("O. F.");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(java.sql.Types.VARCHAR);
        this.eddyModelPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("RCMS");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(java.sql.Types.VARCHAR);
        this.eddyModelPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Fornecedor");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(java.sql.Types.INTEGER);
        this.eddyModelPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Valor total");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(java.sql.Types.NUMERIC);
        this.eddyModelPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(java.sql.Types.DATE);
        this.eddyModelPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Importar");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(java.sql.Types.BOOLEAN);
        this.eddyModelPrincipal.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(java.sql.Types.INTEGER);
        this.eddyModelPrincipal.addColumn(c);

        this.tblPrincipal.setModel(this.eddyModelPrincipal);

        // One width per model column. The loop runs before column 6 is removed, so all seven
        // entries line up.
        int[] tamanhoColunas = {70, 70, 350, 100, 100, 30, 0};
        for (int i = 0; i < this.tblPrincipal.getColumnModel().getColumnCount(); i++) {
            if (i == 5) {
                this.tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(this.tblPrincipal.getDefaultRenderer(Boolean.class));
            } else {
                this.tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            }
            this.tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        // Column 5 gets a Boolean renderer and a checkbox editor, so the user can uncheck rows to
        // leave them out of the import.
        this.tblPrincipal.getColumnModel().getColumn(5).setCellEditor(new DefaultCellEditor(this.chkImportar));

        // Removing the column from the view's column model hides it but keeps it in the model, so
        // indexes 0 to 6 stay valid for getValueAt.
        this.tblPrincipal.removeColumn(this.tblPrincipal.getColumnModel().getColumn(6));

        // Called while the grid is still empty, so at this point the loop does nothing.
        aposPreencherGrid();
    }

    /**
     * EddyTableModel holds editability per cell, so each checkbox cell must be made editable after
     * rows exist.
     */
    private void aposPreencherGrid() {
        for (int i = 0; i < this.eddyModelPrincipal.getRowCount(); i++) {
            this.eddyModelPrincipal.getCellAt(i, 5).setEditable(true);
        }
    }

    /**
     * Three columns: quantity, description and value. The widths array has four entries, but the
     * loop is bounded by the column count, so only the first three are used.
     */
    private void iniciarTabelaItens() {
        this.eddyModelItem = new EddyTableModel();
        EddyTableModel.Column c = new EddyTableModel.Column();

        c.setColumn("Quantidade");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(java.sql.Types.INTEGER);
        this.eddyModelItem.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Descrição");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(java.sql.Types.DATE);
        this.eddyModelItem.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Valor");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(java.sql.Types.DATE);
        this.eddyModelItem.addColumn(c);

        this.tblItem.setModel(this.eddyModelItem);

        int[] tamanhoColunas = {70, 450, 100, 100};
        for (int i = 0; i < this.tblItem.getColumnModel().getColumnCount(); i++) {
            this.tblItem.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            this.tblItem.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
    }

    /**
     * Uses the selected row's RCMS id (column 1) and the supplier at the same index in
     * chaveFornecedor. It loads that supplier's winning items ordered by description. Rows are
     * added without notifying and announced once by fireTableDataChanged.
     */
    private void preencherTabelaItens() {
        String id_rcms = Util.extrairStr(this.eddyModelPrincipal.getValueAt(this.tblPrincipal.getSelectedRow(), 1));
        String id_fornecedor = Util.extrairStr(this.chaveFornecedor.get(this.tblPrincipal.getSelectedRow()));
        String sql = "SELECT I.QUANTIDADE, I.DESCRICAO, FI.VALOR FROM RCMS_FORNECE_ITEM FI\n"
                + "INNER JOIN RCMS_ITEM I ON I.ID_REGRCMS = FI.ID_REGRCMS\n"
                + "WHERE FI.ID_RCMS = " + id_rcms + " AND FI.ID_FORNECEDOR = " + id_fornecedor + " AND FI.ID_EXERCICIO = " + Global.exercicio + " AND FI.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND FI.VENCEDOR = 'S'\n"
                + "ORDER BY I.DESCRICAO";
        Vector v = this.acesso.getMatrizPura(sql);
        this.eddyModelItem.clearRows(false);
        for (int i = 0; i < v.size(); i++) {
            Object[] l = (Object[]) v.get(i);
            EddyTableModel.Row r = this.eddyModelItem.addRow(false);
            r.setCellData(0, Util.formatarDecimal("#,##0.0000", Util.extrairDouble(l[0])));
            r.setCellData(1, l[1]);
            r.setCellData(2, Util.parseSqlToBrFloat(l[2]));
        }
        this.eddyModelItem.fireTableDataChanged();
    }

    /**
     * Clears chaveFornecedor and the rows first, so both stay aligned even on the early returns
     * below. In RCMS mode a combo selection is required. In lot mode a lot number is required, and
     * every pending RCMS of the lot is listed.
     */
    private void preencherTabelaPrincipal() {
        this.chaveFornecedor.clear();
        this.eddyModelPrincipal.clearRows(false);
        String sql = "";
        if (this.rdRCMS.isSelected()) {
            if (this.txtRcms.getSelectedItem() == null) {
                return;
            }
            String id_rcms = ((CampoValor) this.txtRcms.getSelectedItem()).getId();

            // The first branch lists each winning supplier of a pending RCMS, with the same
            // lowest-quote filter importar uses and a positive total. The second branch covers an
            // RCMS that already has a non-excluded order, listing the suppliers other than that
            // order's supplier, whatever the BAIXA value.
            sql = "SELECT F.NOME, SUM(R.VALOR), R.ID_FORNECEDOR, RCMS.DATA, RCMS.ID_RCMS \n"
                    + "FROM RCMS_FORNECE_ITEM R \n"
                    + "    LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = R.ID_FORNECEDOR \n"
                    + "        AND F.ID_ORGAO = R.ID_ORGAO \n"
                    + "    INNER JOIN RCMS ON RCMS.ID_RCMS = R.ID_RCMS \n"
                    + "        AND RCMS.ID_ORGAO = R.ID_ORGAO \n"
                    + "        AND RCMS.ID_EXERCICIO = R.ID_EXERCICIO \n"
                    + "WHERE R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "    AND R.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "    AND R.VENCEDOR = 'S' \n"
                    + "    AND R.ID_RCMS = " + id_rcms + "\n"
                    + "    AND RCMS.AUTORIZADO = 'S' \n"
                    + "    AND RCMS.BAIXA = 'N' \n"
                    + "    AND RCMS.EXCLUIDA = 'N' \n"
                    + "    and (RCMS.BLOQUEADO = 'N' or RCMS.BLOQUEADO is null) \n"
                    + "  and (r.valor <= (select min(r2.valor) from rcms_fornece_item r2 where r2.id_regrcms = r.id_regrcms and r2.id_fornecedor <> r.id_fornecedor and r2.valor<>0) or (select min(r2.valor) from rcms_fornece_item r2 where r2.id_regrcms = r.id_regrcms and r2.id_fornecedor <> r.id_fornecedor and r2.valor<>0) is null)\n"
                    + "GROUP BY F.NOME, R.ID_FORNECEDOR, RCMS.DATA, RCMS.ID_RCMS \n"
                    + "HAVING SUM(R.VALOR) > 0"
                    + "UNION \n"
                    + "SELECT F.NOME, SUM(R.VALOR), R.ID_FORNECEDOR, RCMS.DATA, RCMS.ID_RCMS \n"
                    + "FROM RCMS_FORNECE_ITEM R \n"
                    + "    LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = R.ID_FORNECEDOR \n"
                    + "        AND F.ID_ORGAO = R.ID_ORGAO \n"
                    + "    INNER JOIN RCMS ON RCMS.ID_RCMS = R.ID_RCMS \n"
                    + "        AND RCMS.ID_ORGAO = R.ID_ORGAO \n"
                    + "        AND RCMS.ID_EXERCICIO = R.ID_EXERCICIO \n"
                    + "\tINNER JOIN COMPRA C ON C.ID_RCMS = RCMS.ID_RCMS \n"
                    + "\t\tAND C.ID_ORGAO = RCMS.ID_ORGAO \n"
                    + "\t\tAND C.ID_EXERCICIO = RCMS.ID_EXERCICIO \n"
                    + "         AND C.EXCLUIDA <> 'S' \n"
                    + "WHERE R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "    AND R.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "    AND R.VENCEDOR = 'S' \n"
                    + "    AND R.ID_RCMS = " + id_rcms + "\n"
                    + "    AND RCMS.AUTORIZADO = 'S'     \n"
                    + "    AND RCMS.EXCLUIDA = 'N' \n"
                    + "    AND C.id_fornecedor <> F.id_fornecedor \n"
                    + "    and (RCMS.BLOQUEADO = 'N' or RCMS.BLOQUEADO is null) \n"
                    + "  and (r.valor <= (select min(r2.valor) from rcms_fornece_item r2 where r2.id_regrcms = r.id_regrcms and r2.id_fornecedor <> r.id_fornecedor and r2.valor<>0) or (select min(r2.valor) from rcms_fornece_item r2 where r2.id_regrcms = r.id_regrcms and r2.id_fornecedor <> r.id_fornecedor and r2.valor<>0) is null)\n"
                    + "GROUP BY F.NOME, R.ID_FORNECEDOR, RCMS.DATA, RCMS.ID_RCMS \n"
                    + "HAVING SUM(R.VALOR) > 0";

        } else {
            if (this.txtLote.getText().length() == 0) {
                Util.mensagemAlerta("Digite o número do lote!");
                return;
            }
            // Lot mode lists every winning supplier of every pending RCMS in the lot, ordered by
            // RCMS, without the lowest-quote filter.
            sql = "SELECT F.NOME, SUM(R.VALOR), R.ID_FORNECEDOR, RCMS.DATA, RCMS.ID_RCMS FROM RCMS_FORNECE_ITEM R\n"
                    + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = R.ID_FORNECEDOR AND F.ID_ORGAO = R.ID_ORGAO\n"
                    + "\n"
                    + "INNER JOIN RCMS ON RCMS.ID_RCMS = R.ID_RCMS AND RCMS.ID_ORGAO = R.ID_ORGAO AND RCMS.ID_EXERCICIO = R.ID_EXERCICIO\n"
                    + "\n"
                    + "WHERE R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND R.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND R.VENCEDOR = 'S' and RCMS.LOTE = " + Util.parseSqlInt(this.txtLote.getText()) + "\n"
                    + "AND RCMS.AUTORIZADO = 'S' AND RCMS.BAIXA = 'N' AND RCMS.EXCLUIDA = 'N' and (RCMS.BLOQUEADO = 'N' or RCMS.BLOQUEADO is null)\n"
                    + "GROUP BY F.NOME, R.ID_FORNECEDOR, RCMS.DATA, RCMS.ID_RCMS order by RCMS.ID_RCMS";
        }
        Vector v = this.acesso.getMatrizPura(sql);

        // Only a preview: row i shows next key + i. Example: with a next key of 120 and three
        // rows, the grid shows 120, 121 and 122. importar generates the real keys.
        int id_compra = this.acesso.gerarChave("COMPRA", "ID_COMPRA", "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio);

        for (int i = 0; i < v.size(); i++) {
            Object[] l = (Object[]) v.get(i);
            EddyTableModel.Row r = this.eddyModelPrincipal.addRow(false);
            r.setCellData(0, id_compra + i);
            r.setCellData(1, l[4]);
            r.setCellData(2, l[0]);
            r.setCellData(3, Util.parseSqlToBrFloat(l[1]));
            r.setCellData(4, Util.parseSqlToBrDate(l[3]));
            // Every loaded row starts checked for import.
            this.eddyModelPrincipal.setValueAt(true, i, 5);
            this.eddyModelPrincipal.getCellAt(i, 5).setEditable(true);
            // Added in the same iteration as the row, which keeps the index alignment importar and
            // preencherTabelaItens depend on.
            this.chaveFornecedor.add(Util.extrairStr(l[2]));
            r.setCellData(6, Util.parseSqlToBrDate(l[2]));
        }
        this.eddyModelItem.clearRows(true);
        this.eddyModelPrincipal.fireTableDataChanged();
        // Reset so that clicking any row, even the previously selected index, loads its items.
        this.ultimaSelecao = -1;
    }

    /**
     * Clears both grids and the supplier list together, keeping their indexes aligned.
     */
    private void limparGrids() {
        this.eddyModelPrincipal.clearRows();
        this.eddyModelItem.clearRows();
        this.chaveFornecedor.clear();
        this.ultimaSelecao = -1;
    }

    /**
     * Looks up the typed code among baixa RCMS that still have fewer non-excluded orders than
     * winning items, the second set of preencherRCMS without the month filter. On a match it
     * appends the RCMS to the combo and returns true; only the first result row is used.
     */
    private boolean rcmsIncluida() {
        String sql = "SELECT R.ID_RCMS, D.NOME, R.PRAZO \n"
                + "FROM RCMS R \n"
                + "    INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = R.ID_DESTINO   \n"
                + "WHERE R.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "    AND R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "    AND R.AUTORIZADO = 'S' \n"
                + "    AND R.BAIXA = 'S' \n"
                + "    AND R.EXCLUIDA = 'N' \n"
                + "    AND (R.BLOQUEADO = 'N' or R.BLOQUEADO is null)\n"
                + "    AND (SELECT COUNT(C.ID_COMPRA)\n"
                + "         FROM COMPRA C \n"
                + "         WHERE C.ID_RCMS = R.ID_RCMS\n"
                + "             AND C.ID_ORGAO = R.ID_ORGAO\n"
                + "             AND C.EXCLUIDA <> 'S' \n"
                + "             AND C.ID_EXERCICIO = R.ID_EXERCICIO) < (SELECT COUNT(DISTINCT RFI.ID_REGRCMS)\n"
                + "     \t \t\t\t\t\tFROM RCMS RC\n"
                + "    \t \t\t\t\t\t\t    INNER JOIN RCMS_ITEM RI ON RI.ID_RCMS = RC.ID_RCMS\n"
                + "    \t \t\t\t\t\t\t        AND RI.ID_ORGAO = RC.ID_ORGAO\n"
                + "    \t \t\t\t\t\t\t\tAND RI.ID_EXERCICIO = RC.ID_EXERCICIO\n"
                + "\t\t   \t\t \t\t\t\tINNER JOIN RCMS_FORNECE_ITEM RFI ON RFI.ID_REGRCMS = RI.ID_REGRCMS\n"
                + "\t\t    \t\t\t\t\t\tAND RFI.vencedor = 'S'\n"
                + "\t\t \t\t\t\t\tWHERE RC.ID_RCMS = R.ID_RCMS\n"
                + "\t\t\t     \t\t\t\t    AND RC.ID_ORGAO = R.id_orgao\n"
                + "\t\t\t\t\t\t\t    AND RC.id_exercicio  = R.id_exercicio)\n"
                + "    AND YEAR(R.DATA) = " + Global.exercicio + "\n"
                + "    AND R.ID_RCMS = " + Util.parseSqlInt(this.txtCodRcms.getText().trim()) + "\n"
                + "ORDER BY R.id_rcms DESC";

        Vector v = this.acesso.getMatrizPura(sql);
        int i = 0;
        if (i < v.size()) {
            Object[] l = (Object[]) v.get(i);
            CampoValor cv = new CampoValor(Util.formatarDecimal("00000", Integer.valueOf(Util.extrairInteiro(l[0])))
                    + " - Destino: '" + l[1] + "', Prazo: '" + Util.extrairStr(l[2]) + "'", l[0].toString());
            this.txtRcms.addItem(cv);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Index of the main-grid row whose items are shown, or -1 for none. It prevents reloading
     * items when the same row is clicked again.
     */
    private int ultimaSelecao = -1;

    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnFiltrar;
    private javax.swing.JButton btnIncluir;
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JRadioButton jRadioButton1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JPanel pnlBaixo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JRadioButton rdRCMS;
    private javax.swing.JScrollPane scrlPrincipal;
    private javax.swing.JTable tblItem;
    private javax.swing.JTable tblPrincipal;
    private componente.EddyNumericField txtCodRcms;
    private componente.EddyNumericField txtLote;
    private javax.swing.JComboBox txtRcms;

    /**
     * Builds the widgets and the two panels: the body in the center and the buttons at the bottom.
     * In the GroupLayout calls a size of -1 means the default, and Short.MAX_VALUE lets a
     * component stretch.
     */
    private void initComponents() {

        this.buttonGroup = new javax.swing.ButtonGroup();
        this.pnlCorpo = new javax.swing.JPanel();
        this.jSeparator1 = new javax.swing.JSeparator();
        this.txtCodRcms = new componente.EddyNumericField();
        this.txtRcms = new javax.swing.JComboBox();
        this.scrlPrincipal = new javax.swing.JScrollPane();
        this.tblPrincipal = new javax.swing.JTable();
        this.jScrollPane2 = new javax.swing.JScrollPane();
        this.tblItem = new javax.swing.JTable();
        this.jLabel4 = new javax.swing.JLabel();
        this.jLabel5 = new javax.swing.JLabel();
        this.jRadioButton1 = new javax.swing.JRadioButton();
        this.rdRCMS = new javax.swing.JRadioButton();
        this.btnFiltrar = new javax.swing.JButton();
        this.txtLote = new componente.EddyNumericField();
        this.pnlBaixo = new javax.swing.JPanel();
        this.jSeparator5 = new javax.swing.JSeparator();
        this.btnCancelar = new javax.swing.JButton();
        this.btnIncluir = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        this.pnlCorpo.setBackground(new java.awt.Color(250, 250, 250));

        this.jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        this.jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        this.txtCodRcms.setDecimalFormat("");
        this.txtCodRcms.setFont(new java.awt.Font("Dialog", 0, 11));
        this.txtCodRcms.setIntegerOnly(true);
        // Only the key and focus listeners do work. The action handler they route to is empty.
        this.txtCodRcms.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtCodRcmsActionPerformed(evt);
            }
        });
        this.txtCodRcms.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodRcmsFocusLost(evt);
            }
        });
        this.txtCodRcms.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCodRcmsKeyPressed(evt);
            }

            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodRcmsKeyReleased(evt);
            }
        });

        this.txtRcms.setBackground(new java.awt.Color(254, 254, 254));
        this.txtRcms.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtRcmsActionPerformed(evt);
            }
        });

        // Placeholder models, replaced by EddyTableModel in iniciarTabelaPrincipal and
        // iniciarTabelaItens.
        this.tblPrincipal.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                    {},
                    {},
                    {},
                    {}
                },
                new String[]{

                }
        ));
        this.tblPrincipal.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblPrincipalMouseClicked(evt);
            }
        });
        this.tblPrincipal.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                tblPrincipalKeyReleased(evt);
            }
        });
        this.scrlPrincipal.setViewportView(this.tblPrincipal);

        this.tblItem.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                    {},
                    {},
                    {},
                    {}
                },
                new String[]{

                }
        ));
        this.jScrollPane2.setViewportView(this.tblItem);

        this.jLabel4.setFont(new java.awt.Font("Dialog", 0, 11));
        this.jLabel4.setText("Ordens de fornecimento:");

        this.jLabel5.setFont(new java.awt.Font("Dialog", 0, 11));
        this.jLabel5.setText("Itens da ordem:");

        this.jRadioButton1.setBackground(new java.awt.Color(250, 250, 250));
        // The button group makes "Por Lote" and "Por RCMS" exclusive. preencherTabelaPrincipal
        // reads rdRCMS to choose the query, and RCMS mode is the default.
        this.buttonGroup.add(this.jRadioButton1);
        this.jRadioButton1.setFont(new java.awt.Font("Dialog", 1, 11));
        this.jRadioButton1.setText("Por Lote:");

        this.rdRCMS.setBackground(new java.awt.Color(250, 250, 250));
        this.buttonGroup.add(this.rdRCMS);
        this.rdRCMS.setFont(new java.awt.Font("Dialog", 1, 11));
        this.rdRCMS.setSelected(true);
        this.rdRCMS.setText("Por RCMS:");

        this.btnFiltrar.setFont(new java.awt.Font("Dialog", 0, 12));
        // Icons are loaded from the classpath under /img.
        this.btnFiltrar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/filtro_16.png")));
        this.btnFiltrar.setMnemonic('i');
        this.btnFiltrar.setText("Filtrar");
        this.btnFiltrar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFiltrarActionPerformed(evt);
            }
        });

        this.txtLote.setDecimalFormat("");
        this.txtLote.setFont(new java.awt.Font("Dialog", 0, 11));
        this.txtLote.setIntegerOnly(true);
        this.txtLote.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtLoteKeyPressed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(this.pnlCorpo);
        this.pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(2, this.jSeparator1, -1, 575, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(this.rdRCMS).add(this.jRadioButton1)).addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED).add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false).add(this.txtCodRcms, -1, -1, Short.MAX_VALUE).add(this.txtLote, -1, 163, Short.MAX_VALUE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(this.btnFiltrar).add(this.txtRcms, 0, 296, Short.MAX_VALUE))).add(this.jScrollPane2, -1, 551, Short.MAX_VALUE).add(this.scrlPrincipal, -1, 551, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(this.jLabel4).add(this.jLabel5)).add(0, 0, Short.MAX_VALUE))).addContainerGap()));
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(this.jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(this.txtRcms, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(this.rdRCMS, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(this.txtCodRcms, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(this.jRadioButton1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(this.txtLote, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(this.btnFiltrar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(this.jLabel4).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(this.scrlPrincipal, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 187, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(this.jLabel5).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(this.jScrollPane2, -1, 65, Short.MAX_VALUE).addContainerGap()));

        add(this.pnlCorpo, java.awt.BorderLayout.CENTER);

        this.pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));

        this.btnCancelar.setFont(new java.awt.Font("Dialog", 0, 12));
        this.btnCancelar.setMnemonic('C');
        this.btnCancelar.setText("Fechar");
        this.btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        this.btnIncluir.setFont(new java.awt.Font("Dialog", 0, 12));
        this.btnIncluir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/importar_16.png")));
        this.btnIncluir.setMnemonic('I');
        this.btnIncluir.setText("Importar");
        this.btnIncluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(this.pnlBaixo);
        this.pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(this.jSeparator5, -1, 575, Short.MAX_VALUE).add(pnlBaixoLayout.createSequentialGroup().addContainerGap().add(this.btnIncluir).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 368, Short.MAX_VALUE).add(this.btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 83, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addContainerGap()));
        pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlBaixoLayout.createSequentialGroup().add(this.jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(this.btnIncluir).add(this.btnCancelar)).addContainerGap(14, Short.MAX_VALUE)));

        add(this.pnlBaixo, java.awt.BorderLayout.SOUTH);
    }

    /**
     * Import button: runs the whole validation and write sequence in importar.
     */
    private void btnIncluirActionPerformed(java.awt.event.ActionEvent evt) {
        importar();
    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        fechar();
    }

    /**
     * Items reload only when a row is selected and it differs from the last one loaded.
     */
    private void tblPrincipalMouseClicked(java.awt.event.MouseEvent evt) {
        if ((this.tblPrincipal.getSelectedRow() != -1) && (this.tblPrincipal.getSelectedRow() != this.ultimaSelecao)) {
            this.ultimaSelecao = this.tblPrincipal.getSelectedRow();
            preencherTabelaItens();
        }
    }

    /**
     * Keyboard navigation reuses the click logic. The event argument is not read, so null is
     * passed.
     */
    private void tblPrincipalKeyReleased(java.awt.event.KeyEvent evt) {
        tblPrincipalMouseClicked(null);
    }

    /**
     * Any combo action switches to RCMS mode. A null selection clears the code field and both
     * grids. Otherwise the selected id is copied to the code field and the main grid is reloaded,
     * unless mudando_valor shows the change came from the code field.
     */
    private void txtRcmsActionPerformed(java.awt.event.ActionEvent evt) {
        this.rdRCMS.setSelected(true);
        if (!this.mudando_valor) {
            if (this.txtRcms.getSelectedItem() == null) {
                this.txtCodRcms.setText("");
                this.eddyModelPrincipal.clearRows(true);
                this.eddyModelItem.clearRows(true);
            } else {
                this.txtCodRcms.setText(((CampoValor) this.txtRcms.getSelectedItem()).getId());
                preencherTabelaPrincipal();
            }
        }
    }

    /**
     * Runs on every key release. Integer.parseInt normalizes the typed code, so "007" looks for
     * "7". The main grid reloads if the combo finds the item, and both grids are cleared
     * otherwise, including when the field is emptied.
     */
    private void txtCodRcmsKeyReleased(java.awt.event.KeyEvent evt) {

        if (this.txtCodRcms.getText().length() != 0) {
            this.mudando_valor = true;
            Util.selecionarItemCombo(Integer.parseInt(this.txtCodRcms.getText()) + "", this.txtRcms);
            this.mudando_valor = false;
            if (this.txtRcms.getSelectedIndex() != -1) {
                preencherTabelaPrincipal();
            } else {
                limparGrids();
            }
        } else {
            limparGrids();
        }

    }

    private void btnFiltrarActionPerformed(java.awt.event.ActionEvent evt) {
        preencherTabelaPrincipal();
    }

    /**
     * Typing in the lot field switches to lot mode, and Enter runs the filter.
     */
    private void txtLoteKeyPressed(java.awt.event.KeyEvent evt) {
        this.jRadioButton1.setSelected(true);
        if (evt.getKeyChar() == '\n') {
            btnFiltrarActionPerformed(null);
        }
    }

    /**
     * Typing in the code field switches to RCMS mode, and Enter runs the filter.
     */
    private void txtCodRcmsKeyPressed(java.awt.event.KeyEvent evt) {
        this.rdRCMS.setSelected(true);
        if (evt.getKeyChar() == '\n') {
            btnFiltrarActionPerformed(null);
        }

    }

    private void txtCodRcmsActionPerformed(java.awt.event.ActionEvent evt) {

    }

    /**
     * When focus leaves the code field, an already-baixa RCMS with pending orders is added to the
     * combo, selected and loaded.
     */
    private void txtCodRcmsFocusLost(java.awt.event.FocusEvent evt) {
        if (rcmsIncluida()) {
            Util.selecionarItemCombo(Integer.parseInt(this.txtCodRcms.getText()) + "", this.txtRcms);
            preencherTabelaPrincipal();
        }
    }

    /**
     * Returns the first eight characters of the expense code for a CONTABIL_DESPESA id, or null
     * when there is no row.
     */
    private String getDespesa(int id) {
        String sql = "SELECT SUBSTRING(D.ID_DESPESA FROM 1 FOR 8) AS COD_DESPESA FROM CONTABIL_DESPESA D\n"
                + "WHERE D.ID_REGDESPESA = " + id;
        EddyDataSource.Query qry = this.acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getString(1);
        }
        return null;
    }

    /**
     * Verifica se a ficha tem saldo para executar a compra na data informada na
     * importação.
     *
     * @param data Data informada na importação.
     * @param vl_anterior Valor da compra anterior.
     * @param id_ficha Ficha contábil.
     * @return true caso haja saldo; false caso contrário.
     */
    private boolean fichaComSaldoNaImportacao(String data, double vl_anterior, int id_ficha) {
        //verifica saldo na data informada.
        double[] orcada = Funcao.getOrcadaDespesaContabil(this.acesso, Global.Orgao.id, Global.exercicio, id_ficha, Util.parseSqlDate(data, this.acesso.getSgbd()));
        // Every check below uses the same formula: total minus used minus vl_anterior, plus 0.005,
        // truncated to two decimals. Example: 100.00 - 99.996 - 0 = 0.004, plus 0.005 gives 0.009,
        // truncated to 0.00, which is >= 0 and passes.
        double vl_disponivel = Util.truncarValor(orcada[0] - orcada[1] - vl_anterior + 0.005, 2);
        boolean saldo_data = (vl_disponivel >= 0);
        // verifica saldo no final do ano.
        orcada = Funcao.getOrcadaDespesaContabilReservaAnual(this.acesso, Global.Orgao.id, Global.exercicio, id_ficha, false);
        vl_disponivel = Util.truncarValor(orcada[0] - orcada[1] - vl_anterior + 0.005, 2);
        boolean saldo_final = (vl_disponivel >= 0);
        // verifica saldo do módulo de compras na data informada.
        orcada = Funcao.getOrcadaDespesaCompra(this.acesso, Global.Orgao.id, Global.exercicio, id_ficha, Util.parseSqlDate(data, this.acesso.getSgbd()));
        vl_disponivel = Util.truncarValor(orcada[0] - orcada[1] - vl_anterior + 0.005, 2);
        boolean saldo_data_compras = (vl_disponivel >= 0);
        // verifica saldo do módulo de compras no final do ano.
        orcada = Funcao.getOrcadaDespesaCompra(this.acesso.getEddyConexao(), Global.Orgao.id, Global.exercicio, id_ficha);
        vl_disponivel = Util.truncarValor(orcada[0] - orcada[1] - vl_anterior + 0.005, 2);
        boolean saldo_final_compras = (vl_disponivel >= 0);
        // All four checks must pass: accounting on the date, accounting at year end, and the
        // purchase module on the date and at year end.
        boolean saldo_compras = saldo_data_compras && saldo_final_compras;
        return saldo_data && saldo_final && saldo_compras;
    }
}
