// Stand-in for the outside NF-e library (stubs/): only the members that simplesNfe calls.
package br.com.samuelweb.nfe.exception;

public class NfeException extends Exception {
    public NfeException(String message) {
        super(message);
    }
}
