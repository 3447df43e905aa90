/* Stand-in for the maker's library class comum.cadastro.CotaMensalSubelemento, written from the program's calls. */
package comum.cadastro;

import componente.Acesso;
import componente.Callback;

public class CotaMensalSubelemento extends javax.swing.JPanel {
    public CotaMensalSubelemento(componente.Callback callback, componente.Acesso acesso, boolean administrador, String orgao, int exercicio) { }
}
