/* Stand-in for the maker's library class componente.InfoComponente, written from the program's calls. */
package componente;

public class InfoComponente {
    public static Versao getVersaoComponente() { return null; }
    public static String getId_aplicativo() { return null; }
}
