/* Stand-in for the maker's library class comum.PesquisarDespesa, written from the program's calls. */
package comum;

import componente.Acesso;
import componente.Callback;

public class PesquisarDespesa extends javax.swing.JPanel {
    public PesquisarDespesa(componente.Acesso acesso, componente.Callback callback, int exercicio, String orgao) { }
}
