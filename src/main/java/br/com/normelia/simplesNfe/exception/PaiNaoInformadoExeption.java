/*
 * Checked exception that only passes its message to Exception.
 */
package br.com.normelia.simplesNfe.exception;

public class PaiNaoInformadoExeption extends Exception {
    public PaiNaoInformadoExeption(String message) {
        super (message);
    }
}
