/* Stand-in for the maker's library class ireport_lib.Info: version of the report library bundle. */
package ireport_lib;

import componente.Versao;

public class Info {

    /** The JasperReports release on the classpath (6.21.5). */
    public static componente.Versao getVersaoIReport() {
        return new Versao(6, 21, 5);
    }
}
