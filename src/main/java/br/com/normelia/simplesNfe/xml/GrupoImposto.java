/*
 * Creates the tax group of one invoice item, puts the vTotTrib element in it and attaches it to
 * that item's det in the constructor, so builders such as GrupoIPI add their elements to this same
 * imposto.
 */
package br.com.normelia.simplesNfe.xml;

import br.com.normelia.simplesNfe.Utils;
import br.inf.portalfiscal.nfe.schema_4.enviNFe.TNFe;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

public class GrupoImposto {
	
    private final TNFe.InfNFe.Det.Imposto imposto;

    public GrupoImposto(Detalhamento det, Double vTotTrib) {
	imposto = new TNFe.InfNFe.Det.Imposto();
	JAXBElement<String> vTotTribElement = new JAXBElement<>(new QName("http://www.portalfiscal.inf.br/nfe", "vTotTrib"), String.class, Utils.doubleToString(vTotTrib));
	imposto.getContent().add(vTotTribElement);
	
	det.getDet().setImposto(this.imposto);
    }

    public TNFe.InfNFe.Det.Imposto getImposto() {
	return imposto;
    }
}
