/* Stand-in for the maker's library class eddydata.usuario.v2.UsuarioCad: the logged user's own record, shown as a window with its name and a "Fechar" button. */
package eddydata.usuario.v2;

import componente.Acesso;
import comum.TelaSubstituta;
import java.awt.Frame;
import javax.swing.JDialog;

public class UsuarioCad {

    public static void alterarCadastroUsuario(Frame owner, Acesso acesso, String sistema, String orgao, int idUsuario, int idPerfil) {
        JDialog dlg = new JDialog(owner);
        TelaSubstituta.montar(dlg, "Cadastro do Usuário");
        dlg.setVisible(true);
    }
}
