/* Stand-in for the maker's library class comum.DlgBuscaMaterial, written from the program's calls. */
package comum;

import componente.Acesso;

public class DlgBuscaMaterial extends javax.swing.JDialog {
    public DlgBuscaMaterial(componente.Acesso acesso, int idEstoque, int idGrupo, Callback callback, int exercicio, String orgao, String subelemento, boolean b1, boolean b2) { }

    public static abstract class Callback {
        public abstract void acao(Material material);
    }

    public static class Material {
        public String getId_material() { return null; }
        public String getNome() { return null; }
    }
}
