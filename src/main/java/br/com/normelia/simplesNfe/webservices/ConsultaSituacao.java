/*
 * Queries the status of one invoice by its access key. The answer's non-null fields are returned
 * as a map, with the protocol serialized under "xmlProt" so it can be stored or reused as XML.
 */
package br.com.normelia.simplesNfe.webservices;

import br.com.samuelweb.nfe.NfeWeb;
import br.com.samuelweb.nfe.dom.ConfiguracoesWebNfe;
import br.com.samuelweb.nfe.exception.NfeException;
import br.com.samuelweb.nfe.util.XmlUtil;
import br.com.normelia.simplesNfe.Utils;
import br.inf.portalfiscal.nfe.schema_4.retConsSitNFe.TRetConsSitNFe;

import java.util.Map;

import javax.xml.bind.JAXBException;

public class ConsultaSituacao {

	public Map<String, Object> consultar(ConfiguracoesWebNfe config, String chave, String tipo) throws NfeException, JAXBException {
		TRetConsSitNFe retorno = NfeWeb.consultaXml(config, chave, tipo);
		Map<String, Object> mapaRetorno = Utils.objetoParaMapa(retorno);
		mapaRetorno.put("xmlProt", XmlUtil.objectToXml(retorno.getProtNFe()));
		
		return mapaRetorno;
	}

}
