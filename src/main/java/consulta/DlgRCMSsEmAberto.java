package consulta;

import componente.Acesso;
import componente.HotkeyDialog;

public class DlgRCMSsEmAberto extends HotkeyDialog {

    public DlgRCMSsEmAberto(Acesso acesso, String orgao, int exercicio, String rodape) {
        super(null, true);
    }
}
