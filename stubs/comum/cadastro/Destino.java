/* Stand-in for the maker's library class comum.cadastro.Destino: the destination register, shown as its name and a "Fechar" button. */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import comum.TelaSubstituta;

public class Destino extends javax.swing.JPanel {

    public Destino(Acesso acesso, Callback callback) {
        TelaSubstituta.montar(this, "Destino", callback);
    }
}
