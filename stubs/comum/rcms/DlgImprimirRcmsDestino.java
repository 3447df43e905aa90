/* Stand-in for the maker's library class comum.rcms.DlgImprimirRcmsDestino: the report of RCMSs by destination, shown as its name and a "Fechar" button. */
package comum.rcms;

import componente.Acesso;
import comum.TelaSubstituta;

public class DlgImprimirRcmsDestino extends javax.swing.JDialog {

    public DlgImprimirRcmsDestino(Acesso acesso, String orgao, int exercicio, String login, String rodape) {
        TelaSubstituta.montar(this, "Requisições por destino");
    }
}
