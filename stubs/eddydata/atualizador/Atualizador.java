/* Stand-in for the maker's library class eddydata.atualizador.Atualizador, written from the program's calls. */
package eddydata.atualizador;

import componente.Acesso;
import componente.EddyConnection;

public class Atualizador {
    public Atualizador(componente.Acesso acesso) { }
    public componente.EddyConnection getTransacao() { return null; }
    public void addAtualizacao(AtualizacaoBd a) {  }
    public void setNotaVersao(String nota) {  }
    public void atualizar() throws java.sql.SQLException, java.io.IOException {  }
    public boolean possuiAtualizacaoWeb() { return false; }
}
