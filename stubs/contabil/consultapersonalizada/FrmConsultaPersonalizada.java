/* Stand-in for the maker's library class contabil.consultapersonalizada.FrmConsultaPersonalizada, written from the program's calls. */
package contabil.consultapersonalizada;

import componente.Acesso;
import componente.Callback;

public class FrmConsultaPersonalizada extends javax.swing.JDialog {
    public FrmConsultaPersonalizada(java.awt.Frame owner, componente.Acesso acesso, int exercicio, String sistema, String login, int mes, String s, String orgao) { }
    public void setCallback(componente.Callback cb) {  }
}
