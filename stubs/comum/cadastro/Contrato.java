/* Stand-in for the maker's library class comum.cadastro.Contrato: the register of contracts and amendments, shown as its name and a "Fechar" button. */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import comum.TelaSubstituta;

public class Contrato extends javax.swing.JPanel {

    public Contrato(Acesso acesso, Callback callback, String orgao, boolean b1, String login, int exercicio, boolean validarDtHomologa, boolean b2) {
        TelaSubstituta.montar(this, "Contratos e Aditivos", callback);
    }
}
