/* Stand-in for the maker's library class comum.cadastro.Grupo: the stock-group register, shown as its name and a "Fechar" button. */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import comum.TelaSubstituta;

public class Grupo extends javax.swing.JPanel {

    public Grupo(Acesso acesso, Callback callback, boolean permitirCadastro, String orgao, int exercicio) {
        TelaSubstituta.montar(this, "Grupos de Estoque", callback);
    }
}
