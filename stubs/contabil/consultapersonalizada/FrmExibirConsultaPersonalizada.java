/* Stand-in for the maker's library class contabil.consultapersonalizada.FrmExibirConsultaPersonalizada, written from the program's calls. */
package contabil.consultapersonalizada;

import componente.Acesso;

public class FrmExibirConsultaPersonalizada extends javax.swing.JDialog {
    public FrmExibirConsultaPersonalizada(java.awt.Frame owner, componente.Acesso acesso, int idConsulta, int exercicio, String sistema, String login, int mes, String s, String orgao) { }
}
