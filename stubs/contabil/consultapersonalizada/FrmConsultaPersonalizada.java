/* Stand-in for the maker's library class contabil.consultapersonalizada.FrmConsultaPersonalizada: the custom-query editor, shown as its name and a "Fechar" button. */
package contabil.consultapersonalizada;

import componente.Acesso;
import componente.Callback;
import comum.TelaSubstituta;
import java.awt.Frame;

public class FrmConsultaPersonalizada extends javax.swing.JDialog {

    public FrmConsultaPersonalizada(Frame owner, Acesso acesso, int exercicio, String sistema, String login, int mes, String s, String orgao) {
        super(owner);
        TelaSubstituta.montar(this, "Consulta Personalizada");
    }

    /** Runs when the queries change (the program then logs off to rebuild its menus); this stand-in changes none. */
    public void setCallback(Callback cb) {
    }
}
