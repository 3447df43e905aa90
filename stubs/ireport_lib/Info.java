/* Stand-in for the maker's library class ireport_lib.Info, written from the program's calls. */
package ireport_lib;

import componente.Versao;

public class Info {
    public static componente.Versao getVersaoIReport() { return null; }
}
