/* Stand-in for the maker's library interface componente.Callback: the "done / close" notification given to panels and dialogs. */
package componente;

public interface Callback {
    void acao();
}
