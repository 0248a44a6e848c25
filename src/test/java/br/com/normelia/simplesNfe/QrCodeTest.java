/*
 * Signs a model 65 note in normal and in contingency emission, adds the QR code, and then
 * recomputes its parts. The text between ?p= and the last | is hashed with SHA-1 together with the
 * CSC and must match the hash that follows that |.
 */
package br.com.normelia.simplesNfe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.samuelweb.nfe.dom.ConfiguracoesWebNfe;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;

import org.junit.jupiter.api.Test;

class QrCodeTest {

    private static String sha1(String texto) throws Exception {
        // Produces lowercase hex, hence the toLowerCase on the received hash before comparing.
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(texto.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    void qrCodeOnlineEEmContingencia() throws Exception {
        ConfiguracoesWebNfe config = NotaTeste.configuracaoA1();
        for (String tipoEmissao : new String[] {"1", "9"}) {
            Object info = NotaTeste.nota(config, "20", "65", tipoEmissao);
            Object lote = MakerUtils.criarLote(info, "1", "1", true);
            MakerUtils.assinarXML(lote);
            String qrCode = (String) MakerUtils.criarAdicionarQrCode(lote, "000001", "CSC123");
            String xml = (String) MakerUtils.gerarXML(lote);
            NotaTeste.validarXsd(xml, "enviNFe_v4.00.xsd");
            assertTrue(NotaTeste.assinaturaValida(xml, config));

            String chave = ((String) MakerUtils.retornaChaveAcesso(info)).substring(3);
            String parametros = qrCode.substring(qrCode.indexOf("?p=") + 3, qrCode.lastIndexOf('|'));
            String hash = qrCode.substring(qrCode.lastIndexOf('|') + 1);
            assertEquals(sha1(parametros + "CSC123"), hash.toLowerCase());
            if (tipoEmissao.equals("1")) {
                assertEquals(chave + "|2|2|1", parametros);
            } else {
                // In contingency the parameters also carry the note total 155.00 and the
                // signature's DigestValue, hex-encoded byte by byte from its Base64 text.
                String digVal = xml.substring(xml.indexOf("<DigestValue>") + 13, xml.indexOf("</DigestValue>"));
                assertEquals(chave + "|2|2|16|155.00|"
                        + HexFormat.of().formatHex(digVal.getBytes(StandardCharsets.UTF_8)) + "|1", parametros);
            }
            // Inside the XML the & of the URL is escaped, so the raw string is compared after
            // replacing & with &amp;.
            assertTrue(xml.contains("<qrCode>" + qrCode.replace("&", "&amp;") + "</qrCode>"));
        }
    }
}
