/*
 * Asks the web service for its operating status for the given document type. The answer's non-null
 * fields are returned as a map keyed by property name.
 */
package br.com.normelia.simplesNfe.webservices;

import br.com.samuelweb.nfe.NfeWeb;
import br.com.samuelweb.nfe.dom.ConfiguracoesWebNfe;
import br.com.samuelweb.nfe.exception.NfeException;
import br.com.normelia.simplesNfe.Utils;
import br.inf.portalfiscal.nfe.schema_4.retConsStatServ.TRetConsStatServ;

import java.util.Map;

public class StatusServico {
    
    public Map<String, Object> consultar(ConfiguracoesWebNfe configuracoesWebNfe, String tipo) throws NfeException {
        TRetConsStatServ retornoSefaz = NfeWeb.statusServico(configuracoesWebNfe, tipo);
        return Utils.objetoParaMapa(retornoSefaz);
    }
}
