/*
 * Creates one item detail numbered nItem and appends it to the invoice's item list during
 * construction, so each instance adds exactly one item, in the order the instances are
 * constructed.
 */
package br.com.normelia.simplesNfe.xml;

import br.inf.portalfiscal.nfe.schema_4.enviNFe.TNFe;

public class Detalhamento {
    private final TNFe.InfNFe.Det det;
    private final String nItem;
    private final InformacaoNFe infoNfe;

    public Detalhamento(InformacaoNFe infoNfe, String nItem) {
        this.det = new TNFe.InfNFe.Det();
        this.nItem = nItem;
        this.infoNfe = infoNfe;

        det.setNItem(nItem);
        infoNfe.getInfe().getDet().add(det);
    }

    public TNFe.InfNFe.Det getDet() {
        return det;
    }

    public String getnItem() {
        return nItem;
    }

    public InformacaoNFe getInfoNfe() {
        return infoNfe;
    }
}
