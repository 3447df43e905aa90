/* Stand-in for the maker's library class eddydata.modelo.tabela.StatusTabela, written from the program's calls. */
package eddydata.modelo.tabela;

public enum StatusTabela {
    NAVEGACAO, ALTERACAO
}
