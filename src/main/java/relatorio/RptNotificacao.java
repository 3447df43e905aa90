package relatorio;

import componente.Acesso;

import java.awt.Component;
import java.util.Map;

/**
 * Notificação ao Fornecedor: one letter per OF addressed to its supplier, citing the OF, its date
 * and VENCIMENTO, listing the items and carrying the user's message. Takes columns 1-40 of the OF
 * SQL, as RptOfPendente.
 */
public class RptNotificacao extends RptOfPendente {

    private String mensagem;

    public RptNotificacao(Acesso acesso, Boolean visualizar, String sql, int exercicio, String orgao, String usuario, String rodape, String mensagem, Component parent) {
        super(acesso, visualizar, sql, exercicio, orgao, usuario, rodape, parent);
        this.mensagem = mensagem;
    }

    /**
     * Same rows and parameters as RptOfPendente. Only the template differs.
     */
    @Override
    protected String getModelo() {
        return "/rpt/notificacao.jasper";
    }

    @Override
    protected void parametrosExtras(Map parametros) {
        parametros.put("mensagem", mensagem);
    }
}
