/* Stand-in for the maker's library class eddydata.modelo.abstrato.ModeloAbstratoRelatorio, written from the program's calls. */
package eddydata.modelo.abstrato;

public abstract class ModeloAbstratoRelatorio {
    public ModeloAbstratoRelatorio(int qtdeRegistros, String jasper, java.awt.Component parent) { }
    public void emitir(boolean visualizar) throws Exception {  }
    protected void incrementarProgresso() {  }
    protected abstract void parametrosRelatorio(java.util.Map parametros);
    protected abstract net.sf.jasperreports.engine.JRDataSource obterFonteDados();
}
