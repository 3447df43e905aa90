/* Stand-in for the maker's library class comum.DlgOrdemFornecimentoUFESP, written from the program's calls. */
package comum;

import componente.Acesso;

public class DlgOrdemFornecimentoUFESP extends javax.swing.JDialog {
    public DlgOrdemFornecimentoUFESP(componente.Acesso acesso, String orgao, int exercicio, java.awt.Frame owner, double qtdUfesp) { }
}
