/* Stand-in for the maker's library class eddydata.sql.Valor: a combo item with a shown alias and a stored value. */
package eddydata.sql;

public class Valor {

    private String alias;
    private Object valor;

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setValor(Object valor) {
        this.valor = valor;
    }

    public Object getValor() {
        return valor;
    }

    /** The alias, shown in the combo. */
    public String toString() {
        return alias == null ? "" : alias;
    }
}
