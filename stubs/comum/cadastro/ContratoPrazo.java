/* Stand-in for the maker's library class comum.cadastro.ContratoPrazo, written from the program's calls. */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

public class ContratoPrazo extends javax.swing.JPanel {
    public ContratoPrazo(componente.Acesso acesso, componente.Callback callback, String orgao) { }
    public void setSomenteLeitura(boolean b) {  }
}
