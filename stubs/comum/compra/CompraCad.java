/* Stand-in for the maker's library class comum.compra.CompraCad: the OF form, shown as its name and a "Fechar" button. */
package comum.compra;

import componente.Acesso;
import componente.Callback;
import comum.TelaSubstituta;

public class CompraCad extends javax.swing.JPanel {

    private Callback callback;

    /** chave: {ID_COMPRA, ID_EXERCICIO, quoted ID_ORGAO}, or null for a new OF. */
    public CompraCad(Acesso acesso, String[] chave, boolean somenteConsulta, int competencia, String orgao, int exercicio, String idUnidade,
            boolean salvarImprimir, String login, boolean importarRCMS_OF, boolean bloquearMes, byte mes, boolean cotaMensal, boolean cotaAnual,
            int idEstoque, String rodape, boolean usaLimiteMes, double vlLimiteMes, boolean verificarItensProcesso, boolean utilizarCondPgto,
            boolean modelo2OF, boolean prazoPgto, boolean bloquearFornecedor) {
        TelaSubstituta.montar(this, chave == null ? "Ordem de Fornecimento (nova)" : "Ordem de Fornecimento " + chave[0], () -> fechar());
    }

    public void setCallback(Callback cb) {
        callback = cb;
    }

    public void setVerificarDadosProcesso(boolean b) {
    }

    public void setValorUfesp(double v) {
    }

    /** Closes the form: its caller's callback takes it away. */
    public void fechar() {
        if (callback != null) {
            callback.acao();
        }
    }
}
