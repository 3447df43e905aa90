package relatorio;

import componente.Acesso;
import java.awt.Component;

public class RptMaterialLista {

    public RptMaterialLista(Acesso acesso, String orgao, int id_estoque, String rodape, String usuario, boolean visualizar, int tipo, String unidade, String grupo, String destino, String dataInicial, String dataFinal, int para, Component parent) {
    }

    public void exibirRelatorio() {
    }
}
