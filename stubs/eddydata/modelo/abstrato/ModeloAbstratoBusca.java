/* Stand-in for the maker's library class eddydata.modelo.abstrato.ModeloAbstratoBusca: the list panel (grid from the subclass's SQL, filter, order, Incluir/Alterar/Excluir/Fechar menu and sub-menus). */
package eddydata.modelo.abstrato;

import componente.Acesso;
import componente.EddyConnection;
import componente.EddyLinkLabel;
import componente.Util;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public abstract class ModeloAbstratoBusca extends javax.swing.JPanel {

    /** Rows added between two repaints when the grid is shown in parts. */
    private static final int BLOCO = 50;

    private final Acesso acesso;
    private final String titulo;

    protected javax.swing.JTable tblListagem;
    protected eddydata.modelo.tabela.EddyTableModel eddyModel;
    protected javax.swing.JPanel pnlMenuPrincipal;
    protected componente.EddyLinkLabel lblExcluir;
    protected javax.swing.JTextField txtBuscar;
    protected javax.swing.JComboBox txtFiltrar;

    private final JComboBox cmbOrdenar = new JComboBox();
    private final JPanel pnlMenus = new JPanel();
    private final JPanel pnlCentro = new JPanel(new BorderLayout());
    private final JLabel lblRegistros = new JLabel(" ");

    private final List<EddyTableModel.Column> colunasGrid = new ArrayList<EddyTableModel.Column>();
    private final List<EddyTableModel.ExternalFilter> filtros = new ArrayList<EddyTableModel.ExternalFilter>();
    private CalcularGrid calcularGrid;
    private boolean exibirItensParcialmente;
    private boolean gridIniciado;
    private boolean preenchendoCombos;

    /** Rows of the last fill, as read (all SELECT columns), and the column labels. */
    private final List<Object[]> dados = new ArrayList<Object[]>();
    private String[] rotulos = new String[0];
    /** Parameters of the filter condition built by getSql(). */
    private final List<Object> parametros = new ArrayList<Object>();
    /** Filter on a column given by position (aggregates): applied to the rows read. */
    private int filtroPosicao = -1;
    private double filtroValor;

    public ModeloAbstratoBusca(componente.Acesso acesso, String titulo) {
        this.acesso = acesso;
        this.titulo = titulo;
        montarTela();
    }

    private void montarTela() {
        setLayout(new BorderLayout());
        setBackground(Color.WHITE);

        // Menu principal: Incluir, Alterar, Excluir, Fechar; os submenus vêm abaixo.
        pnlMenuPrincipal = new JPanel(new BorderLayout());
        pnlMenuPrincipal.setBackground(Color.WHITE);
        pnlMenuPrincipal.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, new Color(204, 204, 204)));
        pnlMenus.setLayout(new BoxLayout(pnlMenus, BoxLayout.Y_AXIS));
        pnlMenus.setBackground(Color.WHITE);
        pnlMenuPrincipal.add(pnlMenus, BorderLayout.NORTH);

        JPanel pnlAcoes = new JPanel();
        pnlAcoes.setLayout(new BoxLayout(pnlAcoes, BoxLayout.Y_AXIS));
        pnlAcoes.setBackground(Color.WHITE);
        JLabel lblTitulo = new JLabel(titulo);
        lblTitulo.setFont(new Font("Dialog", Font.BOLD, 11));
        JPanel pnlTitulo = new JPanel(new BorderLayout());
        pnlTitulo.setBackground(new Color(230, 225, 216));
        pnlTitulo.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        pnlTitulo.add(lblTitulo, BorderLayout.CENTER);
        pnlTitulo.setAlignmentX(LEFT_ALIGNMENT);
        pnlAcoes.add(pnlTitulo);
        pnlAcoes.add(criarLink("Incluir", new Runnable() {
            public void run() {
                inserir();
            }
        }));
        pnlAcoes.add(criarLink("Alterar", new Runnable() {
            public void run() {
                alterar();
            }
        }));
        lblExcluir = criarLink("Excluir", new Runnable() {
            public void run() {
                excluir();
            }
        });
        pnlAcoes.add(lblExcluir);
        pnlAcoes.add(criarLink("Fechar", new Runnable() {
            public void run() {
                aoFechar();
            }
        }));
        pnlAcoes.setAlignmentX(LEFT_ALIGNMENT);
        pnlMenus.add(pnlAcoes);

        // Filtro e ordem
        txtFiltrar = new JComboBox();
        txtBuscar = new JTextField(20);
        txtBuscar.addActionListener(e -> preencherGrid());
        JButton btnBuscar = new JButton("Buscar");
        btnBuscar.addActionListener(e -> preencherGrid());
        cmbOrdenar.addActionListener(e -> {
            if (!preenchendoCombos && gridIniciado) {
                preencherGrid();
            }
        });
        JPanel pnlFiltro = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 4));
        pnlFiltro.setBackground(Color.WHITE);
        pnlFiltro.add(new JLabel("Filtrar por:"));
        pnlFiltro.add(txtFiltrar);
        pnlFiltro.add(txtBuscar);
        pnlFiltro.add(btnBuscar);
        pnlFiltro.add(new JLabel("   Ordenar por:"));
        pnlFiltro.add(cmbOrdenar);

        tblListagem = new JTable();
        tblListagem.setFont(new Font("Dialog", Font.PLAIN, 11));
        tblListagem.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tblListagem.getTableHeader().setReorderingAllowed(false);
        tblListagem.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Duplo clique numa célula não editável abre a alteração.
                int linha = tblListagem.rowAtPoint(e.getPoint());
                int coluna = tblListagem.columnAtPoint(e.getPoint());
                if (e.getClickCount() == 2 && linha >= 0 && coluna >= 0 && !tblListagem.isCellEditable(linha, coluna)) {
                    alterar();
                }
            }
        });
        JScrollPane scroll = new JScrollPane(tblListagem);
        scroll.getViewport().setBackground(Color.WHITE);

        lblRegistros.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblRegistros.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));

        pnlCentro.setBackground(Color.WHITE);
        pnlCentro.add(pnlFiltro, BorderLayout.NORTH);
        pnlCentro.add(scroll, BorderLayout.CENTER);
        pnlCentro.add(lblRegistros, BorderLayout.SOUTH);

        add(pnlMenuPrincipal, BorderLayout.WEST);
        add(pnlCentro, BorderLayout.CENTER);
    }

    private EddyLinkLabel criarLink(String texto, final Runnable acao) {
        final EddyLinkLabel lbl = new EddyLinkLabel();
        lbl.setText(texto);
        lbl.setFont(new Font("Dialog", Font.PLAIN, 11));
        lbl.setBorder(BorderFactory.createEmptyBorder(3, 12, 3, 12));
        lbl.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        lbl.setAlignmentX(LEFT_ALIGNMENT);
        lbl.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (lbl.isEnabled()) {
                    acao.run();
                }
            }
        });
        return lbl;
    }

    /** Adds the class-specific menu below the main menu (hidden with pnlMenuPrincipal). */
    public void addSubmenu(javax.swing.JPanel submenu) {
        submenu.setAlignmentX(LEFT_ALIGNMENT);
        pnlMenus.add(submenu);
        pnlMenus.revalidate();
    }

    /** Converter applied to every cell while filling and to values the user edits. */
    public void addExternalFilter(eddydata.modelo.tabela.EddyTableModel.ExternalFilter f) {
        filtros.add(f);
    }

    public void setCalcularGrid(CalcularGrid c) {
        this.calcularGrid = c;
    }

    /** true: rows are shown block by block while the grid is filled. */
    public void setExibirItensParcialmente(boolean b) {
        this.exibirItensParcialmente = b;
    }

    public void preencherGrid() {
        preencherGrid(false);
    }

    /** iniciar = true builds the grid columns and the filter/order choices first. */
    public void preencherGrid(boolean iniciar) {
        if (iniciar || !gridIniciado) {
            iniciarGrid();
            preencherCombos();
            gridIniciado = true;
        }
        if (tblListagem.isEditing()) {
            tblListagem.getCellEditor().cancelCellEditing();
        }

        parametros.clear();
        filtroPosicao = -1;
        String sql = getSql();

        dados.clear();
        eddyModel.clearRows();
        try {
            ler(sql);
        } catch (SQLException ex) {
            System.out.println(sql);
            Util.erro("Falha ao preencher a listagem.", ex);
        }

        String[] extras = getGridColunasExtras();
        int nColunas = getGridColunas().length + (extras == null ? 0 : extras.length);
        for (int i = 0; i < dados.size(); i++) {
            Object[] bruto = dados.get(i);
            EddyTableModel.Row r = eddyModel.addRow(false);
            for (int c = 0; c < nColunas && c < bruto.length; c++) {
                r.setCellData(c, filtrar(formatar(bruto[c]), i, c));
            }
            if (exibirItensParcialmente && (i + 1) % BLOCO == 0) {
                eddyModel.fireTableRowsInserted(i + 1 - BLOCO, i);
                tblListagem.paintImmediately(tblListagem.getVisibleRect());
            }
        }
        eddyModel.fireTableDataChanged();

        if (calcularGrid != null) {
            calcularGrid.calcular(eddyModel, dados);
        }
        lblRegistros.setText(dados.size() + " registro(s)");
    }

    private void ler(String sql) throws SQLException {
        PreparedStatement ps = acesso.getEddyConexao().prepareStatement(sql);
        try {
            for (int i = 0; i < parametros.size(); i++) {
                ps.setObject(i + 1, parametros.get(i));
            }
            ResultSet rs = ps.executeQuery();
            ResultSetMetaData md = rs.getMetaData();
            rotulos = new String[md.getColumnCount()];
            for (int i = 0; i < rotulos.length; i++) {
                rotulos[i] = md.getColumnLabel(i + 1);
                if (i < colunasGrid.size()) {
                    // Values are shown as text; numbers keep to the right.
                    colunasGrid.get(i).setAlign(numerico(md.getColumnType(i + 1)) ? JLabel.RIGHT : JLabel.LEFT);
                }
            }
            while (rs.next()) {
                Object[] linha = new Object[rotulos.length];
                for (int i = 0; i < linha.length; i++) {
                    linha[i] = rs.getObject(i + 1);
                }
                if (filtroPosicao < 0 || atendeFiltroPosicao(linha)) {
                    dados.add(linha);
                }
            }
            rs.close();
        } finally {
            ps.close();
        }
    }

    private static boolean numerico(int tipo) {
        switch (tipo) {
            case Types.INTEGER:
            case Types.SMALLINT:
            case Types.BIGINT:
            case Types.NUMERIC:
            case Types.DECIMAL:
            case Types.DOUBLE:
            case Types.FLOAT:
            case Types.REAL:
                return true;
            default:
                return false;
        }
    }

    private boolean atendeFiltroPosicao(Object[] linha) {
        if (filtroPosicao >= linha.length || !(linha[filtroPosicao] instanceof Number)) {
            return false;
        }
        return Math.abs(((Number) linha[filtroPosicao]).doubleValue() - filtroValor) < 0.005;
    }

    private Object filtrar(Object valor, int linha, int coluna) {
        for (EddyTableModel.ExternalFilter f : filtros) {
            valor = f.filter(eddyModel, valor, linha, coluna);
        }
        return valor;
    }

    /** Cell text as the grid shows it: dates dd/mm/yyyy, decimals "1.234,56". */
    private static Object formatar(Object v) {
        if (v == null) {
            return null;
        }
        if (v instanceof java.sql.Timestamp) {
            return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(v);
        }
        if (v instanceof java.sql.Time) {
            return new SimpleDateFormat("HH:mm:ss").format(v);
        }
        if (v instanceof java.util.Date) {
            return new SimpleDateFormat("dd/MM/yyyy").format(v);
        }
        if (v instanceof BigDecimal || v instanceof Double || v instanceof Float) {
            return new DecimalFormat("#,##0.00##", new DecimalFormatSymbols(new Locale("pt", "BR"))).format(v);
        }
        if (v instanceof byte[]) {
            return new String((byte[]) v);
        }
        return v.toString();
    }

    /** Value as SQL text: numbers bare, text quoted, dates 'yyyy-mm-dd'. */
    private String sqlPronto(Object v) {
        if (v == null) {
            return "NULL";
        }
        if (v instanceof BigDecimal) {
            return ((BigDecimal) v).toPlainString();
        }
        if (v instanceof Number) {
            return v.toString();
        }
        if (v instanceof java.util.Date) {
            return Util.parseSqlDate(v, acesso.getSgbd());
        }
        return Util.quotarStr(v);
    }

    private void preencherCombos() {
        preenchendoCombos = true;
        try {
            txtFiltrar.removeAllItems();
            for (String s : getFiltrarNomes()) {
                txtFiltrar.addItem(s);
            }
            cmbOrdenar.removeAllItems();
            String[] ordem = getOrdenarNomes();
            if (ordem != null) {
                for (String s : ordem) {
                    cmbOrdenar.addItem(s);
                }
            }
        } finally {
            preenchendoCombos = false;
        }
    }

    public void exibirGrid(boolean b) {
        pnlCentro.setVisible(b);
        if (b) {
            // A record form may have taken the centre while the grid was hidden.
            remove(pnlCentro);
            add(pnlCentro, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }

    public String[] getChaveSelecao() {
        int linha = tblListagem.getSelectedRow();
        if (linha < 0) {
            return null;
        }
        return getChaveNaPosicao(tblListagem.convertRowIndexToModel(linha));
    }

    /** Key of a grid row, SQL-ready, in getChavePrimaria() order. */
    public String[] getChaveNaPosicao(int linha) {
        Object[] valores = valoresChave(linha);
        String[] chave = new String[valores.length];
        for (int i = 0; i < valores.length; i++) {
            chave[i] = sqlPronto(valores[i]);
        }
        return chave;
    }

    private Object[] valoresChave(int linha) {
        String[] campos = getChavePrimaria();
        Object[] valores = new Object[campos.length];
        for (int i = 0; i < campos.length; i++) {
            valores[i] = dados.get(linha)[indiceColuna(campos[i])];
        }
        return valores;
    }

    private int indiceColuna(String nome) {
        for (int i = 0; i < rotulos.length; i++) {
            if (rotulos[i].equalsIgnoreCase(nome)) {
                return i;
            }
        }
        throw new IllegalArgumentException("Coluna " + nome + " ausente do SQL da listagem de " + getTabela());
    }

    /** Keys of the selected rows, in grid order. */
    public java.util.List<String[]> getChavesDasSelecoesNaSequencia() {
        List<String[]> chaves = new ArrayList<String[]>();
        for (int linha : tblListagem.getSelectedRows()) {
            chaves.add(getChaveNaPosicao(tblListagem.convertRowIndexToModel(linha)));
        }
        return chaves;
    }

    /**
     * Builds the grid columns: getGridColunas() shown, then getGridColunasExtras() (the SQL
     * columns that follow) kept in the model but hidden.
     */
    protected void iniciarGrid() {
        String[] colunas = getGridColunas();
        if (eddyModel == null) {
            eddyModel = new EddyTableModel() {
                @Override
                public void setValueAt(Object valor, int linha, int coluna) {
                    // A value the user edits passes through the filters; a checkbox's as "true"/"false".
                    super.setValueAt(filtrar(valor instanceof Boolean ? valor.toString() : valor, linha, coluna), linha, coluna);
                }
            };
            String[] extras = getGridColunasExtras();
            for (int i = 0; i < colunas.length + (extras == null ? 0 : extras.length); i++) {
                EddyTableModel.Column c = new EddyTableModel.Column();
                c.setColumn(i < colunas.length ? colunas[i] : extras[i - colunas.length]);
                c.setAlign(JLabel.LEFT);
                c.setDataType(Types.VARCHAR);
                eddyModel.addColumn(c);
                colunasGrid.add(c);
            }
        }
        tblListagem.setModel(eddyModel);
        int[] tamanhos = getGridColunasTamanho();
        for (int i = 0; i < colunas.length && i < tblListagem.getColumnModel().getColumnCount(); i++) {
            tblListagem.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            if (tamanhos != null && i < tamanhos.length) {
                tblListagem.getColumnModel().getColumn(i).setPreferredWidth(tamanhos[i]);
            }
        }
        while (tblListagem.getColumnModel().getColumnCount() > colunas.length) {
            tblListagem.removeColumn(tblListagem.getColumnModel().getColumn(colunas.length));
        }
    }

    /**
     * getGridSql() WHERE condicoesSqlGrid() [AND filter] getOrderGroupBy() [ORDER BY chosen order].
     * The typed filter value goes in as a parameter.
     */
    protected String getSql() {
        StringBuilder sql = new StringBuilder(getGridSql());
        List<String> condicoes = new ArrayList<String>();
        String fixas = condicoesSqlGrid();
        if (fixas != null && !fixas.trim().isEmpty()) {
            condicoes.add("(" + fixas + ")");
        }
        String filtro = condicaoFiltro();
        if (filtro != null) {
            condicoes.add(filtro);
        }
        if (!condicoes.isEmpty()) {
            sql.append("\nWHERE ").append(String.join(" AND ", condicoes));
        }
        String cauda = getOrderGroupBy();
        if (cauda != null && !cauda.trim().isEmpty()) {
            sql.append("\n").append(cauda);
        }
        String[] ordem = getOrdenarCampos();
        int i = cmbOrdenar.getSelectedIndex();
        if ((cauda == null || !cauda.toUpperCase().contains("ORDER BY")) && ordem != null && i >= 0 && i < ordem.length && ordem[i] != null) {
            sql.append("\nORDER BY ").append(ordem[i]);
        }
        return sql.toString();
    }

    private String condicaoFiltro() {
        String texto = txtBuscar.getText().trim();
        int i = txtFiltrar.getSelectedIndex();
        String[] campos = getFiltrarCampos();
        if (texto.isEmpty() || i < 0 || campos == null || i >= campos.length || campos[i] == null) {
            return null;
        }
        String campo = campos[i];
        int[] tipos = getFiltrarTipo();
        int tipo = tipos != null && i < tipos.length ? tipos[i] : Types.VARCHAR;
        if (numerico(tipo)) {
            Double n = numero(texto);
            if (n == null) {
                return "1 = 0";
            }
            if (campo.trim().matches("\\d+")) {
                // A column given by its SQL position (an aggregate): compared on the rows read.
                filtroPosicao = Integer.parseInt(campo.trim()) - 1;
                filtroValor = n;
                return null;
            }
            boolean inteiro = tipo == Types.INTEGER || tipo == Types.SMALLINT || tipo == Types.BIGINT;
            if (inteiro && n != Math.rint(n)) {
                return "1 = 0";
            }
            parametros.add(inteiro ? (Object) n.longValue() : BigDecimal.valueOf(n));
            return campo + " = ?";
        }
        if (tipo == Types.DATE || tipo == Types.TIMESTAMP) {
            java.util.Date d = Util.parseBrStrToDate(texto);
            if (d == null) {
                return "1 = 0";
            }
            parametros.add(new java.sql.Date(d.getTime()));
            return campo + " = ?";
        }
        parametros.add("%" + texto.toUpperCase() + "%");
        return "UPPER(" + campo + ") LIKE ?";
    }

    private static Double numero(String texto) {
        try {
            return texto.contains(",") ? Util.parseBrStrToDouble(texto) : Double.valueOf(texto);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /**
     * Excluir: asks, then calls remover(chave); when it returns true, antesRemover, the row is
     * deleted by key from getTabela(), aposRemover, and the grid is refilled.
     */
    private void excluir() {
        String[] chave = getChaveSelecao();
        if (chave == null) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        Object[] valores = valoresChave(tblListagem.convertRowIndexToModel(tblListagem.getSelectedRow()));
        if (!Util.confirmado("Deseja remover o registro selecionado?")) {
            return;
        }
        if (!remover(chave)) {
            return;
        }
        antesRemover(chave);
        String[] campos = getChavePrimaria();
        StringBuilder sql = new StringBuilder("DELETE FROM " + getTabela() + " WHERE ");
        for (int i = 0; i < campos.length; i++) {
            sql.append(i > 0 ? " AND " : "").append(campos[i]).append(" = ?");
        }
        EddyConnection transacao = acesso.novaTransacao();
        try {
            PreparedStatement ps = transacao.prepareStatement(sql.toString());
            for (int i = 0; i < valores.length; i++) {
                ps.setObject(i + 1, valores[i]);
            }
            ps.executeUpdate();
            ps.close();
            transacao.commit();
        } catch (SQLException ex) {
            Util.erro("Falha ao remover registro.", ex);
            return;
        } finally {
            try {
                transacao.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        aposRemover(chave);
        preencherGrid();
    }

    private Object valorExtra(int linha, String coluna) {
        return dados.get(linha)[indiceColuna(coluna)];
    }

    protected abstract String getTabela();
    protected abstract String getGridSql();
    protected abstract String condicoesSqlGrid();
    protected abstract String getOrderGroupBy();
    protected abstract String[] getGridColunas();
    protected abstract String[] getGridColunasExtras();
    protected abstract int[] getGridColunasTamanho();
    protected abstract String[] getFiltrarNomes();
    protected abstract String[] getFiltrarCampos();
    protected abstract int[] getFiltrarTipo();
    protected abstract String[] getOrdenarNomes();
    protected abstract String[] getOrdenarCampos();
    protected abstract String[] getChavePrimaria();
    protected abstract void inserir();
    protected abstract void alterar();
    protected abstract boolean remover(String[] chave);
    protected abstract void antesRemover(String[] chave);
    protected abstract void aposRemover(String[] chave);
    protected abstract void aoFechar();

    /** Run after each fill over the filled rows (e.g. to colour them). */
    public abstract class CalcularGrid {
        public abstract void calcular(eddydata.modelo.tabela.EddyTableModel modelo, java.util.List dados);

        /** Value, for a grid row, of any column of the grid SQL, by its name. */
        public Object getExtraSqlData(int linha, String coluna) {
            return valorExtra(linha, coluna);
        }
    }
}
