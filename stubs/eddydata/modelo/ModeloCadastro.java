/* Stand-in for the maker's library class eddydata.modelo.ModeloCadastro: a record form whose named fields (component name = column) are read from and written to one row of a table. */
package eddydata.modelo;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyConnection;
import componente.EddyNumericField;
import componente.Util;
import eddydata.sql.Valor;

import java.awt.Component;
import java.awt.Container;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JToggleButton;
import javax.swing.text.JTextComponent;

public class ModeloCadastro extends javax.swing.JPanel {

    private final Acesso acesso;
    private final String tabela;
    private final String[] chave;
    /** Key values as SQL text ("2024", "'010000'"); null for a new record. */
    private String[] chaveValor;
    private Container root;
    /** Column name → java.sql.Types of the table, read once. */
    private Map<String, Integer> colunas;

    public ModeloCadastro(componente.Acesso acesso, String tabela, String[] chave, String[] chaveValor) {
        this.acesso = acesso;
        this.tabela = tabela;
        this.chave = chave;
        this.chaveValor = chaveValor;
    }

    /** Selects the item whose value (Valor.getValor(), CampoValor.getId(), else its text) equals valor. */
    public static void selecionarItemCombo(javax.swing.JComboBox combo, String valor) {
        String procurado = valor == null ? "" : valor.trim();
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (valorItem(combo.getItemAt(i)).trim().equals(procurado)) {
                combo.setSelectedIndex(i);
                return;
            }
        }
    }

    private static String valorItem(Object item) {
        Object v;
        if (item instanceof Valor) {
            v = ((Valor) item).getValor();
        } else if (item instanceof CampoValor) {
            v = ((CampoValor) item).getId();
        } else {
            v = item;
        }
        return v == null ? "" : v.toString();
    }

    public void setRoot(java.awt.Container root) {
        this.root = root;
    }

    public java.awt.Container getRoot() {
        return root == null ? this : root;
    }

    /** Loads the row's columns into the fields named after them. */
    public void inserirValoresCampos() {
        if (chaveValor == null) {
            return;
        }
        Map<String, Component> campos = camposLigados();
        try {
            PreparedStatement ps = acesso.getEddyConexao().prepareStatement("SELECT * FROM " + tabela + " WHERE " + condicaoChave());
            try {
                for (int i = 0; i < chaveValor.length; i++) {
                    ps.setObject(i + 1, valorDeSql(chaveValor[i]));
                }
                ResultSet rs = ps.executeQuery();
                if (rs.next()) {
                    ResultSetMetaData md = rs.getMetaData();
                    for (int i = 1; i <= md.getColumnCount(); i++) {
                        Component c = campos.get(md.getColumnName(i).toUpperCase());
                        if (c != null) {
                            exibir(c, rs.getObject(i));
                        }
                    }
                }
                rs.close();
            } finally {
                ps.close();
            }
        } catch (SQLException ex) {
            Util.erro("Falha ao carregar o registro de " + tabela + ".", ex);
        }
    }

    /**
     * UPDATE of the row from the fields plus camposExtrasSalvar(), as SQL text (the caller runs
     * it), values written as literals.
     */
    public String getSqlAlteracao() {
        if (chaveValor == null) {
            throw new IllegalStateException("Registro novo de " + tabela + ": não há chave para alterar.");
        }
        Map<String, Object> valores = valoresCampos(camposExtrasSalvar(), false);
        StringBuilder sql = new StringBuilder("UPDATE " + tabela + " SET ");
        boolean primeiro = true;
        for (Map.Entry<String, Object> e : valores.entrySet()) {
            sql.append(primeiro ? "" : ", ").append(e.getKey()).append(" = ").append(literal(e.getValue()));
            primeiro = false;
        }
        sql.append(" WHERE ");
        for (int i = 0; i < chave.length; i++) {
            sql.append(i > 0 ? " AND " : "").append(chave[i]).append(" = ").append(chaveValor[i]);
        }
        return sql.toString();
    }

    /** Saves the form: INSERT when the record is new, UPDATE otherwise, with the hooks around it. */
    protected boolean salvar() {
        EddyConnection transacao = acesso.novaTransacao();
        try {
            List<Object> parametros = new ArrayList<Object>();
            StringBuilder sql;
            boolean novo = chaveValor == null;
            if (novo) {
                antesInserir();
                Map<String, Object> valores = valoresCampos(camposExtrasInserir(), true);
                sql = new StringBuilder("INSERT INTO " + tabela + " (" + String.join(", ", valores.keySet()) + ") VALUES (");
                for (Object v : valores.values()) {
                    sql.append(parametros.isEmpty() ? "?" : ", ?");
                    parametros.add(v);
                }
                sql.append(")");
                String[] nova = new String[chave.length];
                for (int i = 0; i < chave.length; i++) {
                    nova[i] = valores.containsKey(chave[i].toUpperCase()) ? literal(valores.get(chave[i].toUpperCase())) : null;
                }
                executar(transacao, sql.toString(), parametros);
                chaveValor = java.util.Arrays.asList(nova).contains(null) ? null : nova;
                aposInserir();
            } else {
                antesAlterar();
                Map<String, Object> valores = valoresCampos(camposExtrasSalvar(), false);
                sql = new StringBuilder("UPDATE " + tabela + " SET ");
                for (Map.Entry<String, Object> e : valores.entrySet()) {
                    sql.append(parametros.isEmpty() ? "" : ", ").append(e.getKey()).append(" = ?");
                    parametros.add(e.getValue());
                }
                sql.append(" WHERE ").append(condicaoChave());
                for (String v : chaveValor) {
                    parametros.add(valorDeSql(v));
                }
                executar(transacao, sql.toString(), parametros);
                aposAlterar();
            }
            return true;
        } catch (SQLException ex) {
            Util.erro("Falha ao salvar o registro de " + tabela + ".", ex);
            return false;
        } finally {
            try {
                transacao.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }

    private static void executar(EddyConnection transacao, String sql, List<Object> parametros) throws SQLException {
        PreparedStatement ps = transacao.prepareStatement(sql);
        try {
            for (int i = 0; i < parametros.size(); i++) {
                ps.setObject(i + 1, parametros.get(i));
            }
            ps.executeUpdate();
        } finally {
            ps.close();
        }
        transacao.commit();
    }

    /** Closes the form. */
    public void fechar() {
        setVisible(false);
    }

    protected void antesInserir() {
    }

    protected void aposInserir() {
    }

    protected void antesAlterar() {
    }

    protected void aposAlterar() {
    }

    /** Extra (value, column) pairs for the INSERT. */
    protected componente.CampoValor[] camposExtrasInserir() {
        return null;
    }

    /** Extra (value, column) pairs for the UPDATE. */
    protected componente.CampoValor[] camposExtrasSalvar() {
        return null;
    }

    // ---------- fields ----------

    private String condicaoChave() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < chave.length; i++) {
            s.append(i > 0 ? " AND " : "").append(chave[i]).append(" = ?");
        }
        return s.toString();
    }

    /** Table columns and their types (SELECT * with no row). */
    private Map<String, Integer> colunas() {
        if (colunas == null) {
            colunas = new LinkedHashMap<String, Integer>();
            try {
                PreparedStatement ps = acesso.getEddyConexao().prepareStatement("SELECT * FROM " + tabela + " WHERE 1 = 0");
                try {
                    ResultSetMetaData md = ps.getMetaData();
                    for (int i = 1; i <= md.getColumnCount(); i++) {
                        colunas.put(md.getColumnName(i).toUpperCase(), md.getColumnType(i));
                    }
                } finally {
                    ps.close();
                }
            } catch (SQLException ex) {
                throw new RuntimeException("Falha ao ler as colunas de " + tabela, ex);
            }
        }
        return colunas;
    }

    /** The input fields of the root whose name is a column of the table. */
    private Map<String, Component> camposLigados() {
        Map<String, Component> campos = new LinkedHashMap<String, Component>();
        juntarCampos(getRoot(), campos);
        return campos;
    }

    private void juntarCampos(Container c, Map<String, Component> campos) {
        for (Component filho : c.getComponents()) {
            boolean entrada = filho instanceof JTextComponent || filho instanceof JToggleButton || filho instanceof JComboBox;
            String nome = filho.getName() == null ? "" : filho.getName().trim().toUpperCase();
            if (entrada && colunas().containsKey(nome)) {
                campos.put(nome, filho);
            } else if (!entrada && filho instanceof Container) {
                juntarCampos((Container) filho, campos);
            }
        }
    }

    /** Column → value of the fields (the key columns only when comChave) then of the extra pairs. */
    private Map<String, Object> valoresCampos(CampoValor[] extras, boolean comChave) {
        Map<String, Object> valores = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Component> e : camposLigados().entrySet()) {
            if (comChave || !ehChave(e.getKey())) {
                valores.put(e.getKey(), converter(ler(e.getValue()), colunas().get(e.getKey())));
            }
        }
        if (extras != null) {
            for (CampoValor cv : extras) {
                if (cv != null && cv.getId() != null) {
                    String coluna = cv.getId().trim().toUpperCase();
                    valores.put(coluna, converter(cv.getValor(), colunas().get(coluna)));
                }
            }
        }
        return valores;
    }

    private boolean ehChave(String coluna) {
        for (String k : chave) {
            if (k.equalsIgnoreCase(coluna)) {
                return true;
            }
        }
        return false;
    }

    /** What the field holds: text, "S"/"N" for a check box, the chosen item's value for a combo. */
    private static Object ler(Component c) {
        if (c instanceof JToggleButton) {
            return ((JToggleButton) c).isSelected() ? "S" : "N";
        }
        if (c instanceof JComboBox) {
            Object item = ((JComboBox) c).getSelectedItem();
            return item == null ? null : valorItem(item);
        }
        if (c instanceof EddyNumericField && !((EddyNumericField) c).getText().trim().isEmpty()) {
            try {
                return ((EddyNumericField) c).getDoubleValue();
            } catch (ParseException ex) {
                return ((EddyNumericField) c).getText();
            }
        }
        return ((JTextComponent) c).getText();
    }

    /** Field value as the column's type; blank text is NULL. */
    private static Object converter(Object v, Integer tipo) {
        if (v == null || (v instanceof String && ((String) v).trim().isEmpty())) {
            return null;
        }
        int t = tipo == null ? Types.VARCHAR : tipo;
        switch (t) {
            case Types.SMALLINT:
            case Types.INTEGER:
            case Types.BIGINT:
                return Math.round(Util.extrairDouble(v));
            case Types.NUMERIC:
            case Types.DECIMAL:
            case Types.DOUBLE:
            case Types.FLOAT:
            case Types.REAL:
                return v instanceof Number ? BigDecimal.valueOf(((Number) v).doubleValue()) : BigDecimal.valueOf(Util.extrairDouble(v));
            case Types.DATE:
            case Types.TIMESTAMP: {
                java.util.Date d = v instanceof java.util.Date ? (java.util.Date) v : Util.parseBrStrToDate(v.toString());
                return d == null ? null : new java.sql.Date(d.getTime());
            }
            default:
                return v.toString();
        }
    }

    private void exibir(Component c, Object v) {
        String texto;
        if (v == null) {
            texto = "";
        } else if (v instanceof java.util.Date) {
            texto = new SimpleDateFormat("dd/MM/yyyy").format(v);
        } else if (v instanceof BigDecimal || v instanceof Double || v instanceof Float) {
            texto = new DecimalFormat("#,##0.00##", new DecimalFormatSymbols(new Locale("pt", "BR"))).format(v);
        } else {
            texto = v.toString().replaceAll("\\s+$", "");
        }
        if (c instanceof JToggleButton) {
            ((JToggleButton) c).setSelected(texto.equalsIgnoreCase("S"));
        } else if (c instanceof JComboBox) {
            selecionarItemCombo((JComboBox) c, texto);
        } else if (c instanceof EddyNumericField && v instanceof Number) {
            ((EddyNumericField) c).setValue(((Number) v).doubleValue());
        } else {
            ((JTextComponent) c).setText(texto);
        }
    }

    /** SQL literal of a value. */
    private String literal(Object v) {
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

    /** A key given as SQL text back to its value: 'x' → x, NULL → null, else a number. */
    private static Object valorDeSql(String s) {
        String t = s == null ? "NULL" : s.trim();
        if (t.equalsIgnoreCase("NULL")) {
            return null;
        }
        if (t.length() >= 2 && t.startsWith("'") && t.endsWith("'")) {
            return t.substring(1, t.length() - 1).replace("''", "'");
        }
        return new BigDecimal(t);
    }
}
