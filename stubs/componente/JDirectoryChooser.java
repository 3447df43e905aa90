/* Stand-in for the maker's library class componente.JDirectoryChooser: a file chooser that picks folders only. */
package componente;

public class JDirectoryChooser extends javax.swing.JFileChooser {

    public JDirectoryChooser(String diretorioInicial) {
        super(diretorioInicial);
        setFileSelectionMode(DIRECTORIES_ONLY);
        setAcceptAllFileFilterUsed(false);
        setDialogTitle("Selecionar diretório");
    }
}
