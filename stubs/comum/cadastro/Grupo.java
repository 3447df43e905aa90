/* Stand-in for the maker's library class comum.cadastro.Grupo, written from the program's calls. */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

public class Grupo extends javax.swing.JPanel {
    public Grupo(componente.Acesso acesso, componente.Callback callback, boolean permitirCadastro, String orgao, int exercicio) { }
}
