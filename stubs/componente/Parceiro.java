/* Stand-in for the maker's library class componente.Parceiro, written from the program's calls. */
package componente;

public class Parceiro {
    public Parceiro(Parceiria p) { }
    public String toString() { return null; }

    public enum Parceiria {
        PADRAO;
    }
}
