/* Stand-in for the maker's library class eddydata.modelo.Splash, written from the program's calls. */
package eddydata.modelo;

import componente.Callback;

public class Splash extends javax.swing.JWindow {
    public Splash(String imagem, int milissegundos, componente.Callback aposExibir) { }
}
