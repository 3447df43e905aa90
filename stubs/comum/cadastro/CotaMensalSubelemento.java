/* Stand-in for the maker's library class comum.cadastro.CotaMensalSubelemento: the monthly quota register, shown as its name and a "Fechar" button. */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import comum.TelaSubstituta;

public class CotaMensalSubelemento extends javax.swing.JPanel {

    public CotaMensalSubelemento(Callback callback, Acesso acesso, boolean administrador, String orgao, int exercicio) {
        TelaSubstituta.montar(this, "Cota Mensal", callback);
    }
}
