/* Stand-in for the maker's library class eddydata.errorlog.ErrorLog, written from the program's calls. */
package eddydata.errorlog;

import componente.Versao;

public class ErrorLog {
    public static java.io.FileOutputStream iniciarErrorlog(String sistema, componente.Versao versao, String entidade, String extra) { return null; }
}
