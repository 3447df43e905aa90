/* Stand-in for the maker's library class comum.modelo.FrmPrincipal, written from the program's calls. */
package comum.modelo;

import componente.Parceiro;

public class FrmPrincipal extends javax.swing.JFrame {
    public FrmPrincipal(componente.Parceiro parceiro, String titulo) { }
    public void setCorpo(javax.swing.JPanel corpo) {  }
    public void setCorpoPadrao(javax.swing.JPanel corpoPadrao) {  }
    public void exibirPanel(javax.swing.JPanel p, String titulo) {  }
    public void exibirCorpoPadrao() {  }
    public void centralizar() {  }
}
