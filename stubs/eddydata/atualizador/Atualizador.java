/* Stand-in for the maker's library class eddydata.atualizador.Atualizador: the self-updater; there is no update service here, so nothing is fetched. */
package eddydata.atualizador;

import componente.Acesso;
import componente.EddyConnection;

import java.util.ArrayList;
import java.util.List;

public class Atualizador {

    private final Acesso acesso;
    private final List<AtualizacaoBd> atualizacoes = new ArrayList<AtualizacaoBd>();
    private String notaVersao;

    public Atualizador(componente.Acesso acesso) {
        this.acesso = acesso;
    }

    /** The connection of the Acesso given to the constructor. */
    public componente.EddyConnection getTransacao() {
        return acesso.getEddyConexao();
    }

    public void addAtualizacao(AtualizacaoBd a) {
        atualizacoes.add(a);
    }

    public void setNotaVersao(String nota) {
        this.notaVersao = nota;
    }

    /** No update source exists here: the registered files stay as they are. */
    public void atualizar() throws java.sql.SQLException, java.io.IOException {
    }

    /** No web service to ask: never a newer version. */
    public boolean possuiAtualizacaoWeb() {
        return false;
    }
}
