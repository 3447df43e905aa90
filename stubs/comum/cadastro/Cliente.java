/* Stand-in for the maker's library class comum.cadastro.Cliente: the customer register, shown as its name and a "Fechar" button. */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import comum.TelaSubstituta;

public class Cliente extends javax.swing.JPanel {

    public Cliente(Callback callback, Acesso acesso, String orgao, int competencia, boolean camposComplementares) {
        TelaSubstituta.montar(this, "Cliente", callback);
    }
}
