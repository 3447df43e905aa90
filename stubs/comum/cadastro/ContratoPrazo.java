/* Stand-in for the maker's library class comum.cadastro.ContratoPrazo: the contract-term register, shown as its name and a "Fechar" button. */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import comum.TelaSubstituta;

public class ContratoPrazo extends javax.swing.JPanel {

    public ContratoPrazo(Acesso acesso, Callback callback, String orgao) {
        TelaSubstituta.montar(this, "Prazo de Contrato", callback);
    }

    public void setSomenteLeitura(boolean b) {
    }
}
