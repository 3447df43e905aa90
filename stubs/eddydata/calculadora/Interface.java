/* Stand-in for the maker's library class eddydata.calculadora.Interface: the calculator window, shown as its name and a "Fechar" button. */
package eddydata.calculadora;

import comum.TelaSubstituta;

public class Interface extends javax.swing.JDialog {

    public Interface() {
        TelaSubstituta.montar(this, "Calculadora");
    }
}
