/* Stand-in for the maker's library class componente.EddyStatement, written from the program's calls. */
package componente;

public abstract class EddyStatement implements java.sql.Statement {
    public abstract java.sql.ResultSet executeQuery(String sql, boolean b) throws java.sql.SQLException;
    public abstract Object executeInsertGetValueAutoIncrement(String sql) throws java.sql.SQLException;
}
