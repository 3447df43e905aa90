/* Stand-in for the maker's library class componente.CampoValor, written from the program's calls. */
package componente;

public class CampoValor {
    public CampoValor() { }
    public CampoValor(String valor, String id) { }
    public String getId() { return null; }
    public String getValor() { return null; }
    public String toString() { return null; }
}
