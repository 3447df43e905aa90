/* Stand-in for the maker's library class comum.rcms.RCMSCad, written from the program's calls. */
package comum.rcms;

import componente.Acesso;
import componente.Callback;

public class RCMSCad extends javax.swing.JPanel {
    public RCMSCad(componente.Acesso acesso, String[] chave, String orgao, int exercicio, int idEstoque, boolean b1, boolean b2, String rodape, String usuario, String idUnidade, boolean administrador, boolean cotaMensal, String assinatura, String cargo, boolean cotaAnual, int competencia, boolean b3, String mensagem, boolean bloquearRcmsDataOF, boolean inserirPlaca, boolean verificarLicitaContrato, boolean verificarItensLicitacao, boolean naoVerificarDataContrato, boolean prazoPgto, boolean b4, boolean naoVerificarAta, boolean bloquearPrazo, int idSiops) { }
    public void setVerificarSaldoContrato(boolean b) {  }
    public void setLimiteDispensaSubelemento(boolean b) {  }
    public void setPodeDesbloquear(boolean b) {  }
    public void setModoEdicaoSomente(boolean b) {  }
    public void setCallback(componente.Callback cb) {  }
}
