/* Stand-in for the maker's library class componente.EddyConnection: a JDBC connection whose statements are translated to Firebird's dialect. */
package componente;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class EddyConnection {

    private final Connection conexao;

    EddyConnection(Connection conexao) {
        this.conexao = conexao;
    }

    Connection getConnection() {
        return conexao;
    }

    /** A statement that translates every SQL text it gets (SqlFirebird) before running it. */
    public EddyStatement createEddyStatement() throws SQLException {
        final Statement st = conexao.createStatement();
        return (EddyStatement) Proxy.newProxyInstance(EddyStatement.class.getClassLoader(), new Class[]{EddyStatement.class},
                (proxy, metodo, args) -> {
                    String nome = metodo.getName();
                    if (nome.equals("executeInsertGetValueAutoIncrement")) {
                        st.executeUpdate(SqlFirebird.traduzir((String) args[0]), Statement.RETURN_GENERATED_KEYS);
                        ResultSet rs = st.getGeneratedKeys();
                        return rs.next() ? rs.getInt(1) : null;
                    }
                    if (nome.equals("executeQuery") && args.length == 2) {
                        return st.executeQuery(SqlFirebird.traduzir((String) args[0]));
                    }
                    if (args != null && args.length > 0 && args[0] instanceof String && nome.startsWith("execute")) {
                        args[0] = SqlFirebird.traduzir((String) args[0]);
                    }
                    try {
                        return metodo.invoke(st, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getCause();
                    }
                });
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException {
        return conexao.prepareStatement(SqlFirebird.traduzir(sql));
    }

    public void commit() throws SQLException {
        if (!conexao.getAutoCommit()) {
            conexao.commit();
        }
    }

    public void rollback() throws SQLException {
        if (!conexao.getAutoCommit()) {
            conexao.rollback();
        }
    }

    public void close() throws SQLException {
        conexao.close();
    }

    public String getSgbd() {
        return "firebird";
    }
}
