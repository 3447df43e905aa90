package compra;

import componente.Acesso;
import componente.HotkeyDialog;

public class DlgImprimirCompraCancelada extends HotkeyDialog {

    public DlgImprimirCompraCancelada(Acesso acesso, String orgao, int exercicio, String usuario, String rodape) {
        super(null, true);
    }
}
