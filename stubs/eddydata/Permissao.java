/* Stand-in for the maker's library class eddydata.Permissao, written from the program's calls. */
package eddydata;

public class Permissao {
    public Item addItem(String caminho) { return null; }

    public interface Acao {
        void acao();
    }

    public static class Item {
        public void setDescricao(String descricao) {  }
        public void addAcao(char codigo, String descricao, Acao acao) {  }
    }
}
