/*
 * Requests the inutilization of a range of invoice numbers. It returns the inner answer fields
 * together with an "xmlProc" that pairs the request with its return.
 */
package br.com.normelia.simplesNfe.webservices;

import br.com.samuelweb.nfe.NfeWeb;
import br.com.samuelweb.nfe.dom.ConfiguracoesWebNfe;
import br.com.samuelweb.nfe.exception.NfeException;
import br.com.samuelweb.nfe.util.XmlUtil;
import br.com.normelia.simplesNfe.Utils;
import br.inf.portalfiscal.nfe.schema_4.inutNFe.TProcInutNFe;
import br.inf.portalfiscal.nfe.schema_4.inutNFe.TRetInutNFe;

import java.util.Map;

import javax.xml.bind.JAXBException;

public class EnvioInutilizacao {
    
    public Map<String, Object> enviar(ConfiguracoesWebNfe config, String cUF, String ano, String CNPJ, String mod, String serie, String nNFIni, String nNFFin, String xJust) throws NfeException, JAXBException {
        String id = Utils.criarIdInutilizacao(cUF, ano, CNPJ, mod, serie, nNFIni, nNFFin);
        // Model "55" selects NFe, and any other model, such as "65", selects NFCe.
        String tipo = mod.equals("55") ? "NFe" : "NFCe";
        TRetInutNFe retorno = NfeWeb.inutilizacao(config, id, xJust, tipo, true);
        // Only infInut is mapped, not the outer answer.
        Map<String, Object> mRetorno = Utils.objetoParaMapa(retorno.getInfInut());
        TProcInutNFe procInutNFe = new TProcInutNFe();
        // The request object is built again from the same id, justification and type and is joined
        // with the return under version "4.00".
        procInutNFe.setInutNFe(NfeWeb.criaObjetoInutilizacao(config, id, xJust, tipo));
        procInutNFe.setRetInutNFe(retorno);
        procInutNFe.setVersao("4.00");
        mRetorno.put("xmlProc", XmlUtil.objectToXml(procInutNFe));
        
        return mRetorno;
    }
}
