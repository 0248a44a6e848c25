// Stand-in for the outside NF-e library (stubs/): only the members that simplesNfe calls.
package br.com.samuelweb.nfe;

import br.com.samuelweb.certificado.Certificado;
import br.com.samuelweb.nfe.dom.ConfiguracoesWebNfe;
import br.com.samuelweb.nfe.exception.NfeException;
import br.com.samuelweb.nfe.util.XmlUtil;
import br.inf.portalfiscal.nfe.schema.envEventoCancNFe.TEnvEvento;
import br.inf.portalfiscal.nfe.schema.envEventoCancNFe.TRetEnvEvento;
import br.inf.portalfiscal.nfe.schema_4.enviNFe.TEnviNFe;
import br.inf.portalfiscal.nfe.schema_4.enviNFe.TRetEnviNFe;
import br.inf.portalfiscal.nfe.schema_4.inutNFe.TInutNFe;
import br.inf.portalfiscal.nfe.schema_4.inutNFe.TRetInutNFe;
import br.inf.portalfiscal.nfe.schema_4.retConsReciNFe.TRetConsReciNFe;
import br.inf.portalfiscal.nfe.schema_4.retConsSitNFe.TRetConsSitNFe;
import br.inf.portalfiscal.nfe.schema_4.retConsStatServ.TRetConsStatServ;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBException;
import javax.xml.crypto.MarshalException;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class NfeWeb {

    private static final Map<String, Schema> SCHEMAS = new ConcurrentHashMap<>();

    /** Assina o infNFe de cada nota e, se pedido, valida o lote no enviNFe_v4.00.xsd. */
    public static TEnviNFe montaNfe(ConfiguracoesWebNfe config, TEnviNFe enviNFe, boolean valida) throws NfeException {
        try {
            String xml = assinar(config, XmlUtil.objectToXml(enviNFe), "infNFe");
            if (valida) {
                validar(config, xml, "enviNFe_v4.00.xsd");
            }
            return XmlUtil.xmlToObject(xml, TEnviNFe.class);
        } catch (JAXBException e) {
            throw new NfeException(e.getMessage());
        }
    }

    /** Pedido de inutilizacao montado a partir do id (layout de Utils.criarIdInutilizacao). */
    public static TInutNFe criaObjetoInutilizacao(ConfiguracoesWebNfe config, String id, String xJust, String tipo)
            throws NfeException {
        TInutNFe.InfInut infInut = new TInutNFe.InfInut();
        infInut.setId(id);
        infInut.setTpAmb(config.getAmbiente());
        infInut.setXServ("INUTILIZAR");
        infInut.setCUF(id.substring(2, 4));
        infInut.setAno(id.substring(4, 6));
        infInut.setCNPJ(id.substring(6, 20));
        infInut.setMod(id.substring(20, 22));
        infInut.setSerie(semZerosEsquerda(id.substring(22, 25)));
        infInut.setNNFIni(semZerosEsquerda(id.substring(25, 34)));
        infInut.setNNFFin(semZerosEsquerda(id.substring(34, 43)));
        infInut.setXJust(xJust);
        TInutNFe inutNFe = new TInutNFe();
        inutNFe.setVersao("4.00");
        inutNFe.setInfInut(infInut);
        return inutNFe;
    }

    public static TRetConsStatServ statusServico(ConfiguracoesWebNfe config, String tipo) throws NfeException {
        throw new NfeException("Servico indisponivel.");
    }

    public static TRetEnviNFe enviarNfe(ConfiguracoesWebNfe config, TEnviNFe enviNFe, String tipo) throws NfeException {
        throw new NfeException("Servico indisponivel.");
    }

    public static TRetConsReciNFe consultaRecibo(ConfiguracoesWebNfe config, String recibo, String tipo)
            throws NfeException {
        throw new NfeException("Servico indisponivel.");
    }

    public static TRetConsSitNFe consultaXml(ConfiguracoesWebNfe config, String chave, String tipo) throws NfeException {
        throw new NfeException("Servico indisponivel.");
    }

    public static TRetEnvEvento cancelarNfe(ConfiguracoesWebNfe config, TEnvEvento envEvento, boolean valida,
                                            String tipo) throws NfeException {
        throw new NfeException("Servico indisponivel.");
    }

    public static br.inf.portalfiscal.nfe.schema.envcce.TRetEnvEvento cce(ConfiguracoesWebNfe config,
            br.inf.portalfiscal.nfe.schema.envcce.TEnvEvento envEvento, boolean valida, String tipo)
            throws NfeException {
        throw new NfeException("Servico indisponivel.");
    }

    public static TRetInutNFe inutilizacao(ConfiguracoesWebNfe config, String id, String xJust, String tipo,
                                           boolean valida) throws NfeException {
        throw new NfeException("Servico indisponivel.");
    }

    /** Assina cada elemento tag (Reference "#" + Id), pondo a Signature como ultimo filho do seu pai. */
    private static String assinar(ConfiguracoesWebNfe config, String xml, String tag) throws NfeException {
        try {
            Certificado certificado = config.getCertificado();
            Document documento = XmlUtil.lerDocumento(xml);
            XMLSignatureFactory fabrica = XMLSignatureFactory.getInstance("DOM");
            List<Transform> transformacoes = List.of(
                    fabrica.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null),
                    fabrica.newTransform(CanonicalizationMethod.INCLUSIVE, (TransformParameterSpec) null));
            KeyInfoFactory keyInfoFactory = fabrica.getKeyInfoFactory();
            KeyInfo keyInfo = keyInfoFactory.newKeyInfo(Collections.singletonList(
                    keyInfoFactory.newX509Data(Collections.singletonList(certificado.getCertificado()))));
            NodeList elementos = documento.getElementsByTagNameNS(XmlUtil.NS_NFE, tag);
            for (int i = 0; i < elementos.getLength(); i++) {
                Element elemento = (Element) elementos.item(i);
                elemento.setIdAttribute("Id", true);
                Reference referencia = fabrica.newReference("#" + elemento.getAttribute("Id"),
                        fabrica.newDigestMethod(DigestMethod.SHA1, null), transformacoes, null, null);
                SignedInfo signedInfo = fabrica.newSignedInfo(
                        fabrica.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
                        fabrica.newSignatureMethod(SignatureMethod.RSA_SHA1, null), Collections.singletonList(referencia));
                fabrica.newXMLSignature(signedInfo, keyInfo)
                        .sign(new DOMSignContext(certificado.getChavePrivada(), elemento.getParentNode()));
            }
            return XmlUtil.domToXml(documento.getDocumentElement());
        } catch (GeneralSecurityException | MarshalException | XMLSignatureException e) {
            throw new NfeException("Erro ao assinar: " + e.getMessage());
        }
    }

    /** Valida o xml no XSD da pasta de schemas da configuracao. */
    private static void validar(ConfiguracoesWebNfe config, String xml, String xsd) throws NfeException {
        try {
            File arquivo = new File(config.getPastaSchemas(), xsd);
            Schema schema = SCHEMAS.get(arquivo.getAbsolutePath());
            if (schema == null) {
                schema = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(arquivo);
                SCHEMAS.put(arquivo.getAbsolutePath(), schema);
            }
            schema.newValidator().validate(new StreamSource(new StringReader(xml)));
        } catch (SAXException | IOException e) {
            throw new NfeException("XML invalido (" + xsd + "): " + e.getMessage());
        }
    }

    private static String semZerosEsquerda(String numero) {
        String semZeros = numero.replaceFirst("^0+", "");
        return semZeros.isEmpty() ? "0" : semZeros;
    }
}
