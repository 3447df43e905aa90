/* Stand-in for the maker's library class componente.HotkeyDialog, written from the program's calls. */
package componente;

public class HotkeyDialog extends javax.swing.JDialog {
    public HotkeyDialog() { }
    public HotkeyDialog(java.awt.Frame owner, boolean modal) { }
    public void centralizar() {  }
    protected void eventoF5() {  }
    protected void eventoF6() {  }
    protected void eventoF7() {  }
}
