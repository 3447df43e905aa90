/* Stand-in for the maker's library class eddydata.errorlog.ErrorLog: the program's error log file. */
package eddydata.errorlog;

import componente.Versao;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ErrorLog {

    /**
     * Opens (appending) errorlog_<sistema>.txt in the working directory, writes a line saying who
     * started when, and returns the stream.
     */
    public static java.io.FileOutputStream iniciarErrorlog(String sistema, componente.Versao versao, String entidade, String extra) throws IOException {
        FileOutputStream fos = new FileOutputStream("errorlog_" + sistema.toLowerCase() + ".txt", true);
        String linha = "---- " + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date())
                + " " + sistema
                + (versao == null ? "" : " " + versao.getVersao())
                + (entidade == null ? "" : " - " + entidade)
                + (extra == null ? "" : " - " + extra)
                + System.lineSeparator();
        fos.write(linha.getBytes(StandardCharsets.UTF_8));
        fos.flush();
        return fos;
    }
}
