/* Stand-in for the maker's library class comum.licitacao.Modalidade, written from the program's calls. */
package comum.licitacao;

import componente.Acesso;
import componente.Callback;

public class Modalidade extends javax.swing.JPanel {
    public Modalidade(componente.Callback callback, componente.Acesso acesso) { }
}
