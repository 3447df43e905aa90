/* Stand-in for the maker's library class comum.cadastro.Estoque, written from the program's calls. */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

public class Estoque extends javax.swing.JPanel {
    public Estoque(componente.Acesso acesso, componente.Callback callback, String orgao) { }
}
