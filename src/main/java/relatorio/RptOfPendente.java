package relatorio;

import componente.Acesso;
import java.awt.Component;

public class RptOfPendente {

    public RptOfPendente(Acesso acesso, Boolean visualizar, String sql, int exercicio, String orgao, String usuario, String rodape, Component parent) {
    }

    public void exibirRelatorio() {
    }
}
