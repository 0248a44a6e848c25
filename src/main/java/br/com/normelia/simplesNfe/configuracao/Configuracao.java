/*
 * Builds the library's NF-e configuration from plain strings. The certificate comes from a PFX
 * file for type A1 or from a token brand's DLL for A3, and is then combined with the state,
 * environment and schema path.
 */
package br.com.normelia.simplesNfe.configuracao;

import br.com.samuelweb.certificado.Certificado;
import br.com.samuelweb.certificado.CertificadoService;
import br.com.samuelweb.certificado.TipoCertificadoA3;
import br.com.samuelweb.certificado.exception.CertificadoException;
import br.com.samuelweb.nfe.dom.ConfiguracoesWebNfe;
import br.com.samuelweb.nfe.util.Estados;

public class Configuracao {

    // Inicia configuração do serviço
    public ConfiguracoesWebNfe iniciarConfiguracao(String tipo, String caminho, String marca, String senha, String uf, String schemas, String ambiente) throws CertificadoException {
        Certificado certificado = null;
        // The type is compared ignoring case. Any other value leaves the certificate null when it
        // is passed on.
        if (tipo.equalsIgnoreCase("A1")) {
            certificado = CertificadoService.certificadoPfx(caminho, senha);
        } else if (tipo.equalsIgnoreCase("A3")) {
            certificado = certificadoA3Dll(marca, senha);
        }
        // uf must equal an Estados constant name, because Enum.valueOf throws
        // IllegalArgumentException otherwise.
        return ConfiguracoesWebNfe.iniciaConfiguracoes(Estados.valueOf(uf), ambiente, certificado, schemas, false);
    }

    // Certificado A3 (marca,dll)
    private Certificado certificadoA3Dll(String marca, String senha) throws CertificadoException {
        // marca must name a TipoCertificadoA3 constant, which supplies the brand and DLL values.
        TipoCertificadoA3 tipo = TipoCertificadoA3.valueOf(marca);
        return CertificadoService.certificadoA3(tipo.getMarca(), tipo.getDll(), senha);
    }
}
