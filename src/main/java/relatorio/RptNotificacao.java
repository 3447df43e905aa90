package relatorio;

import componente.Acesso;
import java.awt.Component;

public class RptNotificacao {

    public RptNotificacao(Acesso acesso, Boolean visualizar, String sql, int exercicio, String orgao, String usuario, String rodape, String mensagem, Component parent) {
    }

    public void exibirRelatorio() {
    }
}
