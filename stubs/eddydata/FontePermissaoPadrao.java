/* Stand-in for the maker's library class eddydata.FontePermissaoPadrao, written from the program's calls. */
package eddydata;

import componente.Acesso;

public class FontePermissaoPadrao {
    public FontePermissaoPadrao(componente.Acesso acesso, int idPerfil) { }
}
