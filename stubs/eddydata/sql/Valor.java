/* Stand-in for the maker's library class eddydata.sql.Valor, written from the program's calls. */
package eddydata.sql;

public class Valor {
    public void setAlias(String alias) {  }
    public void setValor(Object valor) {  }
    public Object getValor() { return null; }
    public String toString() { return null; }
}
