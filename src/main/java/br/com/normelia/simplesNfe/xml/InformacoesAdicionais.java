/*
 * Sets the additional-information group from the complementary text and the text for the tax
 * authority, replacing any group set earlier.
 */
package br.com.normelia.simplesNfe.xml;

import br.inf.portalfiscal.nfe.schema_4.enviNFe.TNFe;

public class InformacoesAdicionais {

    public void criar(InformacaoNFe infoNFe, String infCpl, String infAdFisco) {
	TNFe.InfNFe.InfAdic infAdic = new TNFe.InfNFe.InfAdic();
	infAdic.setInfCpl(infCpl);
	infAdic.setInfAdFisco(infAdFisco);
	infoNFe.getInfe().setInfAdic(infAdic);
    }
}
