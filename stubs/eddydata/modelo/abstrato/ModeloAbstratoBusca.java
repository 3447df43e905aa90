/* Stand-in for the maker's library class eddydata.modelo.abstrato.ModeloAbstratoBusca, written from the program's calls. */
package eddydata.modelo.abstrato;

import componente.Acesso;
import componente.EddyLinkLabel;
import eddydata.modelo.tabela.EddyTableModel;

public abstract class ModeloAbstratoBusca extends javax.swing.JPanel {
    public ModeloAbstratoBusca(componente.Acesso acesso, String titulo) { }
    protected javax.swing.JTable tblListagem;
    protected eddydata.modelo.tabela.EddyTableModel eddyModel;
    protected javax.swing.JPanel pnlMenuPrincipal;
    protected componente.EddyLinkLabel lblExcluir;
    protected javax.swing.JTextField txtBuscar;
    protected javax.swing.JComboBox txtFiltrar;
    public void addSubmenu(javax.swing.JPanel submenu) {  }
    public void addExternalFilter(eddydata.modelo.tabela.EddyTableModel.ExternalFilter f) {  }
    public void setCalcularGrid(CalcularGrid c) {  }
    public void setExibirItensParcialmente(boolean b) {  }
    public void preencherGrid() {  }
    public void preencherGrid(boolean b) {  }
    public void exibirGrid(boolean b) {  }
    public String[] getChaveSelecao() { return null; }
    public String[] getChaveNaPosicao(int linha) { return null; }
    public java.util.List<String[]> getChavesDasSelecoesNaSequencia() { return null; }
    protected void iniciarGrid() {  }
    protected String getSql() { return null; }
    protected abstract String getTabela();
    protected abstract String getGridSql();
    protected abstract String condicoesSqlGrid();
    protected abstract String getOrderGroupBy();
    protected abstract String[] getGridColunas();
    protected abstract String[] getGridColunasExtras();
    protected abstract int[] getGridColunasTamanho();
    protected abstract String[] getFiltrarNomes();
    protected abstract String[] getFiltrarCampos();
    protected abstract int[] getFiltrarTipo();
    protected abstract String[] getOrdenarNomes();
    protected abstract String[] getOrdenarCampos();
    protected abstract String[] getChavePrimaria();
    protected abstract void inserir();
    protected abstract void alterar();
    protected abstract boolean remover(String[] chave);
    protected abstract void antesRemover(String[] chave);
    protected abstract void aposRemover(String[] chave);
    protected abstract void aoFechar();

    public abstract class CalcularGrid {
        public abstract void calcular(eddydata.modelo.tabela.EddyTableModel modelo, java.util.List dados);
        public Object getExtraSqlData(int linha, String coluna) { return null; }
    }
}
