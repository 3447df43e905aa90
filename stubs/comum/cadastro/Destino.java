/* Stand-in for the maker's library class comum.cadastro.Destino, written from the program's calls. */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

public class Destino extends javax.swing.JPanel {
    public Destino(componente.Acesso acesso, componente.Callback callback) { }
}
