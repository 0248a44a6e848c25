/*
 * Wraps invoices in a send batch. The constructor adds the invoice of the given InformacaoNFe, and
 * more can be added. assinarXML replaces the batch with the one NfeWeb.montaNfe returns, and
 * gerarXML serializes whichever batch is current.
 */
package br.com.normelia.simplesNfe.xml;

import br.com.samuelweb.nfe.NfeWeb;
import br.com.samuelweb.nfe.exception.NfeException;
import br.com.samuelweb.nfe.util.XmlUtil;
import br.inf.portalfiscal.nfe.schema_4.enviNFe.TEnviNFe;
import br.inf.portalfiscal.nfe.schema_4.enviNFe.TNFe;

import javax.xml.bind.JAXBException;

public class LoteNFe {

	private TEnviNFe enviNFe;
	private final boolean validar;
	private final InformacaoNFe infoNfe;

	public LoteNFe(InformacaoNFe infoNfe, String idLote, String indSinc, boolean validar) {
		this.infoNfe = infoNfe;
		enviNFe = new TEnviNFe ( );
		// The batch version is copied from infe, so it matches the version given to InformacaoNFe.
		enviNFe.setVersao ( infoNfe.getInfe ( ).getVersao ( ) );
		enviNFe.setIdLote ( idLote );
		enviNFe.setIndSinc ( indSinc );
		enviNFe.getNFe ( ).add ( infoNfe.getNFe ( ) );
		this.validar = validar;
	}

	public void adicionarNFeAoLote(TNFe nfe) {
		enviNFe.getNFe ( ).add ( nfe );
	}

	public TEnviNFe getEnviNFe() {
		return enviNFe;
	}

	/**
	 * enviNFe is reassigned to the returned batch, so later calls to getEnviNFe,
	 * adicionarNFeAoLote and gerarXML work on that object, not on the one the constructor built.
	 */
	public void assinarXML() throws NfeException {
		enviNFe = NfeWeb.montaNfe ( infoNfe.getConfig ( ), enviNFe, validar );
	}

	public String gerarXML() throws JAXBException, NfeException {
		return XmlUtil.objectToXml ( enviNFe );
	}

	public InformacaoNFe getInfoNfe() {
		return infoNfe;
	}
}
