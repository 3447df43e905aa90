/* Stand-in for the maker's library class comum.DlgImprimirPedido, written from the program's calls. */
package comum;

import componente.Acesso;

public class DlgImprimirPedido extends javax.swing.JDialog {
    public DlgImprimirPedido(componente.Acesso acesso, String orgao, int exercicio, String login, String rodape) { }
    public void setId_of(String idOf) {  }
}
