/*
 * Adds one autXML entry, carrying the given CNPJ and CPF, to the invoice held by InformacaoNFe.
 */
package br.com.normelia.simplesNfe.xml;

import br.inf.portalfiscal.nfe.schema_4.enviNFe.TNFe;

public class Autorizacao {

    public void criar(InformacaoNFe infoNfe, String CNPJ, String CPF) {
        TNFe.InfNFe.AutXML autXML = new TNFe.InfNFe.AutXML();
        autXML.setCNPJ(CNPJ);
        autXML.setCPF(CPF);
        infoNfe.getInfe().getAutXML().add(autXML);
    }

}
