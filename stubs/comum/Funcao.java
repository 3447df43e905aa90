/* Stand-in for the maker's library class comum.Funcao: shared queries of the purchase screens (budget, quotas, look-ups), over the schema in sql/schema.sql. */
package comum;

import componente.Acesso;
import componente.EddyConnection;
import componente.Util;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public class Funcao {

    // Value of an OF: its items less the discount plus the IPI (as compra.FrmPrincipal counts the month's spending).
    private static final String SQL_COMPRAS = "SELECT COALESCE(SUM((SELECT COALESCE(SUM(I.VALOR), 0) FROM COMPRA_ITEM I\n"
            + "  WHERE I.ID_COMPRA = C.ID_COMPRA AND I.ID_EXERCICIO = C.ID_EXERCICIO AND I.ID_ORGAO = C.ID_ORGAO)\n"
            + "  - COALESCE(C.VL_DESCONTO, 0) + COALESCE(C.VL_IPI, 0)), 0)\n"
            + "FROM COMPRA C WHERE C.ID_ORGAO = ? AND C.ID_EXERCICIO = ? AND C.ID_FICHA = ? AND C.EXCLUIDA = 'N'";

    // Value of an RCMS: the winning quotes of its items.
    private static final String SQL_RCMS = "SELECT COALESCE(SUM(FI.VALOR), 0) FROM RCMS R\n"
            + "INNER JOIN RCMS_FORNECE_ITEM FI ON FI.ID_RCMS = R.ID_RCMS AND FI.ID_EXERCICIO = R.ID_EXERCICIO AND FI.ID_ORGAO = R.ID_ORGAO\n"
            + "WHERE R.ID_ORGAO = ? AND R.ID_EXERCICIO = ? AND R.ID_FICHA = ? AND R.EXCLUIDA = 'N' AND FI.VENCEDOR = 'S'";

    // ---------- fornecedor, grupo, destino ----------

    public static String buscarNomeFornecedor(Acesso a, String orgao, int idFornecedor) {
        return valorStr(a.getEddyConexao(), "SELECT NOME FROM FORNECEDOR WHERE ID_FORNECEDOR = ? AND ID_ORGAO = ?", idFornecedor, orgao);
    }

    /** Suppliers whose name contains nome: the only one found, the one the user picks, or null. */
    public static String[] buscarFornecedor(Acesso a, String orgao, String nome, String titulo, Component parent) {
        return buscarFornecedor(a.getEddyConexao(), orgao, nome, titulo, parent);
    }

    public static String[] buscarFornecedor(EddyConnection c, String orgao, String nome, String titulo, Component parent) {
        return escolher(c, "SELECT ID_FORNECEDOR, NOME FROM FORNECEDOR WHERE ID_ORGAO = ? AND NOME CONTAINING ? ORDER BY NOME",
                orgao, nome, titulo, parent);
    }

    /** Name of the stock group with the code the user sees (ID_REAL). Groups are not kept per stock, so idEstoque does not filter. */
    public static String buscarNomeGrupo(Acesso a, int idEstoque, int idGrupo) {
        return valorStr(a.getEddyConexao(), "SELECT NOME FROM ESTOQUE_GRUPO WHERE ID_REAL = ?", idGrupo);
    }

    /** Stock groups by name: {ID_REAL, NOME} or null. */
    public static String[] buscarEstoqueGrupo(Acesso a, String nome, int idEstoque, String titulo) {
        return escolher(a.getEddyConexao(), "SELECT ID_REAL, NOME FROM ESTOQUE_GRUPO WHERE NOME CONTAINING ? ORDER BY NOME",
                null, nome, titulo, null);
    }

    public static String buscarNomeDestino(Acesso a, int idDestino) {
        return valorStr(a.getEddyConexao(), "SELECT NOME FROM ESTOQUE_DESTINO WHERE ID_DESTINO = ?", idDestino);
    }

    /** Destinations by name: {ID_DESTINO, NOME} or null. */
    public static String[] buscarDestino(Acesso a, String nome, String titulo, int idEstoque) {
        return escolher(a.getEddyConexao(), "SELECT ID_DESTINO, NOME FROM ESTOQUE_DESTINO WHERE NOME CONTAINING ? ORDER BY NOME",
                null, nome, titulo, null);
    }

    // ---------- contabilidade ----------

    /** A month is closed when CONTABIL_ENCERRAMENTO has its row. */
    public static boolean mesEncerradoContabil(Acesso a, String orgao, int exercicio, int mes) {
        return mesEncerradoContabil(a.getEddyConexao(), orgao, exercicio, mes);
    }

    public static boolean mesEncerradoContabil(EddyConnection c, String orgao, int exercicio, int mes) {
        return valorDbl(c, "SELECT COUNT(*) FROM CONTABIL_ENCERRAMENTO WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? AND MES = ?",
                orgao, exercicio, mes) > 0;
    }

    /** {orçado, OFs of the year}. */
    public static double[] getOrcadaDespesaCompra(EddyConnection c, String orgao, int exercicio, int idFicha) {
        return new double[]{orcada(c, orgao, exercicio, idFicha), compras(c, orgao, exercicio, idFicha, null)};
    }

    /** {orçado, OFs up to the date}; dataSql is a quoted 'yyyy-MM-dd' literal. */
    public static double[] getOrcadaDespesaCompra(EddyConnection c, String orgao, int exercicio, int idFicha, String dataSql) {
        return new double[]{orcada(c, orgao, exercicio, idFicha), compras(c, orgao, exercicio, idFicha, paraData(dataSql))};
    }

    public static double[] getOrcadaDespesaCompra(Acesso a, String orgao, int exercicio, int idFicha, String dataSql) {
        return getOrcadaDespesaCompra(a.getEddyConexao(), orgao, exercicio, idFicha, dataSql);
    }

    /** {orçado, empenhado up to the date} from accounting. */
    public static double[] getOrcadaDespesaContabil(Acesso a, String orgao, int exercicio, int idFicha, String dataSql) {
        EddyConnection c = a.getEddyConexao();
        return new double[]{orcada(c, orgao, exercicio, idFicha), empenhado(c, orgao, exercicio, idFicha, paraData(dataSql))};
    }

    /** {orçado, empenhado in the year plus what is still reserved}. */
    public static double[] getOrcadaDespesaContabilReservaAnual(Acesso a, String orgao, int exercicio, int idFicha, boolean b) {
        EddyConnection c = a.getEddyConexao();
        return new double[]{orcada(c, orgao, exercicio, idFicha),
            empenhado(c, orgao, exercicio, idFicha, null) + reservado(c, orgao, exercicio, idFicha, null)};
    }

    /** {orçado, OFs plus open RCMSs up to the date}; dataBr is dd/MM/yyyy. */
    public static double[] getOrcadaDespesaRcms(Acesso a, String orgao, int exercicio, int idFicha, String dataBr, String extra) {
        EddyConnection c = a.getEddyConexao();
        java.util.Date d = Util.parseBrStrToDate(dataBr);
        Date data = d == null ? null : new Date(d.getTime());
        return new double[]{orcada(c, orgao, exercicio, idFicha),
            compras(c, orgao, exercicio, idFicha, data) + rcmsAbertas(c, orgao, exercicio, idFicha, data)};
    }

    /** {expense forecast of the month, RCMSs of the month}. */
    public static double[] getPrevisaoDespesaRcms(Acesso a, String orgao, int exercicio, int idFicha, int mes, String extra) {
        EddyConnection c = a.getEddyConexao();
        double previsto = valorDbl(c, "SELECT COALESCE(SUM(VALOR), 0) FROM CONTABIL_PREVISAO_DESPESA "
                + "WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? AND ID_FICHA = ? AND MES = ?", orgao, exercicio, idFicha, mes);
        return new double[]{previsto, rcmsMes(c, orgao, exercicio, idFicha, mes, mes)};
    }

    /** {quota, RCMSs} of the month, or of the whole year when cotaAnual. */
    public static double[] getCotaRcms(EddyConnection c, String orgao, int exercicio, int idFicha, int mes, boolean cotaAnual, String extra, String sgbd) {
        int de = cotaAnual ? 1 : mes, ate = cotaAnual ? 12 : mes;
        return new double[]{cota(c, orgao, exercicio, idFicha, de, ate), rcmsMes(c, orgao, exercicio, idFicha, de, ate)};
    }

    /** {quota, OFs} of the month, or of the whole year when cotaAnual. */
    public static double[] getCotaCompra(EddyConnection c, String orgao, int exercicio, int idFicha, int mes, boolean cotaAnual, String sgbd) {
        int de = cotaAnual ? 1 : mes, ate = cotaAnual ? 12 : mes;
        double compras = valorDbl(c, SQL_COMPRAS + " AND EXTRACT(MONTH FROM C.DATA) BETWEEN ? AND ?", orgao, exercicio, idFicha, de, ate);
        return new double[]{cota(c, orgao, exercicio, idFicha, de, ate), compras};
    }

    /** Reserved and not yet committed on the ficha, by reservations dated before dataSql. */
    public static double getReserva(EddyConnection c, String orgao, int exercicio, int idFicha, String dataSql, boolean b, boolean validarDtHomologa) {
        return reservado(c, orgao, exercicio, idFicha, paraData(dataSql));
    }

    /** OFs of the year on the ficha. */
    public static double getVlCompra(Acesso a, String orgao, int exercicio, int idFicha) {
        return compras(a.getEddyConexao(), orgao, exercicio, idFicha, null);
    }

    /** RCMSs not yet turned into OFs on the ficha, up to the date. */
    public static double getVlRcmsAberto(EddyConnection c, String orgao, int exercicio, int idFicha, String dataSql, boolean b, String extra) {
        return rcmsAbertas(c, orgao, exercicio, idFicha, paraData(dataSql));
    }

    public static boolean isFichaControlaCota(Acesso a, int idFicha, String orgao, int exercicio) {
        return "S".equals(valorStr(a.getEddyConexao(), "SELECT CONTROLA_COTA FROM CONTABIL_FICHA_DESPESA "
                + "WHERE ID_FICHA = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ?", idFicha, exercicio, orgao));
    }

    public static boolean rcmsExcluida(Acesso a, int idRcms, String orgao, int exercicio) {
        return "S".equals(valorStr(a.getEddyConexao(), "SELECT EXCLUIDA FROM RCMS WHERE ID_RCMS = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ?",
                idRcms, exercicio, orgao));
    }

    /** Date (dd/MM/yyyy) of the latest OF of the exercise, or null. */
    public static String getUltimaDataCompra(Acesso a, String orgao, int exercicio) {
        Object d = valor(a.getEddyConexao(), "SELECT MAX(DATA) FROM COMPRA WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? AND EXCLUIDA = 'N'", orgao, exercicio);
        return d == null ? null : new SimpleDateFormat("dd/MM/yyyy").format((java.util.Date) d);
    }

    /** The accounting marks a payroll import in progress with CONTABIL_PARAMETRO.IMPORTANDO_FOLHA = 'S'. */
    public static boolean isImportandoFolha(Acesso a, int exercicio, String orgao) {
        return "S".equals(valorStr(a.getEddyConexao(), "SELECT IMPORTANDO_FOLHA FROM CONTABIL_PARAMETRO WHERE ID_ORGAO = ? AND ID_EXERCICIO = ?",
                orgao, exercicio));
    }

    /** Contract of the RCMS, or null. The program passes a new acesso.novaTransacao() that nobody else holds, so it is closed here. */
    public static String getIdContratoRcms(EddyConnection c, String orgao, int exercicio, int idRcms) {
        try {
            String id = valorStr(c, "SELECT ID_CONTRATO FROM RCMS WHERE ID_RCMS = ? AND ID_EXERCICIO = ? AND ID_ORGAO = ?", idRcms, exercicio, orgao);
            return id == null || id.trim().isEmpty() ? null : id.trim();
        } finally {
            fechar(c);
        }
    }

    /** False only when the latest end date of the contract and its amendments (ID_PARENTE) is before data. */
    public static boolean isContratoNaoVencido(Acesso a, java.util.Date data, String idContrato, String orgao) {
        Object termino = valor(a.getEddyConexao(), "SELECT MAX(DT_TERMINO) FROM CONTABIL_CONTRATO "
                + "WHERE ID_ORGAO = ? AND (ID_CONTRATO = ? OR ID_PARENTE = ?)", orgao, idContrato, idContrato);
        return termino == null || data == null || !((java.util.Date) termino).before(semHora(data));
    }

    public static boolean isFornecedorAutorizado(Acesso a, int idFornecedor, String orgao) {
        return "S".equals(valorStr(a.getEddyConexao(), "SELECT AUTORIZADO FROM FORNECEDOR WHERE ID_FORNECEDOR = ? AND ID_ORGAO = ?",
                idFornecedor, orgao));
    }

    /** The supplier's record as a small window where it can be authorised (FORNECEDOR.AUTORIZADO = 'S'). */
    public static void alterarCadastroFornecedor(final Acesso a, final int idFornecedor, final String orgao, int competencia, String login) {
        final JDialog dlg = new JDialog((java.awt.Frame) null, "Fornecedor", true);
        String nome = buscarNomeFornecedor(a, orgao, idFornecedor);
        String cnpj = valorStr(a.getEddyConexao(), "SELECT CPF_CNPJ FROM FORNECEDOR WHERE ID_FORNECEDOR = ? AND ID_ORGAO = ?", idFornecedor, orgao);
        JLabel lbl = new JLabel("<html>Fornecedor " + idFornecedor + " - " + (nome == null ? "" : nome) + "<br>CPF/CNPJ: "
                + (cnpj == null ? "" : cnpj) + "<br>Autorizado: " + (isFornecedorAutorizado(a, idFornecedor, orgao) ? "Sim" : "Não") + "</html>");
        lbl.setBorder(javax.swing.BorderFactory.createEmptyBorder(12, 12, 12, 12));
        JButton btnAutorizar = new JButton("Autorizar");
        btnAutorizar.addActionListener(e -> {
            EddyConnection c = a.novaTransacao();
            try {
                executar(c, "UPDATE FORNECEDOR SET AUTORIZADO = 'S' WHERE ID_FORNECEDOR = ? AND ID_ORGAO = ?", idFornecedor, orgao);
                c.commit();
                dlg.dispose();
            } catch (SQLException ex) {
                Util.erro("Falha ao autorizar o fornecedor.", ex);
            } finally {
                fechar(c);
            }
        });
        JButton btnFechar = new JButton("Fechar");
        btnFechar.addActionListener(e -> dlg.dispose());
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btnAutorizar);
        botoes.add(btnFechar);
        dlg.add(lbl, BorderLayout.CENTER);
        dlg.add(botoes, BorderLayout.SOUTH);
        dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dlg.pack();
        dlg.setLocationRelativeTo(null);
        dlg.setVisible(true);
    }

    /** Before 2013 the RCMS/OF gives the sub-element's id; its code is looked up and checked as from 2013. */
    public static boolean isMaterialSubelemento(Acesso a, int idEstoque, String idMaterial, int idSubelemento) {
        String idDespesa = valorStr(a.getEddyConexao(), "SELECT ID_DESPESA FROM CONTABIL_DESPESA WHERE ID_REGDESPESA = ?", idSubelemento);
        return materialDoSubelemento(a.getEddyConexao(), idMaterial, idDespesa);
    }

    /** The material's group is linked to the sub-element code (ESTOQUE_GRUPO_DESPESA). The program passes a new acesso.novaTransacao(), closed here. */
    public static boolean isMaterialSubelemento2013(EddyConnection c, int idEstoque, String idMaterial, String idDespesa) {
        try {
            return materialDoSubelemento(c, idMaterial, idDespesa);
        } finally {
            fechar(c);
        }
    }

    /** "yyyy-MM-dd..." → "dd/MM/yyyy"; "" for null or blank. */
    public static String getDataSqltoPadrao(String dataSql) {
        if (dataSql == null || dataSql.trim().length() < 10) {
            return "";
        }
        try {
            return new SimpleDateFormat("dd/MM/yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(dataSql.trim().substring(0, 10)));
        } catch (ParseException ex) {
            return dataSql;
        }
    }

    // ---------- helpers ----------

    private static boolean materialDoSubelemento(EddyConnection c, String idMaterial, String idDespesa) {
        if (idMaterial == null || idMaterial.trim().isEmpty()) {
            return true; // a service item has no material
        }
        if (idDespesa == null) {
            return false;
        }
        String codigo = idDespesa.trim().length() > 8 ? idDespesa.trim().substring(0, 8) : idDespesa.trim();
        return valorDbl(c, "SELECT COUNT(*) FROM ESTOQUE_MATERIAL M INNER JOIN ESTOQUE_GRUPO_DESPESA GD ON GD.ID_GRUPO = M.ID_GRUPO "
                + "WHERE M.ID_MATERIAL = ? AND GD.ID_DESPESA = ?", idMaterial.trim(), codigo) > 0;
    }

    /** The ficha's budget: the sum of its monthly expense forecast. */
    private static double orcada(EddyConnection c, String orgao, int exercicio, int idFicha) {
        return valorDbl(c, "SELECT COALESCE(SUM(VALOR), 0) FROM CONTABIL_PREVISAO_DESPESA WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? AND ID_FICHA = ?",
                orgao, exercicio, idFicha);
    }

    private static double compras(EddyConnection c, String orgao, int exercicio, int idFicha, Date ate) {
        return ate == null ? valorDbl(c, SQL_COMPRAS, orgao, exercicio, idFicha)
                : valorDbl(c, SQL_COMPRAS + " AND C.DATA <= ?", orgao, exercicio, idFicha, ate);
    }

    private static double rcmsAbertas(EddyConnection c, String orgao, int exercicio, int idFicha, Date ate) {
        return ate == null ? valorDbl(c, SQL_RCMS + " AND R.BAIXA = 'N'", orgao, exercicio, idFicha)
                : valorDbl(c, SQL_RCMS + " AND R.BAIXA = 'N' AND R.DATA <= ?", orgao, exercicio, idFicha, ate);
    }

    private static double rcmsMes(EddyConnection c, String orgao, int exercicio, int idFicha, int de, int ate) {
        return valorDbl(c, SQL_RCMS + " AND EXTRACT(MONTH FROM R.DATA) BETWEEN ? AND ?", orgao, exercicio, idFicha, de, ate);
    }

    private static double cota(EddyConnection c, String orgao, int exercicio, int idFicha, int de, int ate) {
        return valorDbl(c, "SELECT COALESCE(SUM(VALOR), 0) FROM COMPRA_COTA_MENSAL WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? AND ID_FICHA = ? "
                + "AND MES BETWEEN ? AND ?", orgao, exercicio, idFicha, de, ate);
    }

    /** Commitments: EMO entries, with their EOA annulments stored as negative values. */
    private static double empenhado(EddyConnection c, String orgao, int exercicio, int idFicha, Date ate) {
        String sql = "SELECT COALESCE(SUM(VALOR), 0) FROM CONTABIL_EMPENHO WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? AND ID_FICHA = ? "
                + "AND TIPO_DESPESA IN ('EMO', 'EOA')";
        return ate == null ? valorDbl(c, sql, orgao, exercicio, idFicha) : valorDbl(c, sql + " AND DATA <= ?", orgao, exercicio, idFicha, ate);
    }

    /** Active reservation items less what was already committed on them. */
    private static double reservado(EddyConnection c, String orgao, int exercicio, int idFicha, Date antes) {
        String sql = "SELECT COALESCE(SUM(COALESCE(I.VALOR, 0) - COALESCE(I.VL_EMPENHADO, 0)), 0) FROM CONTABIL_RESERVA2_ITEM I\n"
                + "INNER JOIN CONTABIL_RESERVA2 R ON R.ID_RESERVA = I.ID_RESERVA\n"
                + "WHERE R.ID_ORGAO = ? AND R.ID_EXERCICIO = ? AND I.ID_FICHA = ? AND COALESCE(I.ATIVO, 'S') <> 'N'";
        return antes == null ? valorDbl(c, sql, orgao, exercicio, idFicha) : valorDbl(c, sql + " AND R.DATA < ?", orgao, exercicio, idFicha, antes);
    }

    /** Quoted 'yyyy-MM-dd' literal (Util.parseSqlDate) → date; null for NULL. */
    private static Date paraData(String literal) {
        if (literal == null) {
            return null;
        }
        String s = literal.replace("'", "").trim();
        return s.length() < 10 || s.equalsIgnoreCase("null") ? null : Date.valueOf(s.substring(0, 10));
    }

    private static java.util.Date semHora(java.util.Date d) {
        return Date.valueOf(new SimpleDateFormat("yyyy-MM-dd").format(d));
    }

    private static Object valor(EddyConnection c, String sql, Object... params) {
        try (PreparedStatement ps = preparar(c, sql, params); ResultSet rs = ps.executeQuery()) {
            return rs.next() ? rs.getObject(1) : null;
        } catch (SQLException ex) {
            throw new RuntimeException(ex.getMessage() + "\n" + sql, ex);
        }
    }

    private static String valorStr(EddyConnection c, String sql, Object... params) {
        Object v = valor(c, sql, params);
        return v == null ? null : v.toString().trim();
    }

    private static double valorDbl(EddyConnection c, String sql, Object... params) {
        Object v = valor(c, sql, params);
        return v == null ? 0 : ((Number) v).doubleValue();
    }

    private static void executar(EddyConnection c, String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = preparar(c, sql, params)) {
            ps.executeUpdate();
        }
    }

    private static PreparedStatement preparar(EddyConnection c, String sql, Object... params) throws SQLException {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            ps.setObject(i + 1, params[i]);
        }
        return ps;
    }

    private static void fechar(EddyConnection c) {
        try {
            c.close();
        } catch (SQLException ex) {
        }
    }

    /** Rows {code, name} whose name contains nome (after the órgão when orgao is not null). */
    private static List<String[]> pesquisar(EddyConnection c, String sql, String orgao, String nome) {
        List<String[]> linhas = new ArrayList<String[]>();
        Object[] params = orgao == null ? new Object[]{nome == null ? "" : nome.trim()} : new Object[]{orgao, nome == null ? "" : nome.trim()};
        try (PreparedStatement ps = preparar(c, sql, params); ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                linhas.add(new String[]{rs.getString(1), rs.getString(2) == null ? "" : rs.getString(2).trim()});
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex.getMessage() + "\n" + sql, ex);
        }
        return linhas;
    }

    /**
     * Search by name: no row gives null, a single row is the answer, more rows open a list titled
     * titulo where the user searches again and picks one (null when cancelled).
     */
    private static String[] escolher(final EddyConnection c, final String sql, final String orgao, String nome, String titulo, Component parent) {
        List<String[]> linhas = pesquisar(c, sql, orgao, nome);
        if (linhas.size() <= 1) {
            return linhas.isEmpty() ? null : linhas.get(0);
        }
        final String[][] escolhido = new String[1][];
        final JDialog dlg = new JDialog(parent == null ? null : javax.swing.SwingUtilities.getWindowAncestor(parent), titulo,
                java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        final DefaultTableModel modelo = new DefaultTableModel(new Object[]{"Código", "Nome"}, 0) {
            @Override
            public boolean isCellEditable(int linha, int coluna) {
                return false;
            }
        };
        final JTable tabela = new JTable(modelo);
        tabela.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tabela.getColumnModel().getColumn(0).setPreferredWidth(70);
        tabela.getColumnModel().getColumn(1).setPreferredWidth(380);
        final JTextField txtNome = new JTextField(nome == null ? "" : nome.trim(), 30);
        final Runnable preencher = () -> {
            modelo.setRowCount(0);
            for (String[] l : pesquisar(c, sql, orgao, txtNome.getText())) {
                modelo.addRow(l);
            }
            if (modelo.getRowCount() > 0) {
                tabela.setRowSelectionInterval(0, 0);
            }
        };
        final Runnable ok = () -> {
            int i = tabela.getSelectedRow();
            if (i != -1) {
                escolhido[0] = new String[]{String.valueOf(modelo.getValueAt(i, 0)), String.valueOf(modelo.getValueAt(i, 1))};
                dlg.dispose();
            }
        };
        for (String[] l : linhas) {
            modelo.addRow(l);
        }
        tabela.setRowSelectionInterval(0, 0);
        tabela.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    ok.run();
                }
            }
        });
        txtNome.addActionListener(e -> preencher.run());
        JButton btnBuscar = new JButton("Buscar");
        btnBuscar.addActionListener(e -> preencher.run());
        JButton btnOk = new JButton("OK");
        btnOk.addActionListener(e -> ok.run());
        JButton btnCancelar = new JButton("Cancelar");
        btnCancelar.addActionListener(e -> dlg.dispose());
        JPanel topo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topo.add(new JLabel("Nome:"));
        topo.add(txtNome);
        topo.add(btnBuscar);
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btnOk);
        botoes.add(btnCancelar);
        dlg.add(topo, BorderLayout.NORTH);
        dlg.add(new JScrollPane(tabela), BorderLayout.CENTER);
        dlg.add(botoes, BorderLayout.SOUTH);
        dlg.getRootPane().setDefaultButton(btnOk);
        dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dlg.setSize(520, 380);
        dlg.setLocationRelativeTo(parent);
        dlg.setVisible(true);
        return escolhido[0];
    }
}
