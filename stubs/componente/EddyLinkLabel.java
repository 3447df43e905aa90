/* Stand-in for the maker's library class componente.EddyLinkLabel, written from the program's calls. */
package componente;

public class EddyLinkLabel extends javax.swing.JLabel {

}
