/* Stand-in for the maker's library class componente.EddyConnection, written from the program's calls. */
package componente;

public class EddyConnection {
    public EddyStatement createEddyStatement() { return null; }
    public java.sql.PreparedStatement prepareStatement(String sql) throws java.sql.SQLException { return null; }
    public void commit() throws java.sql.SQLException {  }
    public void rollback() throws java.sql.SQLException {  }
    public void close() throws java.sql.SQLException {  }
    public String getSgbd() { return null; }
}
