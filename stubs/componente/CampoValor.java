/* Stand-in for the maker's library class componente.CampoValor: a text shown in a list or combo, with its id. */
package componente;

public class CampoValor {

    private final String valor;
    private final String id;

    /** Empty item (no id). */
    public CampoValor() {
        this("", null);
    }

    public CampoValor(String valor, String id) {
        this.valor = valor;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getValor() {
        return valor;
    }

    /** The text shown. */
    public String toString() {
        return valor == null ? "" : valor;
    }
}
