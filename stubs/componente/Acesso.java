/* Stand-in for the maker's library class componente.Acesso, written from the program's calls. */
package componente;

public class Acesso {
    public static int generatorFirebird(EddyConnection conexao, String generator) { return 0; }
    public EddyConnection getEddyConexao() { return null; }
    public EddyConnection novaTransacao() { return null; }
    public EddyStatement createEddyStatement() { return null; }
    public String getSgbd() { return null; }
    public boolean isSqlServer() { return false; }
    public String getCaminho() { return null; }
    public void desconectar() {  }
    public EddyDataSource.Query newQuery(String sql) { return null; }
    public java.sql.ResultSet getQuery(String sql) { return null; }
    public java.util.Vector getMatrizPura(String sql) { return null; }
    public java.util.Vector getMatrizPura(java.sql.ResultSet rs) { return null; }
    public void getMatrizPura(String sql, java.util.List destino) {  }
    public java.util.Vector getVector(String sql) { return null; }
    public boolean executarSQL(String sql) { return false; }
    public boolean executarSQLbd(String sql) { return false; }
    public void executarUpdate(EddyConnection transacao, String sql) throws java.sql.SQLException {  }
    public String getUltimaMensagem() { return null; }
    public int gerarChave(String tabela, String campo, String condicao) { return 0; }
    public int nItens(String tabela, String condicao) { return 0; }
    public String getPrimeiroValorStr(EddyConnection c, String sql) { return null; }
    public double getPrimeiroValorDbl(EddyConnection c, String sql) { return 0; }
    public int getPrimeiroValorInt(EddyConnection c, String sql) { return 0; }
}
