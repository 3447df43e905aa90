/* Stand-in for the maker's library class comum.cadastro.UsuarioAdministracaoCad, written from the program's calls. */
package comum.cadastro;

import componente.Acesso;

public class UsuarioAdministracaoCad extends javax.swing.JPanel {
    public UsuarioAdministracaoCad(componente.Acesso acesso, int exercicio, String orgao) { }
}
