/* Stand-in for the maker's library class comum.consulta.DlgConsultaRotinaUsuario: the query of user activity (audit), shown as its name and a "Fechar" button. */
package comum.consulta;

import componente.Acesso;
import comum.TelaSubstituta;
import java.awt.Frame;

public class DlgConsultaRotinaUsuario extends javax.swing.JDialog {

    public DlgConsultaRotinaUsuario(Frame owner, Acesso acesso, String sistema, int exercicio) {
        super(owner);
        TelaSubstituta.montar(this, "Auditoria");
    }
}
