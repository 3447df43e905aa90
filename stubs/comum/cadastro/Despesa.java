/* Stand-in for the maker's library class comum.cadastro.Despesa: only its expense-code mask is used. */
package comum.cadastro;

public class Despesa extends javax.swing.JPanel {

    /** Mask of CONTABIL_DESPESA.ID_DESPESA (the program's RptListaOFSemLicitacao uses it literally). */
    public static String mascara = "#.#.##.##.##.###";
}
