/* Stand-in for the maker's library class contabil.consultapersonalizada.ConsultaMenu, written from the program's calls. */
package contabil.consultapersonalizada;

import componente.Acesso;
import componente.Callback;

public class ConsultaMenu extends javax.swing.JPanel {
    public ConsultaMenu(componente.Acesso acesso, componente.Callback callback, String sistema) { }
}
