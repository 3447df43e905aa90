/* Stand-in for the maker's library class comum.rcms.DlgImprimirRcmsDestino, written from the program's calls. */
package comum.rcms;

import componente.Acesso;

public class DlgImprimirRcmsDestino extends javax.swing.JDialog {
    public DlgImprimirRcmsDestino(componente.Acesso acesso, String orgao, int exercicio, String login, String rodape) { }
}
