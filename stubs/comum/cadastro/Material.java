/* Stand-in for the maker's library class comum.cadastro.Material: the register of stock items, shown as its name and a "Fechar" button. */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;
import comum.TelaSubstituta;

public class Material extends javax.swing.JPanel {

    public Material(Acesso acesso, Callback callback, int idEstoque, boolean administrador, boolean b, String login, boolean exigeIncorpGrupo, String orgao) {
        TelaSubstituta.montar(this, "Itens do Estoque", callback);
    }
}
