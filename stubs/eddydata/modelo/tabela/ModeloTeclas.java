/* Stand-in for the maker's library class eddydata.modelo.tabela.ModeloTeclas, written from the program's calls. */
package eddydata.modelo.tabela;

public abstract class ModeloTeclas {
    public abstract StatusTabela inserir();
    public abstract StatusTabela salvar();
    public abstract StatusTabela cancelar();
    public abstract StatusTabela remover();
    public abstract StatusTabela alterar();
    public StatusTabela getStatusTabela() { return null; }
    public void setStatusTabela(StatusTabela s) {  }
    public void instalar(javax.swing.JTable tabela) {  }
    public void invocarAlterar() {  }
    public void invocarCancelar() {  }
    public void invocarRemover() {  }
    public void invocarSalvar() {  }
}
