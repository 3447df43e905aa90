/* Stand-in for the maker's library class contabil.consultapersonalizada.FrmExibirConsultaPersonalizada: one custom query's window, shown as the query's name and a "Fechar" button. */
package contabil.consultapersonalizada;

import componente.Acesso;
import comum.TelaSubstituta;
import java.awt.Frame;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class FrmExibirConsultaPersonalizada extends javax.swing.JDialog {

    public FrmExibirConsultaPersonalizada(Frame owner, Acesso acesso, int idConsulta, int exercicio, String sistema, String login, int mes, String s,
            String orgao) {
        super(owner);
        String nome = "Consulta " + idConsulta;
        try (PreparedStatement ps = acesso.getEddyConexao().prepareStatement("SELECT NOME FROM CONSULTA_PERSONALIZADA WHERE ID_CONSULTA = ?")) {
            ps.setInt(1, idConsulta);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next() && rs.getString(1) != null) {
                    nome = rs.getString(1).trim();
                }
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
        TelaSubstituta.montar(this, nome);
    }
}
