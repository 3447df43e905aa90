/* Stand-in for the maker's library class comum.DlgImprimirFornecedor: the supplier list report dialog, shown as its name and a "Fechar" button. */
package comum;

import componente.Acesso;

public class DlgImprimirFornecedor extends javax.swing.JDialog {

    public DlgImprimirFornecedor(Acesso acesso, String orgao, String usuario, String rodape, String exercicio) {
        TelaSubstituta.montar(this, "Relatório de Fornecedores");
    }
}
