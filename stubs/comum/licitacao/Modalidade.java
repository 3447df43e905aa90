/* Stand-in for the maker's library class comum.licitacao.Modalidade: the register of bidding modalities, shown as its name and a "Fechar" button. */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;
import comum.TelaSubstituta;

public class Modalidade extends javax.swing.JPanel {

    public Modalidade(Callback callback, Acesso acesso) {
        TelaSubstituta.montar(this, "Tipos de Modalidade", callback);
    }
}
