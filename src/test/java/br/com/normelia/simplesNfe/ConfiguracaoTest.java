/*
 * Checks that an A1 configuration exposes the certificate's type, subject and expiry data, and
 * that a wrong password and a missing file both fail during configuration with the same exception
 * type.
 */
package br.com.normelia.simplesNfe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.samuelweb.certificado.exception.CertificadoException;

import java.time.LocalDate;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ConfiguracaoTest {

    @Test
    void configuraComA1ELeDadosDoCertificado() throws Exception {
        Map<String, String> dados = MakerUtils.obterDadosCertificado(NotaTeste.configuracaoA1());
        assertEquals("A1", dados.get("tipo"));
        assertEquals("EMPRESA TESTE LTDA:11222333000181", dados.get("nome"));
        LocalDate vencimento = LocalDate.parse(dados.get("vencimento"));
        // The test certificate is expected to stay valid for more than forty years from today.
        assertTrue(vencimento.isAfter(LocalDate.now().plusYears(40)));
        // diasRestantes is checked against the day count computed here from the same vencimento,
        // so an expiry 100 days ahead must give "100".
        assertEquals(java.time.temporal.ChronoUnit.DAYS.between(LocalDate.now(), vencimento),
                Long.parseLong(dados.get("diasRestantes")));
    }

    @Test
    void senhaErradaOuArquivoAusenteLancamCertificadoException() throws Exception {
        assertThrows(CertificadoException.class, () -> MakerUtils.definirConfiguracoes("A1",
                NotaTeste.certificado(), null, "errada", "SP", NotaTeste.SCHEMAS, "2"));
        assertThrows(CertificadoException.class, () -> MakerUtils.definirConfiguracoes("A1",
                "nao-existe.pfx", null, "senha123", "SP", NotaTeste.SCHEMAS, "2"));
    }
}
