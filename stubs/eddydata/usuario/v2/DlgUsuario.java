/* Stand-in for the maker's library class eddydata.usuario.v2.DlgUsuario: the user administration dialog, shown as its name and a "Fechar" button. */
package eddydata.usuario.v2;

import componente.Acesso;
import comum.TelaSubstituta;
import eddydata.Permissao;
import java.awt.BorderLayout;
import java.awt.Frame;
import javax.swing.JPanel;

public class DlgUsuario extends javax.swing.JDialog {

    public DlgUsuario(Frame owner, Acesso acesso, Permissao permissao, String sistema, int idPerfil, String orgao, String login) {
        super(owner);
        TelaSubstituta.montar(this, "Usuários e Permissões");
    }

    /** The module's own user fields, in the middle of the dialog. */
    public void setInterfaceDadosExtra(JPanel painel) {
        add(painel, BorderLayout.CENTER);
    }
}
