/* Stand-in for the maker's library class componente.Acesso: the database session, over Jaybird (Firebird). */
package componente;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Vector;

public class Acesso {

    private final String banco;
    private final String usuario;
    private final String senha;
    private EddyConnection conexao;
    private String ultimaMensagem;

    /** banco: Jaybird location, e.g. localhost/3050:/var/lib/firebird/3.0/data/compra.fdb */
    public Acesso(String banco, String usuario, String senha) throws SQLException {
        this.banco = banco;
        this.usuario = usuario;
        this.senha = senha;
        this.conexao = new EddyConnection(conectar(true));
    }

    private Connection conectar(boolean autoCommit) throws SQLException {
        Connection c = DriverManager.getConnection("jdbc:firebirdsql:" + banco
                + "?charSet=UTF-8&columnLabelForName=true&defaultResultSetHoldable=true", usuario, senha);
        c.setAutoCommit(autoCommit);
        return c;
    }

    public static int generatorFirebird(EddyConnection conexao, String generator) {
        try (Statement st = conexao.getConnection().createStatement();
                ResultSet rs = st.executeQuery("SELECT GEN_ID(" + generator + ", 1) FROM RDB$DATABASE")) {
            rs.next();
            return rs.getInt(1);
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /** The session's shared connection, opened again when a caller has closed it (AutorizarRCMS:747 closes it after its query). */
    public EddyConnection getEddyConexao() {
        try {
            if (conexao.getConnection().isClosed()) {
                conexao = new EddyConnection(conectar(true));
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
        return conexao;
    }

    public EddyConnection novaTransacao() {
        try {
            return new EddyConnection(conectar(false));
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    public EddyStatement createEddyStatement() throws SQLException {
        return getEddyConexao().createEddyStatement();
    }

    public String getSgbd() {
        return conexao.getSgbd();
    }

    public boolean isSqlServer() {
        return false;
    }

    public String getCaminho() {
        return banco;
    }

    public void desconectar() {
        try {
            conexao.close();
        } catch (SQLException ex) {
            ultimaMensagem = ex.getMessage();
        }
    }

    public EddyDataSource.Query newQuery(String sql) {
        try {
            ResultSet rs = getQuery(sql);
            return new EddyDataSource.Query(rs.getMetaData(), getMatrizPura(rs));
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    public ResultSet getQuery(String sql) {
        try {
            return getEddyConexao().createEddyStatement().executeQuery(sql);
        } catch (SQLException ex) {
            throw new RuntimeException(ex.getMessage() + "\n" + sql, ex);
        }
    }

    public Vector getMatrizPura(String sql) {
        return getMatrizPura(getQuery(sql));
    }

    /** Rows as Object[] in SELECT order; NUMERIC values as Double. */
    public Vector getMatrizPura(ResultSet rs) {
        Vector<Object[]> linhas = new Vector<Object[]>();
        try {
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                Object[] linha = new Object[md.getColumnCount()];
                for (int i = 0; i < linha.length; i++) {
                    Object v = rs.getObject(i + 1);
                    linha[i] = v instanceof BigDecimal ? ((BigDecimal) v).doubleValue() : v;
                }
                linhas.add(linha);
            }
            rs.close();
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
        return linhas;
    }

    public void getMatrizPura(String sql, List destino) {
        destino.addAll(getMatrizPura(sql));
    }

    public Vector getVector(String sql) {
        return getMatrizPura(sql);
    }

    public boolean executarSQL(String sql) {
        EddyConnection c = novaTransacao();
        try {
            c.createEddyStatement().executeUpdate(sql);
            c.commit();
            return true;
        } catch (SQLException ex) {
            ultimaMensagem = ex.getMessage();
            try {
                c.rollback();
            } catch (SQLException e) {
            }
            return false;
        } finally {
            try {
                c.close();
            } catch (SQLException e) {
            }
        }
    }

    public boolean executarSQLbd(String sql) {
        return executarSQL(sql);
    }

    public void executarUpdate(EddyConnection transacao, String sql) throws SQLException {
        transacao.createEddyStatement().executeUpdate(sql);
    }

    public String getUltimaMensagem() {
        return ultimaMensagem;
    }

    /** MAX(campo) + 1 of tabela under the condition. */
    public int gerarChave(String tabela, String campo, String condicao) {
        return getPrimeiroValorInt(getEddyConexao(), "SELECT MAX(" + campo + ") FROM " + tabela + " WHERE " + condicao) + 1;
    }

    public int nItens(String tabela, String condicao) {
        return getPrimeiroValorInt(getEddyConexao(), "SELECT COUNT(*) FROM " + tabela + " WHERE " + condicao);
    }

    private Object getPrimeiroValor(EddyConnection c, String sql) {
        try (ResultSet rs = c.createEddyStatement().executeQuery(sql)) {
            return rs.next() ? rs.getObject(1) : null;
        } catch (SQLException ex) {
            throw new RuntimeException(ex.getMessage() + "\n" + sql, ex);
        }
    }

    public String getPrimeiroValorStr(EddyConnection c, String sql) {
        Object v = getPrimeiroValor(c, sql);
        return v == null ? null : v.toString();
    }

    public double getPrimeiroValorDbl(EddyConnection c, String sql) {
        Object v = getPrimeiroValor(c, sql);
        return v == null ? 0 : ((Number) v).doubleValue();
    }

    public int getPrimeiroValorInt(EddyConnection c, String sql) {
        Object v = getPrimeiroValor(c, sql);
        return v == null ? 0 : ((Number) v).intValue();
    }
}
