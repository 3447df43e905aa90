/* Stand-in for the maker's library class eddydata.modelo.tabela.EddyTableCellRenderer, written from the program's calls. */
package eddydata.modelo.tabela;

public class EddyTableCellRenderer extends javax.swing.table.DefaultTableCellRenderer {

}
