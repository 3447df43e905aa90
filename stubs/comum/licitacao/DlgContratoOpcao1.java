/* Stand-in for the maker's library class comum.licitacao.DlgContratoOpcao1, written from the program's calls. */
package comum.licitacao;

import componente.Acesso;

public class DlgContratoOpcao1 extends javax.swing.JDialog {
    public DlgContratoOpcao1(componente.Acesso acesso, String titulo, String orgao, String login, String rodape) { }
}
