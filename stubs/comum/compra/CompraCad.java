/* Stand-in for the maker's library class comum.compra.CompraCad, written from the program's calls. */
package comum.compra;

import componente.Acesso;
import componente.Callback;

public class CompraCad extends javax.swing.JPanel {
    public CompraCad(componente.Acesso acesso, String[] chave, boolean somenteConsulta, int competencia, String orgao, int exercicio, String idUnidade, boolean salvarImprimir, String login, boolean importarRCMS_OF, boolean bloquearMes, byte mes, boolean cotaMensal, boolean cotaAnual, int idEstoque, String rodape, boolean usaLimiteMes, double vlLimiteMes, boolean verificarItensProcesso, boolean utilizarCondPgto, boolean modelo2OF, boolean prazoPgto, boolean bloquearFornecedor) { }
    public void setCallback(componente.Callback cb) {  }
    public void setVerificarDadosProcesso(boolean b) {  }
    public void setValorUfesp(double v) {  }
    public void fechar() {  }
}
