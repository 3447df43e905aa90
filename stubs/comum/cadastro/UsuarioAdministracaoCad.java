/* Stand-in for the maker's library class comum.cadastro.UsuarioAdministracaoCad: the purchase module's part of the user dialog, shown as its name. */
package comum.cadastro;

import componente.Acesso;
import javax.swing.JLabel;

public class UsuarioAdministracaoCad extends javax.swing.JPanel {

    public UsuarioAdministracaoCad(Acesso acesso, int exercicio, String orgao) {
        add(new JLabel("Dados do usuário no módulo Compras"));
    }
}
