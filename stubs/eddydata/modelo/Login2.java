/* Stand-in for the maker's library class eddydata.modelo.Login2, written from the program's calls. */
package eddydata.modelo;

import componente.Acesso;
import componente.EddyConnection;
import eddydata.modelo.abstrato.ModeloAtualizarEstruturaBdAbstrato;
import componente.Propriedades;
import componente.Versao;

public abstract class Login2 extends javax.swing.JFrame {
    public Login2(String titulo, componente.Propriedades propriedades, String sistema, componente.Versao versao, componente.Versao versaoMinima, eddydata.modelo.abstrato.ModeloAtualizarEstruturaBdAbstrato atualizarEstrutura) { }
    protected void aposInstanciar() {  }
    public void aposConectar(componente.Acesso acesso, componente.EddyConnection transacao) {  }
    public boolean permitirLogar() { return false; }
    public abstract void aposLogar(componente.Acesso acesso, componente.EddyConnection transacao, int idUsuario, int idPerfil);
    public void iniciarAnimacao() {  }
    public void setExtra(javax.swing.JPanel extra) {  }
    public componente.Propriedades getPropriedades() { return null; }
    public void setId_orgao(String idOrgao) {  }
}
