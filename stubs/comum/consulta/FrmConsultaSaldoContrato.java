/* Stand-in for the maker's library class comum.consulta.FrmConsultaSaldoContrato: the contract balance query window, shown as its name and a "Fechar" button. */
package comum.consulta;

import componente.Acesso;
import comum.TelaSubstituta;

public class FrmConsultaSaldoContrato extends javax.swing.JDialog {

    public FrmConsultaSaldoContrato(Acesso acesso, String orgao) {
        TelaSubstituta.montar(this, "Saldo de Contratos");
    }

    public void setIdExercicio(int exercicio) {
    }
}
