/* Stand-in for the maker's library class comum.cadastro.fornecedor.Fornecedor: the supplier register, shown as its name and a "Fechar" button. */
package comum.cadastro.fornecedor;

import componente.Acesso;
import componente.Callback;
import comum.TelaSubstituta;

public class Fornecedor extends javax.swing.JPanel {

    public Fornecedor(Callback callback, Acesso acesso, String orgao, int competencia) {
        TelaSubstituta.montar(this, "Fornecedor", callback);
    }

    public void setValidarPasep(boolean b) {
    }
}
