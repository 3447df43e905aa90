/* Stand-in for the maker's library class eddydata.modelo.tabela.CorTabela, written from the program's calls. */
package eddydata.modelo.tabela;

public class CorTabela {
    public static java.awt.Color CorAlteracao;
}
