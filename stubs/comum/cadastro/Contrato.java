/* Stand-in for the maker's library class comum.cadastro.Contrato, written from the program's calls. */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

public class Contrato extends javax.swing.JPanel {
    public Contrato(componente.Acesso acesso, componente.Callback callback, String orgao, boolean b1, String login, int exercicio, boolean validarDtHomologa, boolean b2) { }
}
