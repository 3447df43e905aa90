/* Stand-in for the maker's library class eddydata.registro.RegistroException: the licence check's refusal. */
package eddydata.registro;

public class RegistroException extends Exception {

    public RegistroException(String mensagem) {
        super(mensagem);
    }
}
