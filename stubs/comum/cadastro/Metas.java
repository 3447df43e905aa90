/* Stand-in for the maker's library class comum.cadastro.Metas, written from the program's calls. */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

public class Metas extends javax.swing.JPanel {
    public Metas(componente.Callback callback, componente.Acesso acesso, int exercicio) { }
}
