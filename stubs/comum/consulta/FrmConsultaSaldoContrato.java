/* Stand-in for the maker's library class comum.consulta.FrmConsultaSaldoContrato, written from the program's calls. */
package comum.consulta;

import componente.Acesso;

public class FrmConsultaSaldoContrato extends javax.swing.JDialog {
    public FrmConsultaSaldoContrato(componente.Acesso acesso, String orgao) { }
    public void setIdExercicio(int exercicio) {  }
}
