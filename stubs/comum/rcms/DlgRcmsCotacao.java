/* Stand-in for the maker's library class comum.rcms.DlgRcmsCotacao: the RCMS price-quotation report dialog, shown as its name and a "Fechar" button. */
package comum.rcms;

import componente.Acesso;
import comum.TelaSubstituta;

public class DlgRcmsCotacao extends javax.swing.JDialog {

    public DlgRcmsCotacao(Acesso acesso, String orgao, int exercicio, String rodape, String login) {
        TelaSubstituta.montar(this, "Cotação de RCMS");
    }
}
