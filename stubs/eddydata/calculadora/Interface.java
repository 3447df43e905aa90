/* Stand-in for the maker's library class eddydata.calculadora.Interface, written from the program's calls. */
package eddydata.calculadora;

public class Interface extends javax.swing.JDialog {

}
