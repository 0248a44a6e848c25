/*
 * Sends a correction-letter event and maps the answer in stages, returning as soon as a status
 * check fails. First come the batch fields, then the first event's details, and then, only for a
 * linked event, the event paired with its return as "xmlProc" XML.
 */
package br.com.normelia.simplesNfe.webservices;

import br.com.samuelweb.nfe.NfeWeb;
import br.com.samuelweb.nfe.dom.Enum.StatusEnum;
import br.com.samuelweb.nfe.exception.NfeException;
import br.com.samuelweb.nfe.util.XmlUtil;
import br.com.normelia.simplesNfe.Utils;
import br.com.normelia.simplesNfe.xml.CartaCorrecaoEletronica;
import br.inf.portalfiscal.nfe.schema.envcce.TProcEvento;
import br.inf.portalfiscal.nfe.schema.envcce.TRetEnvEvento;

import java.util.Map;

import javax.xml.bind.JAXBException;

public class EnvioCartaCorrecao {
	
	public Map<String, Object> enviar(CartaCorrecaoEletronica cartaCorrecao, String tipo) throws NfeException, JAXBException {
		TRetEnvEvento retorno = NfeWeb.cce(cartaCorrecao.getConfig(), cartaCorrecao.getEnvEvento(), false, tipo);
		Map<String, Object> mRetorno = Utils.objetoParaMapa(retorno);
		if (!StatusEnum.LOTE_EVENTO_PROCESSADO.getCodigo().equals(retorno.getCStat())) {
			return mRetorno;
		}
		mRetorno.put("infEvento", Utils.objetoParaMapa(retorno.getRetEvento().get(0).getInfEvento()));
		if (!StatusEnum.EVENTO_VINCULADO.getCodigo().equals(retorno.getRetEvento().get(0).getInfEvento().getCStat())) {
			return mRetorno;
		}
		// The processed event pairs the first event sent with the first event returned, under
		// version "1.00". Both lists are read at index 0 only.
		TProcEvento procEvento = new TProcEvento();
		procEvento.setEvento(cartaCorrecao.getEnvEvento().getEvento().get(0));
		procEvento.setRetEvento(retorno.getRetEvento().get(0));
		procEvento.setVersao("1.00");
		mRetorno.put("xmlProc", XmlUtil.objectToXml(procEvento));
		
		return mRetorno;
	}
}
