// Stand-in for the outside NF-e library (stubs/): only the members that simplesNfe calls.
package br.com.samuelweb.nfe.dom;

import br.com.samuelweb.certificado.Certificado;
import br.com.samuelweb.nfe.util.Estados;

public class ConfiguracoesWebNfe {

    private final Estados estado;
    private final String ambiente;
    private final Certificado certificado;
    private final String pastaSchemas;

    private ConfiguracoesWebNfe(Estados estado, String ambiente, Certificado certificado, String pastaSchemas) {
        this.estado = estado;
        this.ambiente = ambiente;
        this.certificado = certificado;
        this.pastaSchemas = pastaSchemas;
    }

    /**
     * The log argument is ignored here, while the library uses it to switch its logging on.
     */
    public static ConfiguracoesWebNfe iniciaConfiguracoes(Estados estado, String ambiente, Certificado certificado,
                                                          String pastaSchemas, boolean log) {
        return new ConfiguracoesWebNfe(estado, ambiente, certificado, pastaSchemas);
    }

    public Estados getEstado() {
        return estado;
    }

    public String getAmbiente() {
        return ambiente;
    }

    public Certificado getCertificado() {
        return certificado;
    }

    public String getPastaSchemas() {
        return pastaSchemas;
    }
}
