/* Stand-in for the maker's library class comum.DlgImprimirFornecedor, written from the program's calls. */
package comum;

import componente.Acesso;

public class DlgImprimirFornecedor extends javax.swing.JDialog {
    public DlgImprimirFornecedor(componente.Acesso acesso, String orgao, String usuario, String rodape, String exercicio) { }
}
