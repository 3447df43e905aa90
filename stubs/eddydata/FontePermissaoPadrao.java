/* Stand-in for the maker's library class eddydata.FontePermissaoPadrao: a profile's stored permission choices, read from USUARIO_PERMISSAO. */
package eddydata;

import componente.Acesso;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class FontePermissaoPadrao {

    private final Acesso acesso;
    private final int idPerfil;
    private Map<String, Character> acoes;

    public FontePermissaoPadrao(componente.Acesso acesso, int idPerfil) {
        this.acesso = acesso;
        this.idPerfil = idPerfil;
    }

    /** The action code stored for the item at caminho, or 0 when the profile has none. */
    char getAcao(String caminho) {
        if (acoes == null) {
            carregar();
        }
        Character c = acoes.get(Permissao.normalizar(caminho));
        return c == null ? 0 : c;
    }

    private void carregar() {
        acoes = new HashMap<String, Character>();
        try {
            PreparedStatement ps = acesso.getEddyConexao().prepareStatement(
                    "SELECT ITEM, ACAO FROM USUARIO_PERMISSAO WHERE ID_PERFIL = ?");
            try {
                ps.setInt(1, idPerfil);
                ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    String acao = rs.getString(2);
                    if (acao != null && acao.trim().length() > 0) {
                        acoes.put(Permissao.normalizar(rs.getString(1)), acao.trim().charAt(0));
                    }
                }
            } finally {
                ps.close();
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }
}
