/*
 * Covers the authorization cycle of an invoice batch. enviarXML or enviarLote submits it, and the
 * receipt in infRec can then be queried with consultarRecibo. criarXMLFinal joins the first
 * invoice of a LoteNFe with a protocol XML, such as the "xmlProt" text returned by
 * consultarRecibo. Each answer is turned into maps through Utils.objetoParaMapa, with nested
 * objects mapped separately.
 */
package br.com.normelia.simplesNfe.webservices;

import br.com.samuelweb.nfe.NfeWeb;
import br.com.samuelweb.nfe.dom.ConfiguracoesWebNfe;
import br.com.samuelweb.nfe.exception.NfeException;
import br.com.samuelweb.nfe.util.XmlUtil;
import br.com.normelia.simplesNfe.Utils;
import br.com.normelia.simplesNfe.xml.LoteNFe;
import br.inf.portalfiscal.nfe.schema_4.enviNFe.TEnviNFe;
import br.inf.portalfiscal.nfe.schema_4.enviNFe.TNfeProc;
import br.inf.portalfiscal.nfe.schema_4.enviNFe.TProtNFe;
import br.inf.portalfiscal.nfe.schema_4.enviNFe.TRetEnviNFe;
import br.inf.portalfiscal.nfe.schema_4.retConsReciNFe.TRetConsReciNFe;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBException;

public class EnvioNota {

    /**
     * The batch arrives as XML text and is unmarshalled into TEnviNFe before the same send that
     * enviarLote uses.
     */
    public Map<String, Object> enviarXML(ConfiguracoesWebNfe configuracoesWebNfe, String xml, String tipo, boolean validaXML) throws JAXBException, NfeException, InterruptedException {
        TEnviNFe enviNFe = XmlUtil.xmlToObject(xml, TEnviNFe.class);
        TRetEnviNFe retorno = NfeWeb.enviarNfe(configuracoesWebNfe, enviNFe, tipo);
        Map<String, Object> mapaRetorno = Utils.objetoParaMapa(retorno);
        // The answer carries either infRec or protNFe, so each nested map is added only when
        // present, as in enviarLote, which uses the key infRec in lowercase.
        if (retorno.getInfRec() != null) {
            mapaRetorno.put("InfRec", Utils.objetoParaMapa(retorno.getInfRec()));
        }
        if (retorno.getProtNFe() != null) {
            mapaRetorno.put("ProtNFe", Utils.objetoParaMapa(retorno.getProtNFe()));
            mapaRetorno.put("InfProt", Utils.objetoParaMapa(retorno.getProtNFe().getInfProt()));
        }
        return mapaRetorno;
    }

    public Map<String, Object> enviarLote(ConfiguracoesWebNfe configuracoesWebNfe, LoteNFe lote, String tipo) throws NfeException {
        TRetEnviNFe retorno = NfeWeb.enviarNfe(configuracoesWebNfe, lote.getEnviNFe(), tipo);
        Map<String, Object> mapaRetorno = Utils.objetoParaMapa(retorno);
        if (retorno.getInfRec() != null) {
            mapaRetorno.put("infRec", Utils.objetoParaMapa(retorno.getInfRec()));
        }
        if (retorno.getProtNFe() != null) {
            mapaRetorno.put("ProtNFe", Utils.objetoParaMapa(retorno.getProtNFe()));
            // infProt is checked on its own, so a protocol without it still yields "ProtNFe" but
            // no "InfProt".
            if (retorno.getProtNFe().getInfProt() != null) {
                mapaRetorno.put("InfProt", Utils.objetoParaMapa(retorno.getProtNFe().getInfProt()));
            }
        }
        return mapaRetorno;
    }

    /**
     * Each protocol in the receipt answer becomes a map of its infProt plus its own "xmlProt"
     * text. The resulting list overwrites the raw list that objetoParaMapa stored under the same
     * key "protNFe".
     */
    public Map<String, Object> consultarRecibo(ConfiguracoesWebNfe configuracoesWebNfe, String numeroRecibo, String tipo) throws NfeException {

        List<Object> listaProtocolo = new LinkedList<>();
        TRetConsReciNFe retornoNfe = NfeWeb.consultaRecibo(configuracoesWebNfe, numeroRecibo, tipo);
        Map<String, Object> mapaRetorno = Utils.objetoParaMapa(retornoNfe);

        retornoNfe.getProtNFe().forEach((protNFe) -> {
            Map<String, Object> mTmp = Utils.objetoParaMapa(protNFe.getInfProt());
            // A serialization failure is logged, and the protocol map is still added, just without
            // "xmlProt".
            try {
                String xml = XmlUtil.objectToXml(protNFe);
                mTmp.put("xmlProt", xml);
            } catch (JAXBException | NfeException ex) {
                Logger.getLogger(EnvioNota.class.getName()).log(Level.SEVERE, null, ex);
            }
            listaProtocolo.add(mTmp);
        });
        mapaRetorno.put("protNFe", listaProtocolo);
        return mapaRetorno;
    }
    
    /**
     * The protocol XML is unmarshalled into TProtNFe and placed beside the lote's first NFe in a
     * version "4.00" TNfeProc. Any later NFe in the batch is not included.
     */
    public String criarXMLFinal(LoteNFe lote, String xmlProtocolo) throws JAXBException, NfeException {
        TNfeProc nfeProc = new TNfeProc();
        nfeProc.setVersao("4.00");
        nfeProc.setNFe(lote.getEnviNFe().getNFe().get(0));
        nfeProc.setProtNFe(XmlUtil.xmlToObject(xmlProtocolo, TProtNFe.class));
        return XmlUtil.objectToXml(nfeProc);
    }
}
