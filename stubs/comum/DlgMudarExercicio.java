/* Stand-in for the maker's library class comum.DlgMudarExercicio: the change of exercício/órgão dialog, shown as its name and a "Fechar" button. */
package comum;

import componente.Acesso;

public class DlgMudarExercicio extends javax.swing.JDialog {

    public DlgMudarExercicio(Acesso acesso, int exercicio, String orgao) {
        TelaSubstituta.montar(this, "Mudar Exercício");
    }
}
