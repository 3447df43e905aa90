/* Stand-in for the maker's library class comum.DlgExportarOFPorFornecedor: the export of OFs to PDF per supplier, shown as its name and a "Fechar" button. */
package comum;

import componente.Acesso;

public class DlgExportarOFPorFornecedor extends javax.swing.JDialog {

    public DlgExportarOFPorFornecedor(Acesso acesso, int exercicio, String orgao, String login, String rodape, String assinatura, String cargo, boolean utilizarCondPgto, boolean modelo2OF, boolean prazoPgto) {
        TelaSubstituta.montar(this, "Exportar OF para PDF por fornecedor");
    }
}
