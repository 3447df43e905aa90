/* Stand-in for the maker's library class comum.DlgMudarExercicio, written from the program's calls. */
package comum;

import componente.Acesso;

public class DlgMudarExercicio extends javax.swing.JDialog {
    public DlgMudarExercicio(componente.Acesso acesso, int exercicio, String orgao) { }
}
