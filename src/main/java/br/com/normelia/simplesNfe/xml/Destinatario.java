package br.com.normelia.simplesNfe.xml;

import br.com.normelia.simplesNfe.exception.PaiNaoInformadoExeption;
import br.inf.portalfiscal.nfe.schema_4.enviNFe.TEndereco;
import br.inf.portalfiscal.nfe.schema_4.enviNFe.TNFe;
import br.inf.portalfiscal.nfe.schema_4.enviNFe.TUf;

public class Destinatario {
    /**
     * Cria o grupo do destinatario.
     *
     * @param CNPJ
     * @param CPF
     */
    public void criar(InformacaoNFe infoNfe, String CNPJ, String CPF, String xNome, String indIEDest, String IE, String email) {
        // This replaces any existing recipient, including its address, so call criarTEndereco
        // after this.
        TNFe.InfNFe.Dest dest = new TNFe.InfNFe.Dest();
        dest.setCNPJ(CNPJ);
        dest.setCPF(CPF);
        dest.setXNome(xNome);
        dest.setIndIEDest(indIEDest); // Indicador da IE do destinatario
        dest.setIE(IE);
        dest.setEmail(email);
        infoNfe.getInfe().setDest(dest);
    }

    /**
     * Cria o endereco do destinatario; o grupo do destinatario precisa existir.
     *
     * @param xLgr
     * @param nro
     * @param xCpl
     * @param xBairro
     * @param cMun
     * @param xMun
     * @param UF
     * @param CEP
     * @param cPais
     * @param xPais
     * @param fone
     */
    public void criarTEndereco(
            InformacaoNFe infoNfe,
            String xLgr,
            String nro,
            String xCpl,
            String xBairro,
            String cMun,
            String xMun,
            String UF,
            String CEP,
            String cPais,
            String xPais,
            String fone
    ) throws PaiNaoInformadoExeption {
        // The address hangs off the recipient group, so without one there is nowhere to attach it.
        if (infoNfe.getInfe().getDest() == null) {
            throw new PaiNaoInformadoExeption("O grupo de destinatário não foi informado.");
        }

        TEndereco enderDest = new TEndereco();
        enderDest.setXLgr(xLgr);
        enderDest.setNro(nro);
        enderDest.setXCpl(xCpl);
        enderDest.setXBairro(xBairro);
        enderDest.setCMun(cMun);
        enderDest.setXMun(xMun);
        // TUf.valueOf needs the exact constant name and throws IllegalArgumentException otherwise,
        // for example on "sp" or null.
        enderDest.setUF(TUf.valueOf(UF));
        enderDest.setCEP(CEP);
        enderDest.setCPais(cPais);
        enderDest.setXPais(xPais);
        enderDest.setFone(fone);

        infoNfe.getInfe().getDest().setEnderDest(enderDest);
    }
}
