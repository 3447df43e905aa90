/* Stand-in for the maker's library class componente.EddyListModel, written from the program's calls. */
package componente;

public class EddyListModel extends javax.swing.DefaultListModel {

}
