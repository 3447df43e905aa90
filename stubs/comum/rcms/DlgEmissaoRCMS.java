/* Stand-in for the maker's library class comum.rcms.DlgEmissaoRCMS: the RCMS printing dialog, shown as its name and a "Fechar" button. */
package comum.rcms;

import componente.Acesso;
import comum.TelaSubstituta;

public class DlgEmissaoRCMS extends javax.swing.JDialog {

    public DlgEmissaoRCMS(Acesso acesso, int idRcms, String usuario, int exercicio, String orgao, String assinatura, String cargo, boolean usarFicha,
            String login, boolean administrador, String idUnidade, String rodape, String mensagem, boolean prazoPgto) {
        TelaSubstituta.montar(this, "Emissão de RCMS " + idRcms);
    }

    public DlgEmissaoRCMS(Acesso acesso, int idRcms, String usuario, int exercicio, String orgao, String assinatura, String cargo, boolean usarFicha,
            String login, boolean administrador, String idUnidade, String rodape, boolean itemOrdenarNome, String mensagem, boolean prazoPgto) {
        TelaSubstituta.montar(this, "Emissão de RCMS " + idRcms);
    }
}
