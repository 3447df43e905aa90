/* Stand-in for the maker's library class eddydata.atualizador.AtualizacaoBd: one file the updater would keep up to date. */
package eddydata.atualizador;

import componente.EddyConnection;

public class AtualizacaoBd {

    private final EddyConnection transacao;
    private final String idAplicativo;
    private final String arquivo;
    private final int versao;

    public AtualizacaoBd(componente.EddyConnection transacao, String idAplicativo, String arquivo, int versao) {
        this.transacao = transacao;
        this.idAplicativo = idAplicativo;
        this.arquivo = arquivo;
        this.versao = versao;
    }
}
