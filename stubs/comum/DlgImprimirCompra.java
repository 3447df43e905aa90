/* Stand-in for the maker's library class comum.DlgImprimirCompra, written from the program's calls. */
package comum;

import componente.Acesso;

public class DlgImprimirCompra extends javax.swing.JDialog {
    public DlgImprimirCompra(componente.Acesso acesso, String orgao, int exercicio, String login, String rodape, String assinatura, String cargo, boolean utilizarCondPgto, boolean modelo2OF, boolean prazoPgto, boolean imprimirRecibo) { }
    public void setId_of(String idOf) {  }
}
