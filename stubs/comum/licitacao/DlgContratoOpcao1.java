/* Stand-in for the maker's library class comum.licitacao.DlgContratoOpcao1: the contract printing dialog, shown as its name and a "Fechar" button. */
package comum.licitacao;

import componente.Acesso;
import comum.TelaSubstituta;

public class DlgContratoOpcao1 extends javax.swing.JDialog {

    public DlgContratoOpcao1(Acesso acesso, String titulo, String orgao, String login, String rodape) {
        TelaSubstituta.montar(this, titulo);
    }
}
