// Stand-in for the outside NF-e library (stubs/): only the members that simplesNfe calls.
package br.com.samuelweb.nfe.util;

import br.com.samuelweb.nfe.exception.NfeException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/** Texto do QR Code da NFC-e, versao 2. */
public class NFCeUtil {

    public static String getCodeQRCode(String chave, String ambiente, String idToken, String csc, String urlQrCode)
            throws NfeException {
        return montar(urlQrCode, chave + "|2|" + ambiente + "|" + semZerosEsquerda(idToken), csc);
    }

    public static String getCodeQRCodeContingencia(String chave, String ambiente, String dhEmi, String vNF,
                                                   String digVal, String idToken, String csc, String urlQrCode)
            throws NfeException {
        String diaEmissao = dhEmi.substring(8, 10);
        String digValHex = HexFormat.of().formatHex(digVal.getBytes(StandardCharsets.UTF_8));
        return montar(urlQrCode, chave + "|2|" + ambiente + "|" + diaEmissao + "|" + vNF + "|" + digValHex + "|"
                + semZerosEsquerda(idToken), csc);
    }

    private static String montar(String url, String parametros, String csc) throws NfeException {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest((parametros + csc).getBytes(StandardCharsets.UTF_8));
            return url + "?p=" + parametros + "|" + HexFormat.of().withUpperCase().formatHex(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new NfeException(e.getMessage());
        }
    }

    private static String semZerosEsquerda(String idToken) {
        String semZeros = idToken.replaceFirst("^0+", "");
        return semZeros.isEmpty() ? "0" : semZeros;
    }
}
