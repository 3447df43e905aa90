/* Stand-in for the maker's library class eddydata.modelo.tabela.CorTabela: colours used by the tables. */
package eddydata.modelo.tabela;

public class CorTabela {

    /** Text colour of a row being edited. */
    public static java.awt.Color CorAlteracao = new java.awt.Color(0, 0, 204);
}
