/* Stand-in for the maker's library class comum.DlgEmpenhoNaoLiquidado: the report dialog of commitments not yet settled, shown as its name and a "Fechar" button. */
package comum;

import componente.Acesso;

public class DlgEmpenhoNaoLiquidado extends javax.swing.JDialog {

    public DlgEmpenhoNaoLiquidado(Acesso acesso, String titulo, String empenho, String anula, String orgao, int exercicio, String usuario, String rodape) {
        TelaSubstituta.montar(this, titulo);
    }
}
