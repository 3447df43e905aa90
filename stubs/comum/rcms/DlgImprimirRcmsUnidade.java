/* Stand-in for the maker's library class comum.rcms.DlgImprimirRcmsUnidade, written from the program's calls. */
package comum.rcms;

import componente.Acesso;

public class DlgImprimirRcmsUnidade extends javax.swing.JDialog {
    public DlgImprimirRcmsUnidade(componente.Acesso acesso, String orgao, int exercicio, String login, String rodape) { }
}
