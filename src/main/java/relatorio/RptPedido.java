package relatorio;

import componente.Acesso;

public class RptPedido {

    public RptPedido(Acesso acesso, boolean visualizar, String sql, int exercicio, String orgao, String usuario, String rodape) {
    }

    public void exibirRelatorio() {
    }
}
