/* Stand-in for the maker's library class componente.Propriedades, written from the program's calls. */
package componente;

public class Propriedades {
    public Propriedades(String arquivo) { }
    public void carregar() throws java.io.IOException {  }
    public void salvar() throws java.io.IOException {  }
    public String getProperty(String chave) { return null; }
    public String getProperty(String chave, String padrao) { return null; }
    public void setProperty(String chave, String valor) {  }
}
