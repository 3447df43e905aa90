/* Stand-in for the maker's library class comum.rcms.DlgImprimirRcmsUnidade: the report of RCMSs by unit, shown as its name and a "Fechar" button. */
package comum.rcms;

import componente.Acesso;
import comum.TelaSubstituta;

public class DlgImprimirRcmsUnidade extends javax.swing.JDialog {

    public DlgImprimirRcmsUnidade(Acesso acesso, String orgao, int exercicio, String login, String rodape) {
        TelaSubstituta.montar(this, "Requisições por unidades");
    }
}
