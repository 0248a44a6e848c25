/*
 * Sends a cancellation event built by Cancelamento and maps the batch answer. Event details are
 * added only when the batch status reports the lot as processed.
 */
package br.com.normelia.simplesNfe.webservices;

import br.com.samuelweb.nfe.NfeWeb;
import br.com.samuelweb.nfe.dom.Enum.StatusEnum;
import br.com.samuelweb.nfe.exception.NfeException;
import br.com.normelia.simplesNfe.Utils;
import br.com.normelia.simplesNfe.xml.Cancelamento;
import br.inf.portalfiscal.nfe.schema.envEventoCancNFe.TRetEnvEvento;

import java.util.Map;

public class EnvioCancelamento {

	public Map<String, Object> enviar(Cancelamento cancelamento, String tipo) throws NfeException  {
		TRetEnvEvento retornoEvento = NfeWeb.cancelarNfe(cancelamento.getConfig(), cancelamento.getEnviEvento(), false, tipo);
		Map<String, Object> mRetorno = Utils.objetoParaMapa(retornoEvento);
		if (StatusEnum.LOTE_EVENTO_PROCESSADO.getCodigo().equals(retornoEvento.getCStat())) {
			// Only the first returned event is mapped, under "infEvento". Any other batch status
			// leaves just the top-level fields.
			mRetorno.put("infEvento", Utils.objetoParaMapa(retornoEvento.getRetEvento().get(0).getInfEvento()));
		}
		return mRetorno;
	}
}
