/* Stand-in for the maker's library class comum.rcms.DlgRcmsCotacao, written from the program's calls. */
package comum.rcms;

import componente.Acesso;

public class DlgRcmsCotacao extends javax.swing.JDialog {
    public DlgRcmsCotacao(componente.Acesso acesso, String orgao, int exercicio, String rodape, String login) { }
}
