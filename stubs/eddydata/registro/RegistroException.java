/* Stand-in for the maker's library class eddydata.registro.RegistroException, written from the program's calls. */
package eddydata.registro;

public class RegistroException extends Exception {

}
