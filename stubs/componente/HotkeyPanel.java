/* Stand-in for the maker's library class componente.HotkeyPanel, written from the program's calls. */
package componente;

public class HotkeyPanel extends javax.swing.JPanel {
    protected void eventoF12() {  }
    public void eventoF12(java.awt.event.ActionEvent e) {  }
    protected void filtrar() {  }
}
