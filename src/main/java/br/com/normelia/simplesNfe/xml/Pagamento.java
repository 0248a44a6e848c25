/*
 * Builds the payment group. criar sets pag with the change amount, criarDetPag appends payment
 * entries to it, and criarCard attaches card data to an entry that criarDetPag returned.
 */
package br.com.normelia.simplesNfe.xml;

import br.com.normelia.simplesNfe.Utils;
import br.inf.portalfiscal.nfe.schema_4.enviNFe.TNFe;

public class Pagamento {

    public void criar(InformacaoNFe infoNFe, Double troco) {
        TNFe.InfNFe.Pag pag = new TNFe.InfNFe.Pag();
        pag.setVTroco(Utils.doubleToString(troco));
        infoNFe.getInfe().setPag(pag);
    }

    /**
     * Adds to the list of the pag that criar set, so criar has to run first.
     */
    public TNFe.InfNFe.Pag.DetPag criarDetPag(InformacaoNFe infoNFe, String tPag, Double vPag) {
        TNFe.InfNFe.Pag.DetPag detPag = new TNFe.InfNFe.Pag.DetPag();
        detPag.setTPag(tPag);
        detPag.setVPag(Utils.doubleToString(vPag));
        infoNFe.getInfe().getPag().getDetPag().add(detPag);
        return detPag;
    }
    /**
     * objDetPag must be the DetPag returned by criarDetPag, or the cast fails.
     */
    public void criarCard(Object objDetPag, String cAut, String cNPJ, String tBand, String tpIntegra) {
        TNFe.InfNFe.Pag.DetPag.Card card = new TNFe.InfNFe.Pag.DetPag.Card();
        card.setCAut(cAut);
        card.setCNPJ(cNPJ);
        card.setTBand(tBand);
        card.setTpIntegra(tpIntegra);
        ((TNFe.InfNFe.Pag.DetPag) objDetPag).setCard(card);
    }
}
