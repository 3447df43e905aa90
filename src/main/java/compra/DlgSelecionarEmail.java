package compra;

import componente.Acesso;
import java.awt.Window;
import javax.swing.JDialog;

public class DlgSelecionarEmail extends JDialog {

    public DlgSelecionarEmail(Window owner, Acesso acesso) {
        super(owner);
    }
}
