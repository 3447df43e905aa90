/* Stand-in for the maker's library class componente.EddyFormattedTextField, written from the program's calls. */
package componente;

public class EddyFormattedTextField extends javax.swing.JTextField {
    public void setMask(String mask) {  }
    public String getMask() { return null; }
}
