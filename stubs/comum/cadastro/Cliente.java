/* Stand-in for the maker's library class comum.cadastro.Cliente, written from the program's calls. */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

public class Cliente extends javax.swing.JPanel {
    public Cliente(componente.Callback callback, componente.Acesso acesso, String orgao, int competencia, boolean camposComplementares) { }
}
