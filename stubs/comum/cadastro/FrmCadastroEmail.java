/* Stand-in for the maker's library class comum.cadastro.FrmCadastroEmail, written from the program's calls. */
package comum.cadastro;

import componente.Acesso;

public class FrmCadastroEmail extends javax.swing.JDialog {
    public FrmCadastroEmail(componente.Acesso acesso) { }
}
