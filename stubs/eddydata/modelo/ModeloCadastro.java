/* Stand-in for the maker's library class eddydata.modelo.ModeloCadastro, written from the program's calls. */
package eddydata.modelo;

import componente.Acesso;
import componente.CampoValor;

public class ModeloCadastro extends javax.swing.JPanel {
    public ModeloCadastro(componente.Acesso acesso, String tabela, String[] chave, String[] chaveValor) { }
    public static void selecionarItemCombo(javax.swing.JComboBox combo, String valor) {  }
    public void setRoot(java.awt.Container root) {  }
    public java.awt.Container getRoot() { return null; }
    public void inserirValoresCampos() {  }
    public String getSqlAlteracao() { return null; }
    public void fechar() {  }
    protected void antesInserir() {  }
    protected void aposInserir() {  }
    protected void antesAlterar() {  }
    protected void aposAlterar() {  }
    protected componente.CampoValor[] camposExtrasInserir() { return null; }
    protected componente.CampoValor[] camposExtrasSalvar() { return null; }
}
