/* Stand-in for the maker's library class comum.PesquisarDespesa: the expense-ficha query panel, shown as its name and a "Fechar" button. */
package comum;

import componente.Acesso;
import componente.Callback;

public class PesquisarDespesa extends javax.swing.JPanel {

    public PesquisarDespesa(Acesso acesso, Callback callback, int exercicio, String orgao) {
        TelaSubstituta.montar(this, "Consulta de Despesa", callback);
    }
}
