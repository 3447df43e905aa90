/*
 * Lists a public body's purchase orders (OF) for the current exercise and organ that are not
 * deleted, not exported and have no empenho, and turns them into 'EMO' rows in CONTABIL_EMPENHO.
 * The constructor builds the grid and fills it through preencherTabela. The Filtro button stores a
 * SQL fragment in condicaoSql, and both the listing and the export queries append it. Exportar
 * asks for confirmation, runs date, value and sub-element checks, then inserts one empenho per OF,
 * marks the OF exported, may update its reserve, and e-mails a report. Exercise, organ and
 * competence all come from Global, and fechar detaches the panel and notifies the caller's
 * callback.
 */
package compra.of;

import componente.Acesso;
import componente.Callback;
import componente.EddyConnection;
import componente.EddyDataSource;
import componente.HotkeyPanel;
import componente.Util;

import compra.Global;

import comum.Funcao;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ExportarOF extends HotkeyPanel {

    /**
     * Database gateway for every query, insert and transaction here; its isSqlServer and getSgbd
     * answers choose which INSERT layout and date conversion exportar uses.
     */
    private final Acesso acesso;
    /**
     * Grid model with five fixed columns (check box, OF id, date, supplier, total);
     * preencherTabela refills its rows on every refresh.
     */
    private EddyTableModel eddyModel;
    private final ArrayList chaveOF = new ArrayList<>();
    /**
     * Notified by fechar after the panel has been removed; may be null, in which case closing only
     * detaches the panel.
     */
    private final Callback callback;
    /**
     * SQL fragment set by the filter dialog and concatenated straight after the other WHERE
     * conditions of the listing and export queries, so a non-empty value has to start with its own
     * connective such as AND; the empty default adds no condition.
     */
    private String condicaoSql = "";
    private JButton btnCancelar;
    private JButton btnCancelar1;
    private JButton btnIncluir;
    private JLabel jLabel1;
    private JLabel jLabel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator5;
    private JPanel pnlBaixo;
    private JPanel pnlCorpo;
    private JScrollPane scrlPrincipal;
    private JTable tblPrincipal;

    /**
     * The panel is removed from its container first, so the callback runs with the panel already
     * gone from the screen; a panel with no parent skips the removal and still notifies.
     */
    protected void fechar() {
        if (this.getParent() != null) {
            this.getParent().remove(this);
        }

        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * initComponents has to run before iniciarTabelaPrincipal, which configures tblPrincipal, and
     * acesso must be assigned before preencherTabela, which runs the first query.
     */
    public ExportarOF(Acesso acesso, Callback callback) {
        initComponents();

        this.acesso = acesso;
        this.callback = callback;

        iniciarTabelaPrincipal();
        preencherTabela();
    }

    /**
     * Defines the five grid columns, installs the model on tblPrincipal, and sets one renderer and
     * one preferred width per column.
     */
    private void iniciarTabelaPrincipal() {
        eddyModel = new EddyTableModel();
        EddyTableModel.Column c = new EddyTableModel.Column();

        c.setColumn("Exportado");

        c.setAlign(JLabel.CENTER);

        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("O. F.");
        c.setAlign(JLabel.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(JLabel.LEFT);
        c.setDataType(Types.DATE);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Fornecedor");
        c.setAlign(JLabel.LEFT);
        c.setDataType(Types.INTEGER);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Valor total");
        c.setAlign(JLabel.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);

        tblPrincipal.setModel(eddyModel);
        tblPrincipal.setFont(new Font("Dialog", Font.PLAIN, 11));

        // Preferred widths in pixels, indexed by column position; the array needs an entry for
        // every column added above, and here five columns get five widths, with 500 going to
        // Fornecedor.
        int[] tamanhoColunas = {40, 70, 80, 500, 100};

        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            if (i == 0) {
                // Column 0 is drawn with the table's Boolean renderer, so the false values written
                // by preencherTabela show as unticked check boxes even though the column is
                // declared VARCHAR.
                tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(tblPrincipal.getDefaultRenderer(Boolean.class));
            } else {
                tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            }
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        aposPreencherGrid();
    }

    /**
     * Makes the first cell of each current row editable so the check box can be toggled; it only
     * affects rows that already exist when it is called.
     */
    private void aposPreencherGrid() {
        for (int i = 0; i < eddyModel.getRowCount(); i++) {
            eddyModel.getCellAt(i, 0).setEditable(true);
        }
    }

    /**
     * Rebuilds the grid from the database using the current condicaoSql and Global exercise, organ
     * and competence, then tells the JTable the data changed. exportar calls it after every abort
     * and at the end, so the grid always shows what is still pending.
     */
    private void preencherTabela() {
        chaveOF.clear();
        eddyModel.clearRows(false);

        // The total per OF is the sum of item values minus discount plus IPI, with nulls taken as
        // zero; for example, items of 100 and 50, a discount of 10 and IPI of 5 give 145. The LEFT
        // joins keep OFs with no supplier or no items. The INNER join to CONTABIL_FICHA_DESPESA
        // drops OFs whose ficha has no matching row. The NOT IN subquery hides OFs that already
        // have an empenho, and rows are ordered by date, then by id.
        String sql = "SELECT C.ID_COMPRA, C.DATA, F.NOME, SUM(COALESCE(I.VALOR, 0.00)) - COALESCE(C.VL_DESCONTO, 0.00) + COALESCE(C.VL_IPI, 0.00) FROM COMPRA C\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO\n"
                + "LEFT JOIN COMPRA_ITEM I ON I.ID_COMPRA = C.ID_COMPRA AND I.ID_EXERCICIO = C.ID_EXERCICIO AND I.ID_ORGAO = C.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = C.ID_FICHA AND FD.ID_ORGAO = C.ID_ORGAO AND FD.ID_EXERCICIO = C.ID_EXERCICIO\n"
                + "WHERE C.ID_EXERCICIO = " + Global.exercicio + " AND C.ID_COMPRA > 0 AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + condicaoSql
                + " AND C.EXCLUIDA = 'N' AND (C.EXPORTADO = 'N' or C.EXPORTADO IS NULL)\n"
                + "and c.id_compra not in (select e.id_compra from contabil_empenho e where e.id_exercicio = c.id_exercicio and e.id_orgao = c.id_orgao and e.id_compra is not null)\n"
                + "GROUP BY C.ID_COMPRA, C.DATA, F.NOME, C.VL_DESCONTO, C.VL_IPI\n"
                + "ORDER BY C.DATA, C.ID_COMPRA";

        System.out.println(sql);

        // Each row comes back as an Object[] in SELECT order: id, date, supplier name and total.
        Vector v = acesso.getMatrizPura(sql);

        int contador = 0;

        // Every result row adds exactly one grid row, so contador always equals the index of the
        // row just added until it is incremented.
        for (int i = 0; i < v.size(); i++) {
            Object[] l = (Object[]) v.get(i);
            eddyModel.addRow();

            // Every row starts unticked; the exported state is not read from the database here.
            eddyModel.setValueAt(false, contador, 0);
            eddyModel.setValueAt(l[0], contador, 1);
            // Date and value are converted to Brazilian display format by Util before being stored
            // in the model.
            eddyModel.setValueAt(Util.parseSqlToBrDate(l[1]), contador, 2);
            eddyModel.setValueAt(l[2], contador, 3);
            eddyModel.setValueAt(Util.parseSqlToBrFloat(l[3]), contador, 4);

            contador++;

            // OFs de outra competencia ficam em vermelho
            if (contador > 0) {
                // The OF's month is compared with Global.Competencia.mes, and contador - 1 is used
                // because contador was already advanced past the row just added.
                if (Util.getMes(Util.extrairDate(l[1], acesso.getSgbd())) != Global.Competencia.mes) {
                    eddyModel.getRow(contador - 1).setRowForeground(Color.RED);
                }
            }
        }

        // One notification after the whole batch, so the table repaints once instead of once per
        // row.
        eddyModel.fireTableDataChanged();
    }

    /**
     * Returns true when the OF has no item linked to a stock. Otherwise it returns true only if
     * every item's material belongs to the OF's sub-element. The check uses the stock of the first
     * stock-linked item for all items, and the rule depends on Global.exercicio.
     */
    private boolean todosItensOfPertencemAoSubelemento(int id_compra) {
        String sql = "select C.ID_SUBELEMENTO from COMPRA C where C.ID_COMPRA = " + id_compra
                + " and C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " and C.ID_EXERCICIO = " + Global.exercicio;
        // Reads the OF's own sub-element id; get(0) requires the OF row to exist, otherwise the
        // Vector access throws.
        int id_subelemento = Util.extrairInteiro(((Object[]) acesso.getVector(sql).get(0))[0]);

        // "first 1" limits the result to a single stock-linked item; an empty result skips the
        // whole material check.
        sql = "select first 1 C.ID_ESTOQUE from COMPRA_ITEM C where C.ID_COMPRA = " + id_compra
                + " and C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " and C.ID_EXERCICIO = " + Global.exercicio
                + " and C.ID_ESTOQUE is not null";
        Vector<Object[]> vestoque = acesso.getVector(sql);

        if (!vestoque.isEmpty()) {
            int id_estoque = Util.extrairInteiro(vestoque.get(0)[0]);

            sql = "select ID_MATERIAL from COMPRA_ITEM C where C.ID_COMPRA = " + id_compra
                    + " and C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " and C.ID_EXERCICIO = " + Global.exercicio;
            Vector<Object[]> v = acesso.getVector(sql);

            boolean todosDoSubelemento = true;

            for (Object[] lin : v) {
                String id_material = Util.extrairStr(lin[0]);

                boolean doSubelemento;

                // Exercises before 2013 check the material against the sub-element id. From 2013
                // on, a blank material id counts as belonging. Any other material is checked
                // against the despesa code from getDespesa, through a fresh transaction from
                // acesso.novaTransacao.
                if (Global.exercicio < 2013) {
                    doSubelemento = Funcao.isMaterialSubelemento(acesso, id_estoque, id_material, id_subelemento);
                } else if (id_material.trim().equals("")) {
                    doSubelemento = true;
                } else {
                    String id_despesa = getDespesa(id_subelemento);
                    doSubelemento = Funcao.isMaterialSubelemento2013(acesso.novaTransacao(), id_estoque, id_material, id_despesa);
                }

                // The result is AND-ed over every item instead of returning early, so every item's
                // check runs even after one fails.
                todosDoSubelemento &= doSubelemento;
            }
            return todosDoSubelemento;
        }
        return true;
    }

    /**
     * Runs the export for the OFs selected by its own queries plus condicaoSql, stopping with a
     * message at the first failed check. The checks are: dates earlier than the last 'EMO'
     * empenho, zero item sums, empty OFs the user declines to skip, non-positive totals, and items
     * outside the sub-element. An abort inside the loop keeps the empenhos already written for
     * earlier OFs, because each one is committed or executed separately.
     */
    private void exportar() {
        String sql = "SELECT MIN(C.DATA) AS MENOR, MAX(C.DATA) AS MAIOR FROM COMPRA C WHERE C.ID_COMPRA > 0 AND C.ID_EXERCICIO = " + Global.exercicio + " AND C.EXCLUIDA = 'N' AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + condicaoSql
                + " AND C.EXPORTADO = 'N'"
                + condicaoSql;
        Object[] dc = (Object[]) acesso.getMatrizPura(sql).get(0);

        // Both dates are null when no OF is pending, and then the date check is skipped.
        if (dc[0] != null && dc[1] != null) {
            sql = "SELECT MAX(DATA) AS MAIOR FROM CONTABIL_EMPENHO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio + " AND TIPO_DESPESA = 'EMO'";
            Object[] de = (Object[]) acesso.getMatrizPura(sql).get(0);

            // A null maximum means the exercise has no 'EMO' empenho yet, so any OF date is
            // accepted.
            if (de[0] != null) {
                // d0 is the latest pending OF date and d1 the earliest, both in epoch
                // milliseconds, and d2 is the latest empenho date. With a last empenho on the 10th
                // and OFs from the 5th to the 12th, d1 < d2 and the export stops.
                double d0 = Util.extrairDate(dc[1], acesso.getSgbd()).getTime();
                double d1 = Util.extrairDate(dc[0], acesso.getSgbd()).getTime();
                double d2 = Util.extrairDate(de[0], acesso.getSgbd()).getTime();

                if (d1 < d2 || d0 < d2) {
                    JOptionPane.showMessageDialog(this, "Há OF com data inferior ao último empenho!", "Atenção", JOptionPane.WARNING_MESSAGE);
                    return;
                }
            }
        }

        // Because of the INNER join, only OFs with at least one item appear here; any such OF
        // whose item sum is zero or negative stops the export before anything is written.
        String sql_vl = "SELECT C.ID_COMPRA, SUM(I.VALOR) AS VALOR_OF FROM COMPRA C\n"
                + "INNER JOIN COMPRA_ITEM I ON I.ID_COMPRA = C.ID_COMPRA AND I.ID_EXERCICIO = C.ID_EXERCICIO AND I.ID_ORGAO = C.ID_ORGAO\n"
                + "WHERE C.ID_COMPRA > 0 AND C.ID_EXERCICIO = " + Global.exercicio
                + " AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND C.EXCLUIDA = 'N' AND C.EXPORTADO = 'N' " + condicaoSql
                + " GROUP BY 1";

        EddyDataSource.Query qry_vl = acesso.newQuery(sql_vl);

        while (qry_vl.next()) {
            if (qry_vl.getDouble("VALOR_OF") <= 0) {
                String id_compra_vl = qry_vl.getString("ID_COMPRA");
                Util.mensagemAlerta("A OF " + id_compra_vl + " possui valor menor ou igual à zero! Exportação cancelada.");
                return;
            }
        }

        // possuiOFSemValor uses a LEFT join, so it also sees OFs without items, which the query
        // above leaves out; it returns true only when the user declines to go on.
        if (possuiOFSemValor()) {
            return;
        }

        // One row per non-deleted OF that has no empenho yet. VL is computed as in the grid,
        // SE.NOME comes from the sub-element's despesa, and the other OF fields are copied into
        // the empenho. The INNER join to the items excludes OFs without items, and ordering by
        // ID_COMPRA makes empenho numbers follow OF order.
        sql = "SELECT C.DATA, C.VENCIMENTO, C.ID_FICHA, C.ID_SUBELEMENTO, C.ID_PROCESSO, \n"
                + "       C.ID_FORNECEDOR, C.ID_LICITACAO, C.ID_META, SUM(COALESCE(I.VALOR, 0.00)) \n"
                + "                                                   - COALESCE(C.VL_DESCONTO, 0.00) \n"
                + "                                                   + COALESCE(C.VL_IPI, 0.00) AS VL, \n"
                + "       C.ID_COMPRA, C.ADIANTAMENTO, C.ID_CONVENIO, SE.NOME AS SUBELEMENTO, \n"
                + "       C.REFORCO, C.ID_CONTRATO, C.ATA_REGISTRO, C.ID_EXERCICIO, \n"
                + "       C.ID_ORGAO, C.ID_MODALIDADE, C.TIPO_COMPRA, C.DOCUMENTO, \n"
                + "       NUM_ACAO,NUM_PRECATORIO, C.ORIGEM, C.ID_RCMS \n"
                + "FROM COMPRA C \n"
                + "    INNER JOIN COMPRA_ITEM I ON I.ID_COMPRA = C.ID_COMPRA \n"
                + "        AND I.ID_EXERCICIO = C.ID_EXERCICIO \n"
                + "        AND I.ID_ORGAO = C.ID_ORGAO \n"
                + "    INNER JOIN CONTABIL_DESPESA SE ON SE.ID_REGDESPESA = C.ID_SUBELEMENTO \n"
                + "WHERE C.ID_COMPRA > 0 \n"
                + "    AND C.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "    AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "    AND EXCLUIDA = 'N' \n"
                + "    AND (SELECT COUNT(*) \n"
                + "         FROM CONTABIL_EMPENHO \n"
                + "         WHERE ID_COMPRA = C.ID_COMPRA \n"
                + "             AND ID_EXERCICIO = C.ID_EXERCICIO \n"
                + "             AND ID_ORGAO = C.ID_ORGAO) = 0 \n"
                + condicaoSql
                + "GROUP BY C.DATA, C.VENCIMENTO, C.ID_FICHA, C.ID_SUBELEMENTO, C.ID_PROCESSO, \n"
                + "         C.ID_FORNECEDOR, C.ID_LICITACAO, C.ID_META, C.ID_COMPRA, \n"
                + "         C.ADIANTAMENTO, C.ID_CONVENIO, SE.NOME, C.REFORCO, \n"
                + "         C.ID_CONTRATO, C.ATA_REGISTRO, C.ID_EXERCICIO, C.ID_ORGAO, \n"
                + "         C.ID_MODALIDADE, C.VL_DESCONTO, C.VL_IPI, C.TIPO_COMPRA, \n"
                + "         C.DOCUMENTO, NUM_ACAO,NUM_PRECATORIO, C.ORIGEM, C.ID_RCMS \n"
                + "ORDER BY C.ID_COMPRA";

        EddyDataSource.Query qry = acesso.newQuery(sql);

        while (qry.next()) {

            String id_compra = qry.getString("ID_COMPRA");

            // A total that is not positive after discount and IPI (items of 50 with a discount of
            // 50 give 0) stops the loop; OFs handled in earlier iterations stay exported.
            if (qry.getDouble("VL") <= 0) {
                Util.mensagemAlerta("A OF " + id_compra + " posui valor zerado!\n"
                        + "Exportação Cancelada!");
                preencherTabela();
                return;
            }

            if (!todosItensOfPertencemAoSubelemento(qry.getInt("ID_COMPRA"))) {
                Util.mensagemAlerta("A OF " + id_compra + " possui item(ns) que não pertence(m) ao seu sub-elemento! Exportação cancelada.");

                preencherTabela();
                return;
            }

            // Turned into a SQL literal once, then reused in every INSERT and in
            // verificarDispRecursoAnteriorFicha.
            String id_ficha = Util.parseSqlInt(qry.getObject("ID_FICHA"));

            // Half a cent is added before truncarValor reduces the value to two decimals. If that
            // call cuts off the remaining digits, 145.336 becomes 145.341 and then 145.34, so the
            // value is rounded half up to the cent.
            double vl_empenho = Util.truncarValor(qry.getDouble("VL") + 0.005, 2);

            // These values are already formatted as SQL literals by parseSqlStr and go into the
            // INSERT text as they are.
            String adiantamento = Util.parseSqlStr(qry.getObject("ADIANTAMENTO"));
            String id_convenio = Util.parseSqlStr(qry.getObject("ID_CONVENIO"));
            int id_exercicio = qry.getInt("ID_EXERCICIO");
            String id_orgao = Util.parseSqlStr(qry.getObject("ID_ORGAO"));
            String documento = Util.parseSqlStr(qry.getObject("DOCUMENTO"));
            String num_acao = (String) qry.getObject("NUM_ACAO");
            String num_precatorio = (String) qry.getObject("NUM_PRECATORIO");
            // The quoted raw date string is used only by the SQL Server INSERTs; the other
            // branches convert DATA with parseSqlDate for the current SGBD.
            String dataCompra = Util.quotarStr(qry.getString("data"));
            sql = "SELECT QUANTIDADE, DESCRICAO, UNIDADE "
                    + " FROM COMPRA_ITEM WHERE ID_COMPRA = " + qry.getString("ID_COMPRA") + " AND ID_EXERCICIO = " + Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            EddyDataSource.Query q2 = acesso.newQuery(sql);

            String historico = "";
            boolean primeiro = true;

            while (q2.next()) {
                // Each item becomes "quantity unit description" with dots in the quantity turned
                // into commas, so 2.5, KG and ARROZ give "2,5 KG ARROZ"; later items are joined
                // with "; ".
                String val = q2.getString(1).replaceAll("\\.", ",") + " " + q2.getString(3) + " " + q2.getString(2);
                System.out.println(val);
                if (primeiro) {
                    historico += val.trim();
                    primeiro = false;
                } else {
                    historico += "; " + val.trim();
                }
            }

            // Cut to the first 254 characters, so a long item list keeps only its beginning.
            if (historico.length() > 254) {
                historico = historico.substring(0, 254);
            }

            // On SQL Server, ID_EMPENHO is the highest 'EMO' number of the exercise and organ plus
            // one (41 gives 42), and ID_REGEMPENHO comes back from the auto-increment insert. On
            // other databases, ID_REGEMPENHO comes from the GEN_ID_REGEMPENHO generator and
            // ID_EMPENHO from gerarChave with the same filter.
            int id_regempenho = 0;
            int id_empenho = 0;
            if (acesso.isSqlServer()) {
                String sqlEmpenho = "SELECT MAX(ID_EMPENHO) FROM CONTABIL_EMPENHO WHERE ID_EXERCICIO = " + Global.exercicio + " and TIPO_DESPESA = 'EMO' AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
                EddyDataSource.Query qryEmpenho = acesso.newQuery(sqlEmpenho);
                // If the MAX query returns no row, id_empenho stays 0.
                if (qryEmpenho.next()) {
                    id_empenho = qryEmpenho.getInt(1) + 1;
                }
            } else {
                id_regempenho = Acesso.generatorFirebird(acesso.getEddyConexao(), "GEN_ID_REGEMPENHO");
                id_empenho = acesso.gerarChave("CONTABIL_EMPENHO", "ID_EMPENHO", "TIPO_DESPESA = 'EMO' AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio);
            }
            // Java's double-to-string form, for example "145.34"; the same text is written to both
            // VALOR and VL_ORIGINAL.
            String vl_empenho_ = vl_empenho + "";

            String id_modalidade = Util.parseSqlInt(qry.getObject("ID_MODALIDADE"));

            String origem = qry.getString("ORIGEM");

            // The SIOPS id of the OF's RCMS wins when it is non-zero. Otherwise the ficha's SIOPS
            // id is used, because when the ficha lookup returns 0 the result stays 0 either way;
            // with RCMS 0 and ficha 7, the empenho gets 7.
            int idSiops = getIdSiops(qry.getInt("ID_RCMS"), id_exercicio, id_orgao);
            if (idSiops == 0 && (fichaContemBlocoSiops(Util.extrairInteiro(id_ficha)) != 0 || !Global.atualizaSiops)) {
                idSiops = fichaContemBlocoSiops(Util.extrairInteiro(id_ficha));
            }

            // Three choices pick one of eight INSERT layouts: with or without ID_SIOPS, SQL Server
            // (no ID_REGEMPENHO, raw date string) or another SGBD, and with or without
            // DISPONIBILIDADE_ANTERIOR = 'S'. A new column has to be added to all eight in the
            // same position in both lists.
            if (idSiops != 0) {
                if (acesso.isSqlServer()) {
                    if (verificarDispRecursoAnteriorFicha(id_ficha, id_exercicio, id_orgao)) {
                        // Every layout writes NUMERO 0, IMPRESSO 'N', TIPO_EMPENHO from the OF's
                        // TIPO_COMPRA, and COMP_CADASTRO from the current competence.
                        sql = "INSERT INTO CONTABIL_EMPENHO (ID_EMPENHO, TIPO_DESPESA, DATA, VENCIMENTO, ID_FICHA, "
                                + "ID_SUBELEMENTO, ID_PROCESSO, ID_FORNECEDOR, ID_LICITACAO, ID_META, NUMERO, VALOR, VL_ORIGINAL, "
                                + "TIPO_EMPENHO, HISTORICO, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, COMP_CADASTRO, "
                                + "ADIANTAMENTO, ID_CONVENIO, IMPRESSO, REFORCO, ID_CONTRATO, ID_ATAREGISTRO, "
                                + "ID_MODALIDADE, DOCUMENTO, NUM_ACAO, NUM_PRECATORIO, ORIGEM, ID_SIOPS, DISPONIBILIDADE_ANTERIOR) VALUES ("
                                + id_empenho + ", 'EMO' , " + dataCompra + ", " + Util.parseSqlDate(qry.getObject("VENCIMENTO"), acesso.getSgbd())
                                + ", " + id_ficha + ", " + qry.getInt("ID_SUBELEMENTO") + ", " + Util.parseSqlStr(qry.getObject("ID_PROCESSO"))
                                + ", " + qry.getInt("ID_FORNECEDOR") + ", " + Util.parseSqlStr(qry.getObject("ID_LICITACAO"))
                                + ", " + Util.parseSqlInt(qry.getObject("ID_META")) + ", 0, " + vl_empenho_
                                + ", " + vl_empenho_ + ", " + Util.quotarStr(qry.getString("TIPO_COMPRA"))
                                + ", " + Util.quotarStr(historico)
                                + ", " + id_compra + ", " + id_exercicio
                                + ", " + id_orgao + ", " + Global.Competencia.getValue()
                                + ", " + adiantamento + ", " + id_convenio
                                + ", 'N', " + Util.parseSqlStr(qry.getObject("REFORCO"))
                                + ", " + Util.parseSqlStr(qry.getObject("ID_CONTRATO")) + ", " + Util.parseSqlStr(qry.getObject("ATA_REGISTRO"))
                                + ", " + id_modalidade + ", " + documento + ", " + Util.parseSqlStr(num_acao) + ", " + Util.parseSqlStr(num_precatorio)
                                + ", " + Util.quotarStr(origem) + ", " + idSiops + ", 'S');";
                    } else {
                        sql = "INSERT INTO CONTABIL_EMPENHO (ID_EMPENHO, TIPO_DESPESA, DATA, VENCIMENTO, ID_FICHA, "
                                + "ID_SUBELEMENTO, ID_PROCESSO, ID_FORNECEDOR, ID_LICITACAO, ID_META, NUMERO, VALOR, VL_ORIGINAL, "
                                + "TIPO_EMPENHO, HISTORICO, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, COMP_CADASTRO, "
                                + "ADIANTAMENTO, ID_CONVENIO, IMPRESSO, REFORCO, ID_CONTRATO, ID_ATAREGISTRO, "
                                + "ID_MODALIDADE, DOCUMENTO, NUM_ACAO, NUM_PRECATORIO, ORIGEM, ID_SIOPS) VALUES ("
                                + id_empenho + ", 'EMO' , " + dataCompra + ", " + Util.parseSqlDate(qry.getObject("VENCIMENTO"), acesso.getSgbd())
                                + ", " + id_ficha + ", " + qry.getInt("ID_SUBELEMENTO") + ", " + Util.parseSqlStr(qry.getObject("ID_PROCESSO"))
                                + ", " + qry.getInt("ID_FORNECEDOR") + ", " + Util.parseSqlStr(qry.getObject("ID_LICITACAO"))
                                + ", " + Util.parseSqlInt(qry.getObject("ID_META")) + ", 0, " + vl_empenho_
                                + ", " + vl_empenho_ + ", " + Util.quotarStr(qry.getString("TIPO_COMPRA"))
                                + ", " + Util.quotarStr(historico)
                                + ", " + id_compra + ", " + id_exercicio
                                + ", " + id_orgao + ", " + Global.Competencia.getValue()
                                + ", " + adiantamento + ", " + id_convenio
                                + ", 'N' , " + Util.parseSqlStr(qry.getObject("REFORCO"))
                                + ", " + Util.parseSqlStr(qry.getObject("ID_CONTRATO")) + ", " + Util.parseSqlStr(qry.getObject("ATA_REGISTRO"))
                                + ", " + id_modalidade + ", " + documento + ", " + Util.parseSqlStr(num_acao) + ", " + Util.parseSqlStr(num_precatorio)
                                + ", " + Util.quotarStr(origem) + ", " + idSiops + ");";
                    }
                    // On SQL Server the insert runs here, returns the generated ID_REGEMPENHO and
                    // is committed; a SQLException shows the error, refreshes the grid and stops
                    // the loop.
                    try {
                        id_regempenho = (Integer) acesso.createEddyStatement().executeInsertGetValueAutoIncrement(sql);
                        acesso.createEddyStatement().getConnection().commit();
                    } catch (SQLException e) {
                        System.out.println("Erro ao inserir empenho ->" + e);
                        Util.erro("Falha ao exportar O. F. " + id_compra + ".", e);
                        preencherTabela();
                        return;
                    }
                } else {
                    if (verificarDispRecursoAnteriorFicha(id_ficha, id_exercicio, id_orgao)) {
                        // Non-SQL-Server layouts supply the generator-issued ID_REGEMPENHO
                        // themselves; they are only built here and are executed after the
                        // branches.
                        sql = "INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, TIPO_DESPESA, DATA, VENCIMENTO, ID_FICHA, "
                                + "ID_SUBELEMENTO, ID_PROCESSO, ID_FORNECEDOR, ID_LICITACAO, ID_META, NUMERO, VALOR, VL_ORIGINAL, "
                                + "TIPO_EMPENHO, HISTORICO, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, COMP_CADASTRO, "
                                + "ADIANTAMENTO, ID_CONVENIO, IMPRESSO, REFORCO, ID_CONTRATO, ID_ATAREGISTRO, "
                                + "ID_MODALIDADE, DOCUMENTO, NUM_ACAO, NUM_PRECATORIO, ORIGEM, ID_SIOPS, DISPONIBILIDADE_ANTERIOR) VALUES ("
                                + id_regempenho + ", " + id_empenho + ", 'EMO' , " + Util.parseSqlDate(qry.getDate("DATA"), acesso.getSgbd())
                                + ", " + Util.parseSqlDate(qry.getObject("VENCIMENTO"), acesso.getSgbd()) + ", " + id_ficha + ", " + qry.getInt("ID_SUBELEMENTO") + ", " + Util.parseSqlStr(qry.getObject("ID_PROCESSO"))
                                + ", " + qry.getInt("ID_FORNECEDOR") + ", " + Util.parseSqlStr(qry.getObject("ID_LICITACAO"))
                                + ", " + Util.parseSqlInt(qry.getObject("ID_META")) + ", 0 , " + vl_empenho_
                                + ", " + vl_empenho_ + ", " + Util.quotarStr(qry.getString("TIPO_COMPRA"))
                                + ", " + Util.quotarStr(historico)
                                + ", " + id_compra + ", " + id_exercicio
                                + ", " + id_orgao + ", " + Global.Competencia.getValue()
                                + ", " + adiantamento + ", " + id_convenio
                                + ", 'N' , " + Util.parseSqlStr(qry.getObject("REFORCO"))
                                + ", " + Util.parseSqlStr(qry.getObject("ID_CONTRATO"))
                                + ", " + Util.parseSqlStr(qry.getObject("ATA_REGISTRO"))
                                + ", " + id_modalidade + ", " + documento + ", " + Util.parseSqlStr(num_acao) + ", " + Util.parseSqlStr(num_precatorio)
                                + ", " + Util.quotarStr(origem) + ", " + idSiops + ", 'S');";
                    } else {
                        sql = "INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, TIPO_DESPESA, DATA, VENCIMENTO, ID_FICHA, "
                                + "ID_SUBELEMENTO, ID_PROCESSO, ID_FORNECEDOR, ID_LICITACAO, ID_META, NUMERO, VALOR, VL_ORIGINAL, "
                                + "TIPO_EMPENHO, HISTORICO, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, COMP_CADASTRO, "
                                + "ADIANTAMENTO, ID_CONVENIO, IMPRESSO, REFORCO, ID_CONTRATO, ID_ATAREGISTRO, "
                                + "ID_MODALIDADE, DOCUMENTO, NUM_ACAO, NUM_PRECATORIO, ORIGEM, ID_SIOPS) VALUES ("
                                + id_regempenho + ", " + id_empenho + ", 'EMO' , " + Util.parseSqlDate(qry.getDate("DATA"), acesso.getSgbd())
                                + ", " + Util.parseSqlDate(qry.getObject("VENCIMENTO"), acesso.getSgbd()) + ", " + id_ficha + ", " + qry.getInt("ID_SUBELEMENTO") + ", " + Util.parseSqlStr(qry.getObject("ID_PROCESSO"))
                                + ", " + qry.getInt("ID_FORNECEDOR") + ", " + Util.parseSqlStr(qry.getObject("ID_LICITACAO"))
                                + ", " + Util.parseSqlInt(qry.getObject("ID_META")) + ", 0 , " + vl_empenho_
                                + ", " + vl_empenho_ + ", " + Util.quotarStr(qry.getString("TIPO_COMPRA"))
                                + ", " + Util.quotarStr(historico)
                                + ", " + id_compra + ", " + id_exercicio
                                + ", " + id_orgao + ", " + Global.Competencia.getValue()
                                + ", " + adiantamento + ", " + id_convenio
                                + ", 'N' , " + Util.parseSqlStr(qry.getObject("REFORCO"))
                                + ", " + Util.parseSqlStr(qry.getObject("ID_CONTRATO"))
                                + ", " + Util.parseSqlStr(qry.getObject("ATA_REGISTRO"))
                                + ", " + id_modalidade + ", " + documento + ", " + Util.parseSqlStr(num_acao) + ", " + Util.parseSqlStr(num_precatorio)
                                + ", " + Util.quotarStr(origem) + ", " + idSiops + ");";
                    }
                }
            } else {
                if (acesso.isSqlServer()) {
                    if (verificarDispRecursoAnteriorFicha(id_ficha, id_exercicio, id_orgao)) {
                        sql = "INSERT INTO CONTABIL_EMPENHO (ID_EMPENHO, TIPO_DESPESA, DATA, VENCIMENTO, ID_FICHA, "
                                + "ID_SUBELEMENTO, ID_PROCESSO, ID_FORNECEDOR, ID_LICITACAO, ID_META, NUMERO, VALOR, VL_ORIGINAL, "
                                + "TIPO_EMPENHO, HISTORICO, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, COMP_CADASTRO, "
                                + "ADIANTAMENTO, ID_CONVENIO, IMPRESSO, REFORCO, ID_CONTRATO, ID_ATAREGISTRO, "
                                + "ID_MODALIDADE, DOCUMENTO, NUM_ACAO, NUM_PRECATORIO, ORIGEM, DISPONIBILIDADE_ANTERIOR) VALUES ("
                                + id_empenho + ", 'EMO' , " + dataCompra + ", " + Util.parseSqlDate(qry.getObject("VENCIMENTO"), acesso.getSgbd())
                                + ", " + id_ficha + ", " + qry.getInt("ID_SUBELEMENTO") + ", " + Util.parseSqlStr(qry.getObject("ID_PROCESSO"))
                                + ", " + qry.getInt("ID_FORNECEDOR") + ", " + Util.parseSqlStr(qry.getObject("ID_LICITACAO"))
                                + ", " + Util.parseSqlInt(qry.getObject("ID_META")) + ", 0  , " + vl_empenho_
                                + ", " + vl_empenho_ + ", " + Util.quotarStr(qry.getString("TIPO_COMPRA"))
                                + ", " + Util.quotarStr(historico)
                                + ", " + id_compra + ", " + id_exercicio
                                + ", " + id_orgao + ", " + Global.Competencia.getValue()
                                + ", " + adiantamento + ", " + id_convenio
                                + ", 'N' , " + Util.parseSqlStr(qry.getObject("REFORCO"))
                                + ", " + Util.parseSqlStr(qry.getObject("ID_CONTRATO")) + ", " + Util.parseSqlStr(qry.getObject("ATA_REGISTRO"))
                                + ", " + id_modalidade + ", " + documento + ", " + Util.parseSqlStr(num_acao) + ", " + Util.parseSqlStr(num_precatorio)
                                + ", " + Util.quotarStr(origem) + ", 'S');";
                    } else {
                        sql = "INSERT INTO CONTABIL_EMPENHO (ID_EMPENHO, TIPO_DESPESA, DATA, VENCIMENTO, ID_FICHA, "
                                + "ID_SUBELEMENTO, ID_PROCESSO, ID_FORNECEDOR, ID_LICITACAO, ID_META, NUMERO, VALOR, VL_ORIGINAL, "
                                + "TIPO_EMPENHO, HISTORICO, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, COMP_CADASTRO, "
                                + "ADIANTAMENTO, ID_CONVENIO, IMPRESSO, REFORCO, ID_CONTRATO, ID_ATAREGISTRO, "
                                + "ID_MODALIDADE, DOCUMENTO, NUM_ACAO, NUM_PRECATORIO, ORIGEM) VALUES ("
                                + id_empenho + ", 'EMO' , " + dataCompra + ", " + Util.parseSqlDate(qry.getObject("VENCIMENTO"), acesso.getSgbd())
                                + ", " + id_ficha + ", " + qry.getInt("ID_SUBELEMENTO") + ", " + Util.parseSqlStr(qry.getObject("ID_PROCESSO"))
                                + ", " + qry.getInt("ID_FORNECEDOR") + ", " + Util.parseSqlStr(qry.getObject("ID_LICITACAO"))
                                + ", " + Util.parseSqlInt(qry.getObject("ID_META")) + ", 0 , " + vl_empenho_
                                + ", " + vl_empenho_ + ", " + Util.quotarStr(qry.getString("TIPO_COMPRA"))
                                + ", " + Util.quotarStr(historico)
                                + ", " + id_compra + ", " + id_exercicio
                                + ", " + id_orgao + ", " + Global.Competencia.getValue()
                                + ", " + adiantamento + ", " + id_convenio
                                + ", 'N', " + Util.parseSqlStr(qry.getObject("REFORCO"))
                                + ", " + Util.parseSqlStr(qry.getObject("ID_CONTRATO")) + ", " + Util.parseSqlStr(qry.getObject("ATA_REGISTRO"))
                                + ", " + id_modalidade + ", " + documento + ", " + Util.parseSqlStr(num_acao) + ", " + Util.parseSqlStr(num_precatorio)
                                + ", " + Util.quotarStr(origem) + ");";
                    }

                    try {
                        id_regempenho = (Integer) acesso.createEddyStatement().executeInsertGetValueAutoIncrement(sql);
                        acesso.createEddyStatement().getConnection().commit();
                    } catch (SQLException e) {
                        System.out.println("Erro ao inserir empenho ->" + e);
                    }
                } else {
                    if (verificarDispRecursoAnteriorFicha(id_ficha, id_exercicio, id_orgao)) {
                        sql = "INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, TIPO_DESPESA, DATA, VENCIMENTO, ID_FICHA, "
                                + "ID_SUBELEMENTO, ID_PROCESSO, ID_FORNECEDOR, ID_LICITACAO, ID_META, NUMERO, VALOR, VL_ORIGINAL, "
                                + "TIPO_EMPENHO, HISTORICO, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, COMP_CADASTRO, "
                                + "ADIANTAMENTO, ID_CONVENIO, IMPRESSO, REFORCO, ID_CONTRATO, ID_ATAREGISTRO, "
                                + "ID_MODALIDADE, DOCUMENTO, NUM_ACAO, NUM_PRECATORIO, ORIGEM, DISPONIBILIDADE_ANTERIOR) VALUES ("
                                + id_regempenho + ", " + id_empenho + ", 'EMO', " + Util.parseSqlDate(qry.getDate("DATA"), acesso.getSgbd())
                                + ", " + Util.parseSqlDate(qry.getObject("VENCIMENTO"), acesso.getSgbd()) + ", " + id_ficha + ", " + qry.getInt("ID_SUBELEMENTO") + ", " + Util.parseSqlStr(qry.getObject("ID_PROCESSO"))
                                + ", " + qry.getInt("ID_FORNECEDOR") + ", " + Util.parseSqlStr(qry.getObject("ID_LICITACAO"))
                                + ", " + Util.parseSqlInt(qry.getObject("ID_META")) + ", 0 , " + vl_empenho_
                                + ", " + vl_empenho_ + ", " + Util.quotarStr(qry.getString("TIPO_COMPRA"))
                                + ", " + Util.quotarStr(historico)
                                + ", " + id_compra + ", " + id_exercicio
                                + ", " + id_orgao + ", " + Global.Competencia.getValue()
                                + ", " + adiantamento + ", " + id_convenio
                                + ", 'N' , " + Util.parseSqlStr(qry.getObject("REFORCO"))
                                + ", " + Util.parseSqlStr(qry.getObject("ID_CONTRATO"))
                                + ", " + Util.parseSqlStr(qry.getObject("ATA_REGISTRO"))
                                + ", " + id_modalidade + ", " + documento + ", " + Util.parseSqlStr(num_acao) + ", " + Util.parseSqlStr(num_precatorio)
                                + ", " + Util.quotarStr(origem) + ", 'S');";
                    } else {
                        sql = "INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, TIPO_DESPESA, DATA, VENCIMENTO, ID_FICHA, "
                                + "ID_SUBELEMENTO, ID_PROCESSO, ID_FORNECEDOR, ID_LICITACAO, ID_META, NUMERO, VALOR, VL_ORIGINAL, "
                                + "TIPO_EMPENHO, HISTORICO, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, COMP_CADASTRO, "
                                + "ADIANTAMENTO, ID_CONVENIO, IMPRESSO, REFORCO, ID_CONTRATO, ID_ATAREGISTRO, "
                                + "ID_MODALIDADE, DOCUMENTO, NUM_ACAO, NUM_PRECATORIO, ORIGEM) VALUES ("
                                + id_regempenho + ", " + id_empenho + ", 'EMO' , " + Util.parseSqlDate(qry.getDate("DATA"), acesso.getSgbd())
                                + ", " + Util.parseSqlDate(qry.getObject("VENCIMENTO"), acesso.getSgbd()) + ", " + id_ficha + ", " + qry.getInt("ID_SUBELEMENTO") + ", " + Util.parseSqlStr(qry.getObject("ID_PROCESSO"))
                                + ", " + qry.getInt("ID_FORNECEDOR") + ", " + Util.parseSqlStr(qry.getObject("ID_LICITACAO"))
                                + ", " + Util.parseSqlInt(qry.getObject("ID_META")) + ", 0 , " + vl_empenho_ + ", "
                                + vl_empenho_ + ", " + Util.quotarStr(qry.getString("TIPO_COMPRA"))
                                + ", " + Util.quotarStr(historico)
                                + ", " + id_compra + ", " + id_exercicio
                                + ", " + id_orgao + ", " + Global.Competencia.getValue()
                                + ", " + adiantamento + ", " + id_convenio
                                + ", 'N' , " + Util.parseSqlStr(qry.getObject("REFORCO"))
                                + ", " + Util.parseSqlStr(qry.getObject("ID_CONTRATO"))
                                + ", " + Util.parseSqlStr(qry.getObject("ATA_REGISTRO"))
                                + ", " + id_modalidade + ", " + documento + ", " + Util.parseSqlStr(num_acao) + ", " + Util.parseSqlStr(num_precatorio)
                                + ", " + Util.quotarStr(origem) + ");";
                    }
                }
            }
            System.out.println("SQL para insercao do empenho: " + sql);

            // Only non-SQL-Server inserts run here, since SQL Server already executed its insert
            // inside the branch. A false result shows acesso's last message and stops the loop,
            // keeping earlier OFs exported.
            if (!acesso.isSqlServer() && !acesso.executarSQL(sql)) {
                Util.erro("Falha ao exportar O. F. " + id_compra + ".", acesso.getUltimaMensagem());
                preencherTabela();
                return;
            }
            // Runs only after the insert path; marcarExportada sets EXPORTADO only when an empenho
            // for this OF exists.
            marcarExportada(qry.getInt("ID_COMPRA"));

            // The reserve is updated only when Global.validarDtHomologa is set and the OF's RCMS
            // yields a reserve item id; both null and the empty string skip it.
            if (Global.validarDtHomologa) {
                String idReservaItem = getReserva(qry.getString("ID_COMPRA"));
                if (idReservaItem != null && !idReservaItem.isEmpty()) {
                    atualizarReserva(vl_empenho, idReservaItem);
                }
            }
            // A report e-mail is sent for each exported OF as soon as it has been exported, before
            // the next OF is processed.
            EnviarEmail ee = new EnviarEmail(qry.getInt("ID_COMPRA"), acesso, false, false, Global.assinatura, Global.Usuario.login);
            ee.EnviarEmailComRelatorio();
        }

        // The grid is refreshed and success is announced after the loop, including when no OF
        // matched.
        preencherTabela();

        JOptionPane.showMessageDialog(this, "Ordens de Fornecimento exportadas com sucesso!", "Atenção", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Returns true only when the ficha row exists and its DISPONIBILIDADE_ANTERIOR is 'S'. A
     * missing row gives false, and so does any exception, including a null column value, after its
     * stack trace is printed. id_orgao must already be a SQL literal, as exportar passes it.
     */
    private boolean verificarDispRecursoAnteriorFicha(String id_ficha, int exercicio, String id_orgao) {
        boolean recurso_anterior = false;
        String sql = "SELECT DISPONIBILIDADE_ANTERIOR FROM CONTABIL_FICHA_DESPESA\n"
                + " WHERE ID_FICHA = " + id_ficha + "\n"
                + "AND ID_EXERCICIO = " + exercicio
                + " AND ID_ORGAO = " + id_orgao;
        try {
            ResultSet rs = acesso.createEddyStatement().executeQuery(sql);
            if (rs.next()) {
                recurso_anterior = rs.getString("DISPONIBILIDADE_ANTERIOR").equals("S");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return recurso_anterior;
    }

    /**
     * Returns the SIOPS id of the first matching RCMS row, or 0 when the RCMS is not found;
     * id_orgao is concatenated as given, so callers pass an already quoted literal.
     */
    private int getIdSiops(int id_rcms, int id_exercicio, String id_orgao) {
        String sql = "SELECT R.ID_SIOPS FROM RCMS R \n"
                + "WHERE R.ID_RCMS = " + id_rcms + "\n"
                + "AND R.ID_ORGAO = " + id_orgao + "\n"
                + "AND R.ID_EXERCICIO = " + id_exercicio;
        System.out.println(" sql ->" + sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        while (qry.next()) {
            return qry.getInt("ID_SIOPS");
        }
        return 0;
    }

    /**
     * Returns the first SIOPS block linked to the expense ficha in the current exercise, or 0 when
     * none is linked.
     */
    private int fichaContemBlocoSiops(int idFicha) {
        String sql = "select cfs.id_siops FROM contabil_ficha_siops cfs\n"
                + "inner join contabil_siops cs on cs.id_siops = cfs.id_siops\n"
                + "where cfs.id_ficha_despesa = " + idFicha + "\n"
                + "and cs.id_exercicio = " + Global.exercicio;
        System.out.println(" sql ->" + sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getInt("ID_SIOPS");
        }
        return 0;
    }

    /**
     * Returns true (stop) only if some pending OF has an item sum of zero or less, or no items,
     * and the user declines. Confirming returns false, and the main export query then leaves
     * item-less OFs out, which is why the message warns that empenho and OF numbers will diverge.
     */
    private boolean possuiOFSemValor() {
        boolean retorno = false;
        String sql_vl = "SELECT C.ID_COMPRA, SUM(I.VALOR) AS VALOR_OF FROM COMPRA C\n"
                + "LEFT JOIN COMPRA_ITEM I ON I.ID_COMPRA = C.ID_COMPRA AND I.ID_EXERCICIO = C.ID_EXERCICIO AND I.ID_ORGAO = C.ID_ORGAO\n"
                + "WHERE C.ID_COMPRA > 0 AND C.ID_EXERCICIO = " + Global.exercicio
                + " AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND C.EXCLUIDA = 'N' AND C.EXPORTADO = 'N' " + condicaoSql
                + " GROUP BY 1";
        System.out.println(sql_vl);
        EddyDataSource.Query qry_vl = acesso.newQuery(sql_vl);
        // Reads every row even after a match; the flag only records that at least one OF
        // qualifies.
        while (qry_vl.next()) {
            if (qry_vl.getDouble("VALOR_OF") <= 0) {
                retorno = true;
            }
        }

        if (retorno) {
            if (Util.confirmado("Existe ordem de fornecimento com valor R$ 0,00, que não será exportada.\n"
                    + "Caso seja exportada, a numeração de empenho ficará diferente da OF.\nDeseja continuar?")) {
                retorno = false;
            }
        }
        return retorno;
    }

    /**
     * Returns the reserve item id of the RCMS that the OF came from, or the empty string when no
     * such RCMS row exists.
     */
    private String getReserva(String idCompra) {
        String sql = "SELECT R.id_reserva_item\n"
                + "FROM RCMS R\n"
                + "inner join compra c on c.id_rcms = r.id_rcms and c.id_exercicio = r.id_exercicio and c.id_orgao = r.id_orgao\n"
                + "WHERE C.id_compra = " + idCompra + "\n"
                + "AND R.id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND R.id_exercicio = " + Global.exercicio;

        EddyDataSource.Query rs = acesso.newQuery(sql);
        if (rs.next()) {
            return rs.getString("id_reserva_item");
        }
        return "";
    }

    /**
     * Sets VL_EMPENHADO to the empenho value, replacing the previous amount, in a transaction of
     * its own that is separate from the empenho insert. A failure is reported to the user without
     * stopping the export, and errors while committing or closing are ignored.
     */
    private void atualizarReserva(double vl, String idReservaItem) {
        EddyConnection c = acesso.novaTransacao();
        try {
            String sql = "UPDATE CONTABIL_RESERVA2_ITEM SET VL_EMPENHADO = " + vl + "\n"
                    + "WHERE ID_RESERVA_ITEM = " + idReservaItem;
            PreparedStatement exc = c.prepareStatement(sql);
            exc.executeUpdate();
        } catch (SQLException ex) {
            Util.erro("Falha ao atualizar reserva!", ex);
        } finally {
            try {
                c.commit();
                c.close();
            } catch (SQLException ex) {
            }
        }
    }

    /** Marks the OF as exported once its empenho is written. */
    private void marcarExportada(int id_compra) {
        // Uses its own transaction with bound parameters. Because of the EXISTS guard, an OF whose
        // insert did not reach CONTABIL_EMPENHO keeps its flag and stays listed in the grid. A
        // failure shows an error but does not stop the export loop.
        EddyConnection c = acesso.novaTransacao();
        try {
            PreparedStatement exc = c.prepareStatement("UPDATE COMPRA SET EXPORTADO = 'S' WHERE ID_COMPRA = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ?"
                    + " AND EXISTS (SELECT 1 FROM CONTABIL_EMPENHO E WHERE E.ID_COMPRA = COMPRA.ID_COMPRA AND E.ID_EXERCICIO = COMPRA.ID_EXERCICIO AND E.ID_ORGAO = COMPRA.ID_ORGAO)");
            exc.setInt(1, id_compra);
            exc.setInt(2, Global.exercicio);
            exc.setString(3, Global.Orgao.id);
            exc.executeUpdate();
            c.commit();
        } catch (SQLException ex) {
            Util.erro("Falha ao marcar a O. F. " + id_compra + " como exportada!", ex);
        } finally {
            try {
                c.close();
            } catch (SQLException ex) {
            }
        }
    }

    private String getDespesa(int id) {
        String sql = "SELECT SUBSTRING(D.ID_DESPESA FROM 1 FOR 8) AS COD_DESPESA FROM CONTABIL_DESPESA D\n"
                + "WHERE D.ID_REGDESPESA = " + id;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getString(1);
        }
        return null;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        scrlPrincipal = new JScrollPane();
        tblPrincipal = new JTable();
        jLabel4 = new JLabel();
        jLabel1 = new JLabel();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnCancelar = new JButton();
        btnIncluir = new JButton();
        btnCancelar1 = new JButton();

        setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(250, 250, 250));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        // Empty placeholder model that iniciarTabelaPrincipal replaces right after initComponents
        // returns.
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
        scrlPrincipal.setViewportView(tblPrincipal);

        jLabel4.setFont(new Font("Dialog", 0, 11));
        jLabel4.setText("Ordens de fornecimento:");

        jLabel1.setFont(new Font("Dialog", 0, 11));
        // Red text, matching the rows that preencherTabela paints red for OFs outside the current
        // competence month.
        jLabel1.setForeground(new Color(255, 0, 0));
        jLabel1.setText("OFs de outros meses");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(2, jSeparator1)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel4)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jLabel1))
                    .add(scrlPrincipal))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(jLabel1))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(scrlPrincipal, GroupLayout.DEFAULT_SIZE, 283, Short.MAX_VALUE)
                .addContainerGap())
        );

        add(pnlCorpo, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        btnCancelar.setBackground(new Color(204, 204, 204));
        btnCancelar.setFont(new Font("Dialog", 0, 12));
        btnCancelar.setMnemonic('F');
        btnCancelar.setText("Fechar");
        // Fechar closes the panel through fechar, which also fires the caller's callback.
        btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new Color(204, 204, 204));
        btnIncluir.setFont(new Font("Dialog", 0, 12));
        btnIncluir.setIcon(new ImageIcon(getClass().getResource("/img/exportar_16.png"))); // NOI18N
        btnIncluir.setMnemonic('E');
        btnIncluir.setText("Exportar");
        // Exportar asks for confirmation before running the export.
        btnIncluir.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        btnCancelar1.setBackground(new Color(204, 204, 204));
        btnCancelar1.setFont(new Font("Dialog", 0, 12));
        btnCancelar1.setIcon(new ImageIcon(getClass().getResource("/img/filtro_16.png"))); // NOI18N
        btnCancelar1.setMnemonic('i');
        btnCancelar1.setText("Filtro");
        // Filtro opens the filter dialog, whose result replaces condicaoSql.
        btnCancelar1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelar1ActionPerformed(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        // Export and filter buttons sit on the left and Fechar on the right, with a stretchable
        // gap between them.
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 1035, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar1, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 722, Short.MAX_VALUE)
                .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(btnIncluir)
                        .add(btnCancelar1))
                    .add(btnCancelar, GroupLayout.DEFAULT_SIZE, 26, Short.MAX_VALUE))
                .addContainerGap())
        );

        add(pnlBaixo, BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The callback replaces condicaoSql entirely rather than adding to it, then refreshes the
     * grid; the new fragment also limits what the next export processes.
     */
    private void btnCancelar1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelar1ActionPerformed
        DlgFiltroExportarOF.Callback callback = new DlgFiltroExportarOF.Callback() {
            @Override
            public void acao(String condicao) {
                condicaoSql = condicao;

                preencherTabela();
            }
        };

        DlgFiltroExportarOF dlg = new DlgFiltroExportarOF(callback, acesso);
        dlg.setVisible(true);
    }//GEN-LAST:event_btnCancelar1ActionPerformed

    /**
     * Declining the confirmation leaves the database untouched.
     */
    private void btnIncluirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnIncluirActionPerformed
        if (Util.confirmado("Tem certeza que deseja EXPORTAR as OFs exibidas na grade?")) {
            exportar();
        }
    }//GEN-LAST:event_btnIncluirActionPerformed

    /**
     * Delegates to fechar, so closing with this button and any other close path behave the same.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed
}
