/* Stand-in for the maker's library class eddydata.UsuarioPermissao, written from the program's calls. */
package eddydata;

import componente.Acesso;

public class UsuarioPermissao {
    public UsuarioPermissao(boolean b, componente.Acesso acesso) { }
    public void setFontePermissao(FontePermissaoPadrao fonte) {  }
    public void criarEstrutura(javax.swing.JMenuBar menu) {  }
    public Permissao getPermissao() { return null; }
    public void aplicarEstruturaComponentes(java.awt.Container raiz) {  }
    public void aplicarPermissoes() {  }
}
