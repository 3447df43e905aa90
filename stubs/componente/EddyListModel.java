/* Stand-in for the maker's library class componente.EddyListModel: the list model of the pending requisitions (CampoValor items). */
package componente;

public class EddyListModel extends javax.swing.DefaultListModel {

}
