// Stand-in for the outside NF-e library (stubs/): only the members that simplesNfe calls.
// Its web-service calls also stand in for the SEFAZ services: they answer in-process, from the request
// and from what earlier calls of this JVM registered (authorized notes, receipts, events, voided ranges).
package br.com.samuelweb.nfe;

import br.com.samuelweb.certificado.Certificado;
import br.com.samuelweb.nfe.dom.ConfiguracoesWebNfe;
import br.com.samuelweb.nfe.dom.Enum.StatusEnum;
import br.com.samuelweb.nfe.exception.NfeException;
import br.com.samuelweb.nfe.util.XmlUtil;
import br.inf.portalfiscal.nfe.schema.envEventoCancNFe.TEnvEvento;
import br.inf.portalfiscal.nfe.schema.envEventoCancNFe.TEvento;
import br.inf.portalfiscal.nfe.schema.envEventoCancNFe.TRetEnvEvento;
import br.inf.portalfiscal.nfe.schema.envEventoCancNFe.TRetEvento;
import br.inf.portalfiscal.nfe.schema_4.enviNFe.TEnviNFe;
import br.inf.portalfiscal.nfe.schema_4.enviNFe.TNFe;
import br.inf.portalfiscal.nfe.schema_4.enviNFe.TProtNFe;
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
import java.security.cert.X509Certificate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBException;
import javax.xml.crypto.AlgorithmMethod;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorException;
import javax.xml.crypto.KeySelectorResult;
import javax.xml.crypto.MarshalException;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.keyinfo.X509Data;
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
    private static final String VER_APLIC = "SEFAZ-LOCAL_1.0";
    private static final AtomicLong SEQUENCIA = new AtomicLong();
    private static final Map<String, TProtNFe> AUTORIZADAS = new HashMap<>();
    private static final Set<String> CANCELADAS = new HashSet<>();
    private static final Set<String> EVENTOS = new HashSet<>();
    private static final Map<String, List<TProtNFe>> RECIBOS = new HashMap<>();
    private static final List<Faixa> INUTILIZADAS = new ArrayList<>();

    /** Faixa inutilizada de um emitente (CNPJ, modelo e serie). */
    private record Faixa(String emitente, long inicio, long fim) {
    }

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

    /** Status do servico: 107. */
    public static TRetConsStatServ statusServico(ConfiguracoesWebNfe config, String tipo) throws NfeException {
        // This stub builds the reply itself and ignores the tipo argument; the library sends the
        // request to the state's status service and returns its answer, with tipo choosing between
        // the NF-e and NFC-e services, as it does in the other web-service calls here.
        TRetConsStatServ retorno = new TRetConsStatServ();
        retorno.setVersao("4.00");
        retorno.setTpAmb(config.getAmbiente());
        retorno.setVerAplic(VER_APLIC);
        retorno.setCStat("107");
        retorno.setXMotivo("Servico em Operacao");
        retorno.setCUF(config.getEstado().getCodigoIbge());
        retorno.setDhRecbto(agora());
        retorno.setTMed("1");
        return retorno;
    }

    /** Autoriza cada nota do lote; sincrono (indSinc 1) devolve o protocolo, assincrono um recibo. */
    public static synchronized TRetEnviNFe enviarNfe(ConfiguracoesWebNfe config, TEnviNFe enviNFe, String tipo)
            throws NfeException {
        TRetEnviNFe retorno = new TRetEnviNFe();
        retorno.setVersao("4.00");
        retorno.setTpAmb(config.getAmbiente());
        retorno.setVerAplic(VER_APLIC);
        retorno.setCUF(config.getEstado().getCodigoIbge());
        retorno.setDhRecbto(agora());
        boolean sincrono = "1".equals(enviNFe.getIndSinc());
        if (sincrono && enviNFe.getNFe().size() > 1) {
            retorno.setCStat("452");
            retorno.setXMotivo("Rejeicao: Solicitada resposta sincrona para Lote com mais de uma NF-e (indSinc=1)");
            return retorno;
        }
        NodeList notas;
        try {
            notas = XmlUtil.lerDocumento(XmlUtil.objectToXml(enviNFe)).getElementsByTagNameNS(XmlUtil.NS_NFE, "NFe");
        } catch (JAXBException e) {
            throw new NfeException(e.getMessage());
        }
        List<TProtNFe> protocolos = new ArrayList<>();
        for (int i = 0; i < enviNFe.getNFe().size(); i++) {
            protocolos.add(autorizar(config, enviNFe.getNFe().get(i), (Element) notas.item(i)));
        }
        if (sincrono) {
            retorno.setCStat("104");
            retorno.setXMotivo("Lote processado");
            retorno.setProtNFe(protocolos.get(0));
        } else {
            String recibo = numero("3", config.getEstado().getCodigoIbge());
            RECIBOS.put(recibo, protocolos);
            TRetEnviNFe.InfRec infRec = new TRetEnviNFe.InfRec();
            infRec.setNRec(recibo);
            infRec.setTMed("1");
            retorno.setCStat("103");
            retorno.setXMotivo("Lote recebido com sucesso");
            retorno.setInfRec(infRec);
        }
        return retorno;
    }

    /** Protocolos do recibo, na ordem do lote. */
    public static synchronized TRetConsReciNFe consultaRecibo(ConfiguracoesWebNfe config, String recibo, String tipo)
            throws NfeException {
        TRetConsReciNFe retorno = new TRetConsReciNFe();
        retorno.setVersao("4.00");
        retorno.setTpAmb(config.getAmbiente());
        retorno.setVerAplic(VER_APLIC);
        retorno.setNRec(recibo);
        retorno.setCUF(config.getEstado().getCodigoIbge());
        retorno.setDhRecbto(agora());
        if (!RECIBOS.containsKey(recibo)) {
            retorno.setCStat("106");
            retorno.setXMotivo("Lote nao localizado");
            return retorno;
        }
        retorno.setCStat("104");
        retorno.setXMotivo("Lote processado");
        for (TProtNFe protocolo : RECIBOS.get(recibo)) {
            retorno.getProtNFe().add(converter(protocolo, br.inf.portalfiscal.nfe.schema_4.retConsReciNFe.TProtNFe.class));
        }
        return retorno;
    }

    /** Situacao da nota: 100 autorizada, 101 cancelada, 217 desconhecida. */
    public static synchronized TRetConsSitNFe consultaXml(ConfiguracoesWebNfe config, String chave, String tipo)
            throws NfeException {
        TRetConsSitNFe retorno = new TRetConsSitNFe();
        retorno.setVersao("4.00");
        retorno.setTpAmb(config.getAmbiente());
        retorno.setVerAplic(VER_APLIC);
        retorno.setCUF(config.getEstado().getCodigoIbge());
        retorno.setDhRecbto(agora());
        retorno.setChNFe(chave);
        TProtNFe protocolo = AUTORIZADAS.get(chave);
        if (protocolo == null) {
            retorno.setCStat("217");
            retorno.setXMotivo("Rejeicao: NF-e nao consta na base de dados da SEFAZ");
        } else if (CANCELADAS.contains(chave)) {
            retorno.setCStat("101");
            retorno.setXMotivo("Cancelamento de NF-e homologado");
        } else {
            retorno.setCStat("100");
            retorno.setXMotivo("Autorizado o uso da NF-e");
        }
        if (protocolo != null) {
            retorno.setProtNFe(converter(protocolo, br.inf.portalfiscal.nfe.schema_4.retConsSitNFe.TProtNFe.class));
        }
        return retorno;
    }

    /** Evento de cancelamento (110111); o parametro valida nao se aplica ao evento nao assinado. */
    public static TRetEnvEvento cancelarNfe(ConfiguracoesWebNfe config, TEnvEvento envEvento, boolean valida,
                                            String tipo) throws NfeException {
        // The library signs the cancellation event before sending it and checks it against the
        // event schema when valida is true; this stub sends the request on unsigned and reads
        // neither valida nor tipo.
        return processarEventos(config, envEvento);
    }

    /**
     * Evento de carta de correcao (110110). Os leiautes dos dois eventos tem a mesma forma, entao o pedido e a
     * resposta passam pelo XML para os pacotes do cancelamento e voltam; valida nao se aplica ao evento nao assinado.
     */
    public static br.inf.portalfiscal.nfe.schema.envcce.TRetEnvEvento cce(ConfiguracoesWebNfe config,
            br.inf.portalfiscal.nfe.schema.envcce.TEnvEvento envEvento, boolean valida, String tipo)
            throws NfeException {
        return converter(processarEventos(config, converter(envEvento, TEnvEvento.class)),
                br.inf.portalfiscal.nfe.schema.envcce.TRetEnvEvento.class);
    }

    /** Lote de eventos: 128, com um retEvento por evento. */
    private static synchronized TRetEnvEvento processarEventos(ConfiguracoesWebNfe config, TEnvEvento envEvento)
            throws NfeException {
        TRetEnvEvento retorno = new TRetEnvEvento();
        retorno.setVersao("1.00");
        retorno.setIdLote(envEvento.getIdLote());
        retorno.setTpAmb(config.getAmbiente());
        retorno.setVerAplic(VER_APLIC);
        retorno.setCOrgao(config.getEstado().getCodigoIbge());
        retorno.setCStat(StatusEnum.LOTE_EVENTO_PROCESSADO.getCodigo());
        retorno.setXMotivo("Lote de Evento Processado");
        for (TEvento evento : envEvento.getEvento()) {
            TEvento.InfEvento pedido = evento.getInfEvento();
            String[] situacao = registrarEvento(pedido.getChNFe(), pedido.getTpEvento(), pedido.getNSeqEvento(),
                    pedido.getDetEvento().getNProt());
            TRetEvento.InfEvento infEvento = new TRetEvento.InfEvento();
            infEvento.setTpAmb(config.getAmbiente());
            infEvento.setVerAplic(VER_APLIC);
            infEvento.setCOrgao(pedido.getCOrgao());
            infEvento.setCStat(situacao[0]);
            infEvento.setXMotivo(situacao[1]);
            infEvento.setChNFe(pedido.getChNFe());
            infEvento.setTpEvento(pedido.getTpEvento());
            infEvento.setXEvento("110110".equals(pedido.getTpEvento()) ? "Carta de Correcao registrada"
                    : "Cancelamento registrado");
            infEvento.setNSeqEvento(pedido.getNSeqEvento());
            infEvento.setDhRegEvento(agora());
            infEvento.setNProt(situacao[2]);
            TRetEvento retEvento = new TRetEvento();
            retEvento.setVersao("1.00");
            retEvento.setInfEvento(infEvento);
            retorno.getRetEvento().add(retEvento);
        }
        return retorno;
    }

    /** Inutilizacao da faixa: 102, ou 241 se um numero foi autorizado, 256 se a faixa ja foi inutilizada. */
    public static synchronized TRetInutNFe inutilizacao(ConfiguracoesWebNfe config, String id, String xJust,
                                                        String tipo, boolean valida) throws NfeException {
        TInutNFe pedido = criaObjetoInutilizacao(config, id, xJust, tipo);
        if (valida) {
            try {
                validar(config, assinar(config, XmlUtil.objectToXml(pedido), "infInut"), "inutNFe_v4.00.xsd");
            } catch (JAXBException e) {
                throw new NfeException(e.getMessage());
            }
        }
        TInutNFe.InfInut infPedido = pedido.getInfInut();
        String emitente = id.substring(6, 25);
        long inicio = Long.parseLong(infPedido.getNNFIni());
        long fim = Long.parseLong(infPedido.getNNFFin());
        TRetInutNFe.InfInut infInut = new TRetInutNFe.InfInut();
        infInut.setTpAmb(config.getAmbiente());
        infInut.setVerAplic(VER_APLIC);
        infInut.setCUF(infPedido.getCUF());
        infInut.setAno(infPedido.getAno());
        infInut.setCNPJ(infPedido.getCNPJ());
        infInut.setMod(infPedido.getMod());
        infInut.setSerie(infPedido.getSerie());
        infInut.setNNFIni(infPedido.getNNFIni());
        infInut.setNNFFin(infPedido.getNNFFin());
        infInut.setDhRecbto(agora());
        boolean usado = AUTORIZADAS.keySet().stream().anyMatch(chave -> chave.substring(6, 25).equals(emitente)
                && Long.parseLong(chave.substring(25, 34)) >= inicio && Long.parseLong(chave.substring(25, 34)) <= fim);
        boolean inutilizado = INUTILIZADAS.stream().anyMatch(faixa -> faixa.emitente().equals(emitente)
                && faixa.inicio() <= fim && inicio <= faixa.fim());
        if (usado) {
            infInut.setCStat("241");
            infInut.setXMotivo("Rejeicao: Um numero da faixa ja foi utilizado");
        } else if (inutilizado) {
            infInut.setCStat("256");
            infInut.setXMotivo("Rejeicao: Uma NF-e da faixa ja esta inutilizada na Base de dados da SEFAZ");
        } else {
            INUTILIZADAS.add(new Faixa(emitente, inicio, fim));
            infInut.setCStat("102");
            infInut.setXMotivo("Inutilizacao de numero homologado");
            infInut.setNProt(numero("1", config.getEstado().getCodigoIbge()));
        }
        TRetInutNFe retorno = new TRetInutNFe();
        retorno.setVersao("4.00");
        retorno.setInfInut(infInut);
        return retorno;
    }

    /** Protocolo de uma nota: 297 assinatura, 252 ambiente, 204 duplicidade, senao 100 e a nota fica autorizada. */
    private static TProtNFe autorizar(ConfiguracoesWebNfe config, TNFe nfe, Element elemento) throws NfeException {
        TProtNFe.InfProt infProt = new TProtNFe.InfProt();
        String chave = nfe.getInfNFe().getId().substring(3);
        infProt.setTpAmb(config.getAmbiente());
        infProt.setVerAplic(VER_APLIC);
        infProt.setChNFe(chave);
        infProt.setDhRecbto(agora());
        if (!assinaturaConfere(elemento)) {
            infProt.setCStat("297");
            infProt.setXMotivo("Rejeicao: Assinatura difere do calculado");
        } else if (!config.getAmbiente().equals(nfe.getInfNFe().getIde().getTpAmb())) {
            infProt.setCStat("252");
            infProt.setXMotivo("Rejeicao: Ambiente informado diverge do Ambiente de recebimento");
        } else if (AUTORIZADAS.containsKey(chave)) {
            infProt.setCStat("204");
            infProt.setXMotivo("Rejeicao: Duplicidade de NF-e [nProt:" + AUTORIZADAS.get(chave).getInfProt().getNProt() + "]");
        } else {
            infProt.setDigVal(nfe.getSignature().getSignedInfo().getReference().getDigestValue());
            infProt.setNProt(numero("1", config.getEstado().getCodigoIbge()));
            infProt.setCStat("100");
            infProt.setXMotivo("Autorizado o uso da NF-e");
        }
        TProtNFe protocolo = new TProtNFe();
        protocolo.setVersao("4.00");
        protocolo.setInfProt(infProt);
        if ("100".equals(infProt.getCStat())) {
            AUTORIZADAS.put(chave, protocolo);
        }
        return protocolo;
    }

    /** cStat, xMotivo e nProt de um evento: 494 chave inexistente, 573 duplicidade, 218 cancelada, 222 protocolo. */
    private static String[] registrarEvento(String chave, String tpEvento, String nSeqEvento, String nProt) {
        String evento = chave + tpEvento + nSeqEvento;
        TProtNFe protocolo = AUTORIZADAS.get(chave);
        if (protocolo == null) {
            return new String[] {"494", "Rejeicao: Chave de Acesso inexistente", null};
        } else if (EVENTOS.contains(evento)) {
            return new String[] {"573", "Rejeicao: Duplicidade de Evento", null};
        } else if (nProt == null && CANCELADAS.contains(chave)) {
            return new String[] {"218", "Rejeicao: NF-e ja esta cancelada na base de dados da SEFAZ", null};
        } else if (nProt != null && !nProt.equals(protocolo.getInfProt().getNProt())) {
            return new String[] {"222", "Rejeicao: Protocolo de Autorizacao de Uso difere do cadastrado", null};
        }
        EVENTOS.add(evento);
        if (nProt != null) {
            CANCELADAS.add(chave);
        }
        return new String[] {StatusEnum.EVENTO_VINCULADO.getCodigo(), "Evento registrado e vinculado a NF-e",
                numero("1", chave.substring(0, 2))};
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

    /** Confere a assinatura do infNFe da nota com o certificado do seu KeyInfo. */
    private static boolean assinaturaConfere(Element nota) throws NfeException {
        NodeList infNFe = nota.getElementsByTagNameNS(XmlUtil.NS_NFE, "infNFe");
        NodeList assinatura = nota.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
        if (infNFe.getLength() == 0 || assinatura.getLength() == 0) {
            return false;
        }
        ((Element) infNFe.item(0)).setIdAttribute("Id", true);
        DOMValidateContext contexto = new DOMValidateContext(new KeySelector() {
            @Override
            public KeySelectorResult select(KeyInfo keyInfo, Purpose purpose, AlgorithmMethod metodo,
                                            XMLCryptoContext contexto) throws KeySelectorException {
                for (Object dado : keyInfo == null ? List.of() : keyInfo.getContent()) {
                    for (Object certificado : dado instanceof X509Data ? ((X509Data) dado).getContent() : List.of()) {
                        if (certificado instanceof X509Certificate) {
                            return () -> ((X509Certificate) certificado).getPublicKey();
                        }
                    }
                }
                throw new KeySelectorException("Certificado nao informado na assinatura.");
            }
        }, assinatura.item(0));
        // o leiaute da NF-e exige RSA-SHA1, que a validacao segura do JDK recusa
        contexto.setProperty("org.jcp.xml.dsig.secureValidation", Boolean.FALSE);
        try {
            return XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(contexto).validate(contexto);
        } catch (MarshalException | XMLSignatureException e) {
            return false;
        }
    }

    /** O mesmo objeto em outro pacote de schema, pelo XML. */
    private static <T> T converter(Object objeto, Class<T> classe) throws NfeException {
        try {
            return XmlUtil.xmlToObject(XmlUtil.objectToXml(objeto), classe);
        } catch (JAXBException e) {
            throw new NfeException(e.getMessage());
        }
    }

    /** Numero de 15 digitos (protocolo ou recibo): tipo, cUF, ano e uma sequencia unica. */
    private static String numero(String tipo, String cUF) {
        return tipo + cUF + String.valueOf(OffsetDateTime.now().getYear()).substring(2)
                + String.format("%010d", SEQUENCIA.incrementAndGet());
    }

    private static String agora() {
        return OffsetDateTime.now(ZoneId.of("America/Sao_Paulo")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX"));
    }

    private static String semZerosEsquerda(String numero) {
        String semZeros = numero.replaceFirst("^0+", "");
        return semZeros.isEmpty() ? "0" : semZeros;
    }
}
