/* Stand-in for the maker's library class comum.contrato.DlgSaldoContrato: the contract balance report dialog, shown as its name and a "Fechar" button. */
package comum.contrato;

import componente.Acesso;
import comum.TelaSubstituta;
import java.awt.Frame;

public class DlgSaldoContrato extends javax.swing.JDialog {

    public DlgSaldoContrato(Frame owner, Acesso acesso, String orgao, String usuario, boolean b) {
        super(owner);
        TelaSubstituta.montar(this, "Saldo de Contrato");
    }

    public void setExercicio(int exercicio) {
    }

    public void disableItens(int i) {
    }
}
