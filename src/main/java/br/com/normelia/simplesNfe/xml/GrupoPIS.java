/*
 * Fills the PIS part of one item's tax. The constructor wraps a fresh PIS object in a JAXB element
 * and appends it to the tax content of the given GrupoImposto, so the object is already in the tax
 * tree before any data is set. Each criar method then builds one PIS variant (by rate, not taxed,
 * other, by quantity), turns its Double amounts into text with Utils.doubleToString and stores the
 * variant on that same object.
 */
package br.com.normelia.simplesNfe.xml;

import br.com.normelia.simplesNfe.Utils;
import br.inf.portalfiscal.nfe.schema_4.enviNFe.TNFe;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Grupo PIS do imposto do item: outros, aliquota, quantidade e nao tributado.
 */
public class GrupoPIS {

    /**
     * Used only by the constructor to reach the tax content, so its getImposto must already return
     * a tax object at that point.
     */
    private final GrupoImposto grupoImposto;

    /**
     * This is built before the constructor body runs, so the element added there wraps this same
     * object. Later criar calls therefore still appear in the tax.
     */
    TNFe.InfNFe.Det.Imposto.PIS pis = new TNFe.InfNFe.Det.Imposto.PIS();

    public GrupoPIS(GrupoImposto grupoImposto) {
        this.grupoImposto = grupoImposto;

        // The tax content is a list of named elements, so PIS goes in wrapped under its element
        // name. Each new instance adds one more PIS element to the tax.
        final JAXBElement<TNFe.InfNFe.Det.Imposto.PIS> pisElement = new JAXBElement<>(new QName("http://www.portalfiscal.inf.br/nfe", "PIS"), TNFe.InfNFe.Det.Imposto.PIS.class, pis);
        this.grupoImposto.getImposto().getContent().add(pisElement);
    }

    /**
     * PIS tributado pela aliquota.
     *
     * @param cST codigo da situacao tributaria
     */
    public void criarPISAliq(String cST, Double pPIS, Double vBC, Double vPIS) {
        // Base, rate and value are passed in separately, and nothing here checks that vPIS matches
        // vBC and pPIS; the caller computes it, so a base of 100 at 1.65 percent gives 1.65.
        TNFe.InfNFe.Det.Imposto.PIS.PISAliq pisaliq = new TNFe.InfNFe.Det.Imposto.PIS.PISAliq();
        pisaliq.setCST(cST);
        pisaliq.setPPIS(Utils.doubleToString(pPIS));
        pisaliq.setVBC(Utils.doubleToString(vBC));
        pisaliq.setVPIS(Utils.doubleToString(vPIS));
        // Each criar method sets only its own group and never clears the others. Calling two of
        // them leaves both set on the same PIS.
        pis.setPISAliq(pisaliq);
    }

    /**
     * PIS nao tributado.
     *
     * @param cST codigo da situacao tributaria
     */
    public void criarPISNT(String cST) {
        TNFe.InfNFe.Det.Imposto.PIS.PISNT pisnt = new TNFe.InfNFe.Det.Imposto.PIS.PISNT();
        pisnt.setCST(cST);
        // Only the CST is carried here; no base or value fields are set.
        pis.setPISNT(pisnt);
    }

    /**
     * PIS outras operacoes.
     *
     * @param cST codigo da situacao tributaria
     */
    public void criarPISOutr(String cST, Double pPIS, Double qBCProd, Double vAliqProd, Double vBC, Double vPIS) {
        // Sets both the percentage pair (pPIS, vBC) and the quantity pair (qBCProd, vAliqProd)
        // from whatever the caller passes, and leaves the choice of pair to the caller.
        TNFe.InfNFe.Det.Imposto.PIS.PISOutr pisOutr = new TNFe.InfNFe.Det.Imposto.PIS.PISOutr();
        pisOutr.setCST(cST);
        pisOutr.setPPIS(Utils.doubleToString(pPIS));
        pisOutr.setQBCProd(Utils.doubleToString(qBCProd));
        pisOutr.setVAliqProd(Utils.doubleToString(vAliqProd));
        pisOutr.setVBC(Utils.doubleToString(vBC));
        pisOutr.setVPIS(Utils.doubleToString(vPIS));
        pis.setPISOutr(pisOutr);
    }

    /**
     * PIS tributado por quantidade.
     *
     * @param cST codigo da situacao tributaria
     */
    public void criarPISQtde(String cST, Double qBCProd, Double vAliqProd, Double vPIS) {
        // The value is the caller's product of qBCProd and vAliqProd, so 10 units at 0.25 gives
        // vPIS 2.5; no percentage or monetary base is set.
        TNFe.InfNFe.Det.Imposto.PIS.PISQtde pisQtde = new TNFe.InfNFe.Det.Imposto.PIS.PISQtde();
        pisQtde.setCST(cST);
        pisQtde.setQBCProd(Utils.doubleToString(qBCProd));
        pisQtde.setVAliqProd(Utils.doubleToString(vAliqProd));
        pisQtde.setVPIS(Utils.doubleToString(vPIS));
        pis.setPISQtde(pisQtde);
    }
}
