/* Stand-in for the maker's library statement type: a java.sql.Statement with two extra calls (EddyConnection makes it). */
package componente;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public interface EddyStatement extends Statement {

    ResultSet executeQuery(String sql, boolean b) throws SQLException;

    /** Runs an INSERT and returns the key the database generated. */
    Object executeInsertGetValueAutoIncrement(String sql) throws SQLException;
}
