/* Stand-in for the maker's library class eddydata.registro.Registro, written from the program's calls. */
package eddydata.registro;

public class Registro {
    public Registro(int codigo, String sistema, int versao) throws RegistroException { }
    public String getNomeEntidade() { return null; }
    public int getIdParceiro() { return 0; }
}
