/* Stand-in for the maker's library class comum.cadastro.Subelemento, written from the program's calls. */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

public class Subelemento extends javax.swing.JPanel {
    public Subelemento(componente.Callback callback, componente.Acesso acesso, boolean portaria, int exercicio) { }
}
