/* Stand-in for the maker's library class comum.rcms.DlgImprimirRcmsData: the report of RCMSs by date (1 written off, 2 awaiting authorisation), shown as its name and a "Fechar" button. */
package comum.rcms;

import componente.Acesso;
import comum.TelaSubstituta;

public class DlgImprimirRcmsData extends javax.swing.JDialog {

    public DlgImprimirRcmsData(Acesso acesso, String orgao, int exercicio, String login, String rodape, int tipo, boolean administrador, String idUnidade, boolean b) {
        TelaSubstituta.montar(this, tipo == 1 ? "Requisições baixadas" : "Requisições aguardando autorização");
    }
}
