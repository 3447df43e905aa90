/* Stand-in for the maker's library class eddydata.usuario.v2.DlgUsuario, written from the program's calls. */
package eddydata.usuario.v2;

import componente.Acesso;
import eddydata.Permissao;

public class DlgUsuario extends javax.swing.JDialog {
    public DlgUsuario(java.awt.Frame owner, componente.Acesso acesso, eddydata.Permissao permissao, String sistema, int idPerfil, String orgao, String login) { }
    public void setInterfaceDadosExtra(javax.swing.JPanel painel) {  }
}
