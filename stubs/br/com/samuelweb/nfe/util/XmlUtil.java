// Stand-in for the outside NF-e library (stubs/): only the members that simplesNfe calls.
package br.com.samuelweb.nfe.util;

import br.com.samuelweb.nfe.exception.NfeException;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Conversao entre objetos JAXB e texto. Cada elemento vai no seu proprio namespace, declarado como
 * padrao onde muda (o da NF-e e o xmldsig da assinatura); nenhum prefixo e escrito.
 */
public class XmlUtil {

    public static final String NS_NFE = "http://www.portalfiscal.inf.br/nfe";

    private static final Map<String, JAXBContext> CONTEXTOS = new ConcurrentHashMap<>();

    public static String objectToXml(Object objeto) throws JAXBException, NfeException {
        if (objeto == null) {
            return null;
        }
        Class<?> classe = objeto.getClass();
        Object raiz = objeto;
        if (!classe.isAnnotationPresent(XmlRootElement.class)) {
            raiz = new JAXBElement(nomeNoSchema(classe), classe, objeto);
        }
        Document documento = novoDocumento();
        contexto(classe).createMarshaller().marshal(raiz, documento);
        return domToXml(documento.getDocumentElement());
    }

    public static <T> T xmlToObject(String xml, Class<T> classe) throws JAXBException {
        return contexto(classe).createUnmarshaller().unmarshal(new StreamSource(new StringReader(xml)), classe)
                .getValue();
    }

    public static Document lerDocumento(String xml) throws NfeException {
        try {
            return fabrica().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new NfeException(e.getMessage());
        }
    }

    public static String domToXml(Element elemento) {
        StringBuilder xml = new StringBuilder();
        escrever(elemento, null, xml);
        return xml.toString();
    }

    private static void escrever(Element elemento, String namespacePai, StringBuilder xml) {
        String namespace = elemento.getNamespaceURI() != null ? elemento.getNamespaceURI() : "";
        String nome = elemento.getLocalName() != null ? elemento.getLocalName() : elemento.getTagName();
        xml.append('<').append(nome);
        if (!namespace.equals(namespacePai)) {
            xml.append(" xmlns=\"").append(namespace).append('"');
        }
        NamedNodeMap atributos = elemento.getAttributes();
        for (int i = 0; i < atributos.getLength(); i++) {
            Attr atributo = (Attr) atributos.item(i);
            if (!XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(atributo.getNamespaceURI())) {
                xml.append(' ').append(atributo.getName()).append("=\"")
                        .append(escapar(atributo.getValue(), true)).append('"');
            }
        }
        if (!elemento.hasChildNodes()) {
            xml.append("/>");
            return;
        }
        xml.append('>');
        for (Node filho = elemento.getFirstChild(); filho != null; filho = filho.getNextSibling()) {
            if (filho.getNodeType() == Node.ELEMENT_NODE) {
                escrever((Element) filho, namespace, xml);
            } else if (filho.getNodeType() == Node.TEXT_NODE || filho.getNodeType() == Node.CDATA_SECTION_NODE) {
                xml.append(escapar(filho.getNodeValue(), false));
            }
        }
        xml.append("</").append(nome).append('>');
    }

    private static String escapar(String texto, boolean atributo) {
        StringBuilder escapado = new StringBuilder();
        for (char c : texto.toCharArray()) {
            switch (c) {
                case '&': escapado.append("&amp;"); break;
                case '<': escapado.append("&lt;"); break;
                case '>': escapado.append("&gt;"); break;
                case '\r': escapado.append("&#13;"); break;
                case '"': escapado.append(atributo ? "&quot;" : "\""); break;
                case '\n': escapado.append(atributo ? "&#10;" : "\n"); break;
                case '\t': escapado.append(atributo ? "&#9;" : "\t"); break;
                default: escapado.append(c);
            }
        }
        return escapado.toString();
    }

    /** Elemento global que o ObjectFactory do pacote da a classe, senao o nome do tipo sem o T. */
    private static QName nomeNoSchema(Class<?> classe) {
        try {
            Class<?> fabrica = Class.forName(classe.getPackage().getName() + ".ObjectFactory");
            for (Method metodo : fabrica.getMethods()) {
                XmlElementDecl declaracao = metodo.getAnnotation(XmlElementDecl.class);
                if (declaracao != null && declaracao.scope() == XmlElementDecl.GLOBAL.class
                        && metodo.getParameterTypes()[0] == classe) {
                    return new QName(declaracao.namespace(), declaracao.name());
                }
            }
        } catch (ClassNotFoundException e) {
            // sem ObjectFactory: usa o nome do tipo
        }
        return new QName(NS_NFE, StringUtils.uncapitalize(classe.getSimpleName().substring(1)));
    }

    private static JAXBContext contexto(Class<?> classe) throws JAXBException {
        String pacote = classe.getPackage().getName();
        JAXBContext contexto = CONTEXTOS.get(pacote);
        if (contexto == null) {
            contexto = JAXBContext.newInstance(pacote, classe.getClassLoader());
            CONTEXTOS.put(pacote, contexto);
        }
        return contexto;
    }

    private static Document novoDocumento() throws NfeException {
        try {
            return fabrica().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new NfeException(e.getMessage());
        }
    }

    private static DocumentBuilderFactory fabrica() {
        DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
        fabrica.setNamespaceAware(true);
        return fabrica;
    }
}
