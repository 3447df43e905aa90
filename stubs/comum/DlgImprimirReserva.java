/* Stand-in for the maker's library class comum.DlgImprimirReserva: the budget reservation report dialog, shown as its name and a "Fechar" button. */
package comum;

import componente.Acesso;

public class DlgImprimirReserva extends javax.swing.JDialog {

    public DlgImprimirReserva(Acesso acesso, String orgao, int exercicio) {
        TelaSubstituta.montar(this, "Reserva de Dotação");
    }
}
