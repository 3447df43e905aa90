/* Stand-in for the maker's library class comum.rcms.DlgImprimirRcmsData, written from the program's calls. */
package comum.rcms;

import componente.Acesso;

public class DlgImprimirRcmsData extends javax.swing.JDialog {
    public DlgImprimirRcmsData(componente.Acesso acesso, String orgao, int exercicio, String login, String rodape, int tipo, boolean administrador, String idUnidade, boolean b) { }
}
