package relatorio;

import componente.Acesso;
import java.awt.Component;
import java.io.File;
import java.sql.SQLException;
import java.text.ParseException;

public class RptOrdem {

    public RptOrdem(Acesso acesso, boolean visualizar, String sql, int exercicio, String orgao, String usuario, String rodape, Component parent, boolean utilizarCondPgto, boolean prazoPgto, boolean modelo2, boolean assinatura) {
    }

    public void setIsEmail(boolean isEmail) {
    }

    public void setImprimirRecibo(boolean imprimirRecibo) {
    }

    public void exibirRelatorio() throws ParseException, SQLException {
    }

    public File getAnexo() {
        return null;
    }
}
