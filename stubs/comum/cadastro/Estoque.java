/* Stand-in for the maker's library class comum.cadastro.Estoque: the stock register, shown as its name and a "Fechar" button. */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import comum.TelaSubstituta;

public class Estoque extends javax.swing.JPanel {

    public Estoque(Acesso acesso, Callback callback, String orgao) {
        TelaSubstituta.montar(this, "Estoque", callback);
    }
}
