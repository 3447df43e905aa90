/* Stand-in for the maker's library class comum.cadastro.Subelemento: the sub-element register, shown as its name and a "Fechar" button. */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import comum.TelaSubstituta;

public class Subelemento extends javax.swing.JPanel {

    public Subelemento(Callback callback, Acesso acesso, boolean portaria, int exercicio) {
        TelaSubstituta.montar(this, "Sub-elementos", callback);
    }
}
