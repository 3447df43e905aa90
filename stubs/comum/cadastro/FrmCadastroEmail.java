/* Stand-in for the maker's library class comum.cadastro.FrmCadastroEmail: the e-mail register window, shown as its name and a "Fechar" button. */
package comum.cadastro;

import componente.Acesso;
import comum.TelaSubstituta;

public class FrmCadastroEmail extends javax.swing.JDialog {

    public FrmCadastroEmail(Acesso acesso) {
        TelaSubstituta.montar(this, "Cadastro de E-mail");
    }
}
