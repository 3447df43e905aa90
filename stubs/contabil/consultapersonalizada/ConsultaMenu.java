/* Stand-in for the maker's library class contabil.consultapersonalizada.ConsultaMenu: the custom-query menus, shown as its name, the system's queries and a "Fechar" button. */
package contabil.consultapersonalizada;

import componente.Acesso;
import componente.Callback;
import comum.TelaSubstituta;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class ConsultaMenu extends javax.swing.JPanel {

    public ConsultaMenu(Acesso acesso, Callback callback, String sistema) {
        TelaSubstituta.montar(this, "Menu Consulta", callback);
        Vector<String> nomes = new Vector<String>();
        try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement(
                "SELECT NOME FROM CONSULTA_PERSONALIZADA WHERE ID_APLICATIVO = ? ORDER BY NOME")) {
            ps.setString(1, sistema);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    nomes.add(rs.getString(1));
                }
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
        add(new JScrollPane(new JList<String>(nomes)));
    }
}
