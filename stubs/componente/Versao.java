/* Stand-in for the maker's library class componente.Versao: a version number sistema.revisao.correcao. */
package componente;

public class Versao {

    private int sistema;
    private int revisao;
    private int correcao;

    public Versao(int sistema, int revisao, int correcao) {
        this.sistema = sistema;
        this.revisao = revisao;
        this.correcao = correcao;
    }

    public int getSistema() {
        return sistema;
    }

    public int getRevisao() {
        return revisao;
    }

    public int getCorrecao() {
        return correcao;
    }

    public void setSistema(int v) {
        sistema = v;
    }

    public void setRevisao(int v) {
        revisao = v;
    }

    public void setCorrecao(int v) {
        correcao = v;
    }

    /** sistema*10000 + revisao*100 + correcao: 1.0.00 gives 10000. */
    public int getIntValue() {
        return sistema * 10000 + revisao * 100 + correcao;
    }

    /** Display text, e.g. "1.3.05". */
    public String getVersao() {
        return String.format("%d.%d.%02d", sistema, revisao, correcao);
    }
}
