// Stand-in for the outside NF-e library (stubs/): only the members that simplesNfe calls.
package br.com.samuelweb.certificado;

/** Tokens A3 conhecidos: a marca e a biblioteca PKCS#11 de cada um. */
public enum TipoCertificadoA3 {
    SOFTHSM("SoftHSM", "/usr/lib/softhsm/libsofthsm2.so");

    private final String marca;
    private final String dll;

    TipoCertificadoA3(String marca, String dll) {
        this.marca = marca;
        this.dll = dll;
    }

    public String getMarca() {
        return marca;
    }

    public String getDll() {
        return dll;
    }
}
