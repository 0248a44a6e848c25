/*
 * Shared fixtures for the tests. They provide a certificate path and an A1 configuration. They
 * also build a fully populated two-item note through MakerUtils, in the order the builder needs:
 * ide before its references, each group before its address, items before totals, and payment
 * before its card. Two checks for generated XML round it out: XSD validation and signature
 * verification against the configuration's certificate.
 */
package br.com.normelia.simplesNfe;

import br.com.samuelweb.nfe.dom.ConfiguracoesWebNfe;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Paths;

import javax.xml.XMLConstants;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/** Monta pelos MakerUtils as notas que os testes usam, e confere XSD e assinatura. */
public class NotaTeste {

    /**
     * Read once from the pastaSchemas system property, so the test run must set it; the same
     * folder serves both the configuration and validarXsd.
     */
    public static final String SCHEMAS = System.getProperty("pastaSchemas");
    public static final String CNPJ = "11222333000181";
    public static final String DATA = "2026-12-16T10:00:00-03:00";

    public static String certificado() throws Exception {
        // The resource URI is turned into a filesystem path, which works only while the .pfx is a
        // plain file on the classpath and not inside a jar.
        return Paths.get(NotaTeste.class.getResource("/certificado-teste.pfx").toURI()).toString();
    }

    public static ConfiguracoesWebNfe configuracaoA1() throws Exception {
        return MakerUtils.definirConfiguracoes("A1", certificado(), null, "senha123", "SP", SCHEMAS, "2");
    }

    /** Nota de dois itens com ICMS, IPI, PIS, COFINS, ICMSUFDest, totais, transporte, cobranca e cartao. */
    public static Object nota(Object config, String numero, String modelo, String tipoEmissao) throws Exception {
        Object info = MakerUtils.criarInformacoesNFe(config, numero, "1", modelo, tipoEmissao, "12345678", CNPJ, DATA,
                "4.00");
        // Emission type "9" is the contingency case, and only then are the contingency time and
        // reason passed to criarIde; QrCodeTest relies on this for its second QR code form.
        boolean contingencia = tipoEmissao.equals("9");
        MakerUtils.criarIde(info, "VENDA", DATA, "1", "2", "3550308", modelo.equals("65") ? "4" : "1", "1", "1", "1",
                "0", "1.0", contingencia ? DATA : null, contingencia ? "Sem conexao com a SEFAZ autorizadora" : null);
        // Added after criarIde; NotaTest shows that this call fails when ide is missing.
        MakerUtils.criarNFref(info, "35261211222333000181550010000000011123456780");
        MakerUtils.criarEmit(info, CNPJ, null, "EMPRESA TESTE LTDA", "TESTE", "111111111111", "3", null, null, null);
        MakerUtils.criarEnderEmit(info, "Rua A", "100", null, "Centro", "3550308", "Sao Paulo", "SP", "01001000",
                "1058", "Brasil", "1133334444");
        MakerUtils.criarDest(info, "33444555000100", null, "CLIENTE TESTE", "9", null, "cliente@teste.com.br");
        MakerUtils.criarEnderDest(info, "Rua B", "200", "Sala 1", "Centro", "3304557", "Rio de Janeiro", "RJ",
                "20010000", "1058", "Brasil", "2133334444");
        MakerUtils.criarAutXML(info, "55666777000188", null);

        // Item 1 is 2 × 50 = 100, with ICMS at 12 percent (12.0), IPI at 5 percent (5.0), PIS 1.65
        // and COFINS 7.6 on a base of 100. Item 2 is 1 × 50 with the not-taxed variants, so it
        // adds no tax amounts.
        Object det = MakerUtils.criarDet(info, "1");
        MakerUtils.criarProd(det, "001", "SEM GTIN", "Camiseta", "61091000", null, null, "6102", "UN", 2.0, 50.0,
                100.0, "SEM GTIN", "UN", null, 50.0, 2.0, null, null, null, "1");
        Object imposto = MakerUtils.criarGrupoImposto(det, 10.0);
        MakerUtils.criarICMS00(imposto, "0", "00", "3", 100.0, 12.0, 12.0, null, null);
        Object ipi = MakerUtils.criarIPI(imposto, "999", null, null, null);
        MakerUtils.criarIPITrib(ipi, "50", 5.0, null, 100.0, 5.0, null);
        MakerUtils.criarPISAliq(imposto, "01", 1.65, 100.0, 1.65);
        MakerUtils.criarCOFINSAliq(imposto, "01", 7.6, 100.0, 7.6);
        MakerUtils.criarICMSUFDest(imposto, 2.0, 12.0, 100.0, 20.0, 100.0, 100.0, 2.0, 8.0, 0.0);

        det = MakerUtils.criarDet(info, "2");
        MakerUtils.criarProd(det, "002", "SEM GTIN", "Bermuda", "62034200", null, null, "6102", "UN", 1.0, 50.0,
                50.0, "SEM GTIN", "UN", null, 50.0, 1.0, null, null, null, "1");
        imposto = MakerUtils.criarGrupoImposto(det, 5.0);
        MakerUtils.criarICMS40(imposto, "0", "41", null, null);
        ipi = MakerUtils.criarIPI(imposto, "999", null, null, null);
        MakerUtils.criarIPINT(ipi, "53");
        MakerUtils.criarPISNT(imposto, "07");
        MakerUtils.criarCOFINSNT(imposto, "07");

        // The totals repeat the item values by hand: products 100 + 50 = 150, IPI 5, note total
        // 150 + 5 = 155, and 15.0 is the 10.0 plus 5.0 given to the two criarGrupoImposto calls.
        MakerUtils.criarICMSTot(info, 100.0, 12.0, 0.0, 2.0, 8.0, 0.0, 0.0, 0.0, 150.0, 7.6, 1.65, 5.0, 0.0, 0.0, 0.0,
                0.0, 15.0, 155.0, 0.0, 0.0, 0.0, 0.0, 0.0);
        MakerUtils.criarTransp(info, "0", null, null);
        MakerUtils.criarTransporta(info, "77888999000166", null, "TRANSPORTADORA TESTE", "222222222222",
                "Rua C, 300", "Campinas", "SP");
        MakerUtils.criarVol(info, "1", "CAIXA", "TESTE", "1", 1.5, 1.8);
        MakerUtils.criarCobranca(info);
        // The invoice, the installment and the card payment all use the same 155.0 as the note
        // total.
        MakerUtils.criarFatura(info, "001", 0.0, 155.0, 155.0);
        MakerUtils.criarDuplicada(info, "2027-01-15", "001", 155.0);
        MakerUtils.criarPag(info, 0.0);
        Object detPag = MakerUtils.criarDetPag(info, "03", 155.0);
        MakerUtils.criarCard(detPag, "123456", "99888777000155", "01", "2");
        MakerUtils.criarInfAdic(info, "Nota de teste", null);
        return info;
    }

    /** Lote de uma nota ja assinada. */
    public static Object loteAssinado(Object config, String numero, String indSinc) throws Exception {
        // Always builds model 55 with emission type 1; indSinc "1" or "0" decides whether
        // SefazTest gets a protocol directly or a receipt.
        Object lote = MakerUtils.criarLote(nota(config, numero, "55", "1"), "1", indSinc, true);
        MakerUtils.assinarXML(lote);
        return lote;
    }

    public static void validarXsd(String xml, String xsd) throws Exception {
        // Throws on the first schema violation instead of returning a result.
        SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(new File(SCHEMAS, xsd))
                .newValidator().validate(new StreamSource(new StringReader(xml)));
    }

    /** Verdadeiro quando cada assinatura do xml confere com o certificado da configuracao. */
    public static boolean assinaturaValida(String xml, ConfiguracoesWebNfe config) throws Exception {
        DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for the NS lookups below and for the XML signature API.
        fabrica.setNamespaceAware(true);
        Document documento = fabrica.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        // A document parsed without a schema does not know that Id is an ID, so each infNFe's Id
        // is marked by hand for the signature references to resolve.
        NodeList infNFe = documento.getElementsByTagNameNS("*", "infNFe");
        for (int i = 0; i < infNFe.getLength(); i++) {
            ((Element) infNFe.item(i)).setIdAttribute("Id", true);
        }
        NodeList assinaturas = documento.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
        // Starts false when there is no Signature, so unsigned XML is never reported valid; the &=
        // below turns the result false if any single signature fails.
        boolean valida = assinaturas.getLength() > 0;
        for (int i = 0; i < assinaturas.getLength(); i++) {
            DOMValidateContext contexto = new DOMValidateContext(
                    config.getCertificado().getCertificado().getPublicKey(), assinaturas.item(i));
            // o leiaute da NF-e exige RSA-SHA1, que a validacao segura do JDK recusa
            contexto.setProperty("org.jcp.xml.dsig.secureValidation", Boolean.FALSE);
            valida &= XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(contexto).validate(contexto);
        }
        return valida;
    }
}
