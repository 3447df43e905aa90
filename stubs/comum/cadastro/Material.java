/* Stand-in for the maker's library class comum.cadastro.Material, written from the program's calls. */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

public class Material extends javax.swing.JPanel {
    public Material(componente.Acesso acesso, componente.Callback callback, int idEstoque, boolean administrador, boolean b, String login, boolean exigeIncorpGrupo, String orgao) { }
}
