/* Stand-in for the maker's library class comum.cadastro.Despesa, written from the program's calls. */
package comum.cadastro;

public class Despesa extends javax.swing.JPanel {
    public static String mascara;
}
