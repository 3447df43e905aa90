/* Stand-in for the maker's library class comum.rcms.DlgImprimirRcms: the RCMS list report dialog, shown as its name and a "Fechar" button. */
package comum.rcms;

import componente.Acesso;
import comum.TelaSubstituta;

public class DlgImprimirRcms extends javax.swing.JDialog {

    public DlgImprimirRcms(Acesso acesso, String orgao, int exercicio, String login, String rodape, boolean b, String s) {
        TelaSubstituta.montar(this, "Requisições");
    }
}
