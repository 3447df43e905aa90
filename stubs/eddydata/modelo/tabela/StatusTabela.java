/* Stand-in for the maker's library class eddydata.modelo.tabela.StatusTabela: the edit state of a table. */
package eddydata.modelo.tabela;

public enum StatusTabela {
    /** Browsing the rows. */
    NAVEGACAO,
    /** A row is being edited. */
    ALTERACAO
}
