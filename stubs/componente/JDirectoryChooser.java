/* Stand-in for the maker's library class componente.JDirectoryChooser, written from the program's calls. */
package componente;

public class JDirectoryChooser extends javax.swing.JFileChooser {
    public JDirectoryChooser(String diretorioInicial) { }
}
