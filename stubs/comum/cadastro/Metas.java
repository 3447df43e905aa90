/* Stand-in for the maker's library class comum.cadastro.Metas: the goals register, shown as its name and a "Fechar" button. */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import comum.TelaSubstituta;

public class Metas extends javax.swing.JPanel {

    public Metas(Callback callback, Acesso acesso, int exercicio) {
        TelaSubstituta.montar(this, "Metas", callback);
    }
}
