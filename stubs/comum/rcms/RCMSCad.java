/* Stand-in for the maker's library class comum.rcms.RCMSCad: the RCMS form, shown as its name and a "Fechar" button. */
package comum.rcms;

import componente.Acesso;
import componente.Callback;
import comum.TelaSubstituta;

public class RCMSCad extends javax.swing.JPanel {

    private Callback callback;

    /** chave: {ID_RCMS, ID_EXERCICIO, quoted ID_ORGAO}. */
    public RCMSCad(Acesso acesso, String[] chave, String orgao, int exercicio, int idEstoque, boolean b1, boolean b2, String rodape, String usuario,
            String idUnidade, boolean administrador, boolean cotaMensal, String assinatura, String cargo, boolean cotaAnual, int competencia, boolean b3,
            String mensagem, boolean bloquearRcmsDataOF, boolean inserirPlaca, boolean verificarLicitaContrato, boolean verificarItensLicitacao,
            boolean naoVerificarDataContrato, boolean prazoPgto, boolean b4, boolean naoVerificarAta, boolean bloquearPrazo, int idSiops) {
        TelaSubstituta.montar(this, "RCMS " + chave[0], () -> {
            if (callback != null) {
                callback.acao();
            }
        });
    }

    public void setVerificarSaldoContrato(boolean b) {
    }

    public void setLimiteDispensaSubelemento(boolean b) {
    }

    public void setPodeDesbloquear(boolean b) {
    }

    public void setModoEdicaoSomente(boolean b) {
    }

    public void setCallback(Callback cb) {
        callback = cb;
    }
}
