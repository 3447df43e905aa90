/* Stand-in for the maker's library class comum.DlgImprimirPedido: the pedido printing dialog, shown as its name and a "Fechar" button. */
package comum;

import componente.Acesso;

public class DlgImprimirPedido extends javax.swing.JDialog {

    public DlgImprimirPedido(Acesso acesso, String orgao, int exercicio, String login, String rodape) {
        TelaSubstituta.montar(this, "Emissão de Pedido");
    }

    public void setId_of(String idOf) {
        setTitle("Emissão de Pedido - Pedido " + idOf);
    }
}
