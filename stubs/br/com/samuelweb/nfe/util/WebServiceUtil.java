// Stand-in for the outside NF-e library (stubs/): only the members that simplesNfe calls.
package br.com.samuelweb.nfe.util;

import br.com.samuelweb.nfe.dom.ConfiguracoesWebNfe;
import br.com.samuelweb.nfe.exception.NfeException;

/**
 * Enderecos dos servicos da SEFAZ do estado configurado. A base vem da propriedade de sistema
 * simplesNfe.sefaz.url e, sem ela, aponta para esta maquina.
 */
public class WebServiceUtil {

    /**
     * The address is built from a system property; the library looks each service up in its own
     * per-state list.
     */
    public static String getUrl(ConfiguracoesWebNfe config, String tipo, String servico) throws NfeException {
        String base = System.getProperty("simplesNfe.sefaz.url", "http://localhost:8080");
        String ambiente = "1".equals(config.getAmbiente()) ? "producao" : "homologacao";
        return base + "/" + config.getEstado().name().toLowerCase() + "/" + ambiente + "/" + tipo.toLowerCase()
                + "/" + servico;
    }
}
