/* Stand-in for the maker's library class comum.consulta.DlgConsultaRotinaUsuario, written from the program's calls. */
package comum.consulta;

import componente.Acesso;

public class DlgConsultaRotinaUsuario extends javax.swing.JDialog {
    public DlgConsultaRotinaUsuario(java.awt.Frame owner, componente.Acesso acesso, String sistema, int exercicio) { }
}
