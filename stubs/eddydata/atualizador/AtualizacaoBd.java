/* Stand-in for the maker's library class eddydata.atualizador.AtualizacaoBd, written from the program's calls. */
package eddydata.atualizador;

import componente.EddyConnection;

public class AtualizacaoBd {
    public AtualizacaoBd(componente.EddyConnection transacao, String idAplicativo, String arquivo, int versao) { }
}
