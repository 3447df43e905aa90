/* Stand-in for the maker's library class comum.DlgEmpenhoNaoLiquidado, written from the program's calls. */
package comum;

import componente.Acesso;

public class DlgEmpenhoNaoLiquidado extends javax.swing.JDialog {
    public DlgEmpenhoNaoLiquidado(componente.Acesso acesso, String titulo, String empenho, String anula, String orgao, int exercicio, String usuario, String rodape) { }
}
