/* Stand-in for the maker's library class comum.rcms.DlgImprimirRcms, written from the program's calls. */
package comum.rcms;

import componente.Acesso;

public class DlgImprimirRcms extends javax.swing.JDialog {
    public DlgImprimirRcms(componente.Acesso acesso, String orgao, int exercicio, String login, String rodape, boolean b, String s) { }
}
