/* Stand-in for the maker's library class comum.DlgImprimirCompra: the OF printing dialog ("Emissão de OFs"), shown as its name and a "Fechar" button. */
package comum;

import componente.Acesso;

public class DlgImprimirCompra extends javax.swing.JDialog {

    public DlgImprimirCompra(Acesso acesso, String orgao, int exercicio, String login, String rodape, String assinatura, String cargo, boolean utilizarCondPgto, boolean modelo2OF, boolean prazoPgto, boolean imprimirRecibo) {
        TelaSubstituta.montar(this, "Emissão de OFs");
    }

    public void setId_of(String idOf) {
        setTitle("Emissão de OFs - OF " + idOf);
    }
}
