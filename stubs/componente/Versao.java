/* Stand-in for the maker's library class componente.Versao, written from the program's calls. */
package componente;

public class Versao {
    public Versao(int sistema, int revisao, int correcao) { }
    public int getSistema() { return 0; }
    public int getRevisao() { return 0; }
    public int getCorrecao() { return 0; }
    public void setSistema(int v) {  }
    public void setRevisao(int v) {  }
    public void setCorrecao(int v) {  }
    public int getIntValue() { return 0; }
    public String getVersao() { return null; }
}
