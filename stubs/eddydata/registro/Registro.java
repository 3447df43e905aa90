/* Stand-in for the maker's library class eddydata.registro.Registro: the licence check, which here always refuses. */
package eddydata.registro;

public class Registro {

    /** No licence can be checked here: every call refuses, whatever the arguments or settings. */
    public Registro(int codigo, String sistema, int versao) throws RegistroException {
        throw new RegistroException("Não há licença registrada para este sistema.");
    }

    // Never reached: no Registro is ever built.
    public String getNomeEntidade() {
        return null;
    }

    public int getIdParceiro() {
        return 0;
    }
}
