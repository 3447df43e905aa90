/* Stand-in for the maker's library class eddydata.usuario.v2.UsuarioCad, written from the program's calls. */
package eddydata.usuario.v2;

import componente.Acesso;

public class UsuarioCad {
    public static void alterarCadastroUsuario(java.awt.Frame owner, componente.Acesso acesso, String sistema, String orgao, int idUsuario, int idPerfil) {  }
}
