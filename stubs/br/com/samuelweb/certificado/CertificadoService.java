// Stand-in for the outside NF-e library (stubs/): only the members that simplesNfe calls.
package br.com.samuelweb.certificado;

import br.com.samuelweb.certificado.exception.CertificadoException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Collections;

public class CertificadoService {

    /** Certificado A1: arquivo PKCS#12. */
    public static Certificado certificadoPfx(String caminho, String senha) throws CertificadoException {
        try (InputStream arquivo = new FileInputStream(caminho)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(arquivo, senha.toCharArray());
            return lerChave("A1", keyStore, senha);
        } catch (IOException | GeneralSecurityException e) {
            throw new CertificadoException("Erro ao carregar o certificado A1: " + e.getMessage());
        }
    }

    /** Certificado A3: token PKCS#11 aberto pelo provedor SunPKCS11 com a biblioteca dll. */
    public static Certificado certificadoA3(String marca, String dll, String senha) throws CertificadoException {
        try {
            Provider provider = Security.getProvider("SunPKCS11").configure("--name=" + marca + "\nlibrary=" + dll);
            KeyStore keyStore = KeyStore.getInstance("PKCS11", provider);
            keyStore.load(null, senha.toCharArray());
            // registrado para que a assinatura ache o provedor da chave do token
            Security.addProvider(provider);
            return lerChave("A3", keyStore, senha);
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            throw new CertificadoException("Erro ao carregar o certificado A3: " + e.getMessage());
        }
    }

    private static Certificado lerChave(String tipo, KeyStore keyStore, String senha)
            throws GeneralSecurityException, CertificadoException {
        for (String alias : Collections.list(keyStore.aliases())) {
            if (keyStore.isKeyEntry(alias)) {
                return new Certificado(tipo, (PrivateKey) keyStore.getKey(alias, senha.toCharArray()),
                        (X509Certificate) keyStore.getCertificate(alias));
            }
        }
        throw new CertificadoException("Nenhuma chave privada encontrada no certificado " + tipo + ".");
    }
}
