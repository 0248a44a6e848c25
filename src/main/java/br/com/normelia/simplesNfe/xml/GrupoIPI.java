/*
 * Builds the IPI tax group of one invoice item and adds it to that item's tax content. criarIPI
 * must run first, because the other two methods take the TIpi it returns and fill either the
 * untaxed (IPINT) or the taxed (IPITrib) branch.
 */
package br.com.normelia.simplesNfe.xml;

import br.com.normelia.simplesNfe.Utils;
import br.inf.portalfiscal.nfe.schema_4.enviNFe.TIpi;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

public class GrupoIPI {

    public TIpi criarIPI(GrupoImposto grupoImposto, String cEnq, String cNPJProd, String cSelo, String qSelo) {

        TIpi tipi = new TIpi();
        // The TIpi goes into a JAXBElement named IPI in the NF-e namespace because the tax content
        // is a mixed list of elements. The wrapper holds this same tipi, so values set on it later
        // still appear in the output.
        JAXBElement<TIpi> ipiElement = new JAXBElement<>(new QName("http://www.portalfiscal.inf.br/nfe", "IPI"), TIpi.class, tipi);
        tipi.setCEnq(cEnq);
        tipi.setCNPJProd(cNPJProd);
        tipi.setCSelo(cSelo);
        tipi.setQSelo(qSelo);
        
        grupoImposto.getImposto().getContent().add( ipiElement );
        return tipi;
    }
    
    /**
     * objTipi must be the TIpi returned by criarIPI, or the cast throws ClassCastException.
     */
    public void criarIPINT(Object objTipi, String cST) {
        TIpi tipi = (TIpi) objTipi;
        TIpi.IPINT ipiNt = new TIpi.IPINT();
        ipiNt.setCST(cST);
        tipi.setIPINT(ipiNt);
    }

    public void criarIPITrib(Object objTipi, String cST, Double pIPI, Double qUnid, Double vBC, Double vIPI, Double vUnid) {
        TIpi tipi = (TIpi) objTipi;
        TIpi.IPITrib ipiTrib = new TIpi.IPITrib();
        ipiTrib.setCST(cST);
        ipiTrib.setPIPI(Utils.doubleToString(pIPI));
        ipiTrib.setQUnid(Utils.doubleToString(qUnid));
        ipiTrib.setVBC(Utils.doubleToString(vBC));
        ipiTrib.setVIPI(Utils.doubleToString(vIPI));
        // vUnid is formatted with 4 decimal places, while the other amounts use the default of
        // Utils.doubleToString.
        ipiTrib.setVUnid(Utils.doubleToString(vUnid, 4));
        tipi.setIPITrib(ipiTrib);
    }
}
