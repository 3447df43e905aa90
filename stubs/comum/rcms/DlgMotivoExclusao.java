/* Stand-in for the maker's library class comum.rcms.DlgMotivoExclusao, written from the program's calls. */
package comum.rcms;

import componente.Acesso;
import eddydata.modelo.tabela.EddyTableModel;

public class DlgMotivoExclusao extends javax.swing.JDialog {
    public DlgMotivoExclusao(componente.Acesso acesso, String idRcms, eddydata.modelo.tabela.EddyTableModel modelo, int linha, String orgao, int exercicio, Callback callback) { }

    public interface Callback {
        void aposRemover(boolean removido);
    }
}
