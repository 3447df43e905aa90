/* Stand-in for the maker's library class comum.rcms.DlgEmissaoRCMS, written from the program's calls. */
package comum.rcms;

import componente.Acesso;

public class DlgEmissaoRCMS extends javax.swing.JDialog {
    public DlgEmissaoRCMS(componente.Acesso acesso, int idRcms, String usuario, int exercicio, String orgao, String assinatura, String cargo, boolean usarFicha, String login, boolean administrador, String idUnidade, String rodape, String mensagem, boolean prazoPgto) { }
    public DlgEmissaoRCMS(componente.Acesso acesso, int idRcms, String usuario, int exercicio, String orgao, String assinatura, String cargo, boolean usarFicha, String login, boolean administrador, String idUnidade, String rodape, boolean itemOrdenarNome, String mensagem, boolean prazoPgto) { }
}
