/* Stand-in for the maker's library class comum.DlgImprimirReserva, written from the program's calls. */
package comum;

import componente.Acesso;

public class DlgImprimirReserva extends javax.swing.JDialog {
    public DlgImprimirReserva(componente.Acesso acesso, String orgao, int exercicio) { }
}
