// Stand-in for the outside NF-e library (stubs/): only the members that simplesNfe calls.
package br.com.samuelweb.certificado;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

/** Certificado carregado (A1 ou A3): dados do titular e o que a assinatura precisa. */
public class Certificado {

    private final String tipo;
    private final PrivateKey chavePrivada;
    private final X509Certificate certificado;

    Certificado(String tipo, PrivateKey chavePrivada, X509Certificate certificado) {
        this.tipo = tipo;
        this.chavePrivada = chavePrivada;
        this.certificado = certificado;
    }

    public String getTipo() {
        return tipo;
    }

    /** CN do titular. */
    public String getNome() {
        try {
            for (Rdn rdn : new LdapName(certificado.getSubjectX500Principal().getName()).getRdns()) {
                if (rdn.getType().equalsIgnoreCase("CN")) {
                    return rdn.getValue().toString();
                }
            }
        } catch (InvalidNameException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    public LocalDate getVencimento() {
        return certificado.getNotAfter().toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    public Long getDiasRestantes() {
        return ChronoUnit.DAYS.between(LocalDate.now(), getVencimento());
    }

    public PrivateKey getChavePrivada() {
        return chavePrivada;
    }

    public X509Certificate getCertificado() {
        return certificado;
    }
}
