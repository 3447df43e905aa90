/* Stand-in for the maker's library class comum.contrato.DlgSaldoContrato, written from the program's calls. */
package comum.contrato;

import componente.Acesso;

public class DlgSaldoContrato extends javax.swing.JDialog {
    public DlgSaldoContrato(java.awt.Frame owner, componente.Acesso acesso, String orgao, String usuario, boolean b) { }
    public void setExercicio(int exercicio) {  }
    public void disableItens(int i) {  }
}
