/* Stand-in for the maker's library class comum.DlgExportarOFPorFornecedor, written from the program's calls. */
package comum;

import componente.Acesso;

public class DlgExportarOFPorFornecedor extends javax.swing.JDialog {
    public DlgExportarOFPorFornecedor(componente.Acesso acesso, int exercicio, String orgao, String login, String rodape, String assinatura, String cargo, boolean utilizarCondPgto, boolean modelo2OF, boolean prazoPgto) { }
}
