// Stand-in for the outside NF-e library (stubs/): only the members that simplesNfe calls.
package br.com.samuelweb.certificado.exception;

public class CertificadoException extends Exception {
    public CertificadoException(String message) {
        super(message);
    }
}
