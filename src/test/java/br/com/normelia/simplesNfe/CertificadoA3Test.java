/*
 * Checks the A3 path end to end against a software token: configuring with the token slot and PIN,
 * reading the certificate data, and signing a lot whose signature is then verified with the same
 * configuration's certificate.
 */
package br.com.normelia.simplesNfe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.samuelweb.certificado.exception.CertificadoException;
import br.com.samuelweb.nfe.dom.ConfiguracoesWebNfe;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** Certificado A3 no token SoftHSM2 que .ci/token.sh prepara (PIN 1234). */
class CertificadoA3Test {

    @Test
    void configuraComTokenA3EAssinaOLote() throws Exception {
        // No certificate path is given for A3; the third argument selects the token and the PIN
        // unlocks it.
        ConfiguracoesWebNfe config = MakerUtils.definirConfiguracoes("A3", null, "SOFTHSM", "1234", "SP",
                NotaTeste.SCHEMAS, "2");
        Map<String, String> dados = MakerUtils.obterDadosCertificado(config);
        assertEquals("A3", dados.get("tipo"));
        assertEquals("EMPRESA TESTE LTDA:11222333000181", dados.get("nome"));

        Object lote = NotaTeste.loteAssinado(config, "200", "1");
        assertTrue(NotaTeste.assinaturaValida((String) MakerUtils.gerarXML(lote), config));
    }

    @Test
    void pinErradoLancaCertificadoException() {
        // A wrong PIN already fails inside definirConfiguracoes, before any signing takes place.
        assertThrows(CertificadoException.class, () -> MakerUtils.definirConfiguracoes("A3", null, "SOFTHSM",
                "9999", "SP", NotaTeste.SCHEMAS, "2"));
    }
}
