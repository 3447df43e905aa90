/* Stand-in for the maker's library class componente.InfoComponente: version and application id of this componente library. */
package componente;

public class InfoComponente {

    public static Versao getVersaoComponente() {
        return new Versao(1, 0, 0);
    }

    public static String getId_aplicativo() {
        return "COMPONENTE";
    }
}
