/* Stand-in for the maker's library class componente.Callback, written from the program's calls. */
package componente;

public interface Callback {
    void acao();
}
