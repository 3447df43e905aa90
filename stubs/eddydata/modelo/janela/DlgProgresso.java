/* Stand-in for the maker's library class eddydata.modelo.janela.DlgProgresso, written from the program's calls. */
package eddydata.modelo.janela;

public class DlgProgresso extends javax.swing.JDialog {
    public DlgProgresso(java.awt.Frame owner) { }
    public DlgProgresso(java.awt.Dialog owner, int x, int y) { }
    public javax.swing.JLabel getLabel() { return null; }
    public void setMinProgress(int v) {  }
    public void setMaxProgress(int v) {  }
    public void setProgress(int v) {  }
}
