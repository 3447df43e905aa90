/* Stand-in for the maker's library class componente.Parceiro: the partner the licence belongs to. */
package componente;

public class Parceiro {

    private final Parceiria parceiria;

    public Parceiro(Parceiria p) {
        this.parceiria = p;
    }

    /** Text of the report footer. */
    public String toString() {
        return parceiria.nome;
    }

    public enum Parceiria {
        PADRAO("Sistema de Compras");

        private final String nome;

        Parceiria(String nome) {
            this.nome = nome;
        }
    }
}
