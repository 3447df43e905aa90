/* Stand-in for the maker's library class comum.cadastro.fornecedor.Fornecedor, written from the program's calls. */
package comum.cadastro.fornecedor;

import componente.Acesso;
import componente.Callback;

public class Fornecedor extends javax.swing.JPanel {
    public Fornecedor(componente.Callback callback, componente.Acesso acesso, String orgao, int competencia) { }
    public void setValidarPasep(boolean b) {  }
}
