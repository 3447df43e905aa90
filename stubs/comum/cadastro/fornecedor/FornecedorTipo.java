/* Stand-in for the maker's library class comum.cadastro.fornecedor.FornecedorTipo, written from the program's calls. */
package comum.cadastro.fornecedor;

import componente.Acesso;
import componente.Callback;

public class FornecedorTipo extends javax.swing.JPanel {
    public FornecedorTipo(componente.Acesso acesso, componente.Callback callback, String orgao, int exercicio, boolean portaria, int competencia) { }
}
