/* Stand-in for the maker's library class comum.DlgOrdemFornecimentoUFESP: the OF report by UFESP units, shown as its name and a "Fechar" button. */
package comum;

import componente.Acesso;
import java.awt.Frame;

public class DlgOrdemFornecimentoUFESP extends javax.swing.JDialog {

    public DlgOrdemFornecimentoUFESP(Acesso acesso, String orgao, int exercicio, Frame owner, double qtdUfesp) {
        super(owner);
        TelaSubstituta.montar(this, "Ordens de Fornecimento por UFESP");
    }
}
