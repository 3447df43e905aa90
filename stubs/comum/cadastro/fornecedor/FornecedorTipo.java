/* Stand-in for the maker's library class comum.cadastro.fornecedor.FornecedorTipo: the supplier-type register, shown as its name and a "Fechar" button. */
package comum.cadastro.fornecedor;

import componente.Acesso;
import componente.Callback;
import comum.TelaSubstituta;

public class FornecedorTipo extends javax.swing.JPanel {

    public FornecedorTipo(Acesso acesso, Callback callback, String orgao, int exercicio, boolean portaria, int competencia) {
        TelaSubstituta.montar(this, "Tipos de Fornecedores", callback);
    }
}
