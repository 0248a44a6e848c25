/*
 * Builds the transport group. criar sets transp with the freight mode and the barge and wagon ids,
 * then criarTransporta sets the carrier and criarVol appends volumes to that same transp.
 */
package br.com.normelia.simplesNfe.xml;

import br.com.normelia.simplesNfe.Utils;
import br.inf.portalfiscal.nfe.schema_4.enviNFe.TNFe;
import br.inf.portalfiscal.nfe.schema_4.enviNFe.TUf;

public class Transporte {

    public void criar(InformacaoNFe infoNFe, String modFrete, String balsa, String vagao) {
        TNFe.InfNFe.Transp transp = new TNFe.InfNFe.Transp();
        transp.setModFrete(modFrete);
        transp.setBalsa(balsa);
        transp.setVagao(vagao);
        // Calling criar again replaces transp and drops any carrier and volumes attached to the
        // previous one.
        infoNFe.getInfe().setTransp(transp);
    }

    public void criarTransporta(InformacaoNFe infoNFe,
            String cNPJ,
            String cPF,
            String xNome,
            String iE,
            String xEnder,
            String xMun,
            String uF) {
        TNFe.InfNFe.Transp.Transporta transporta = new TNFe.InfNFe.Transp.Transporta();
        transporta.setCNPJ(cNPJ);
        transporta.setCPF(cPF);
        transporta.setXNome(xNome);
        transporta.setIE(iE);
        transporta.setXEnder(xEnder);
        transporta.setXMun(xMun);
        // uF must be exactly the name of a TUf constant. Otherwise valueOf throws
        // IllegalArgumentException, and it throws NullPointerException for null.
        transporta.setUF(TUf.valueOf(uF));
        infoNFe.getInfe().getTransp().setTransporta(transporta);
    }

    public void criarVol(InformacaoNFe infoNFe,
            String qVol,
            String esp,
            String marca,
            String nVol,
            Double pesoL,
            Double pesoB) {
        TNFe.InfNFe.Transp.Vol vol = new TNFe.InfNFe.Transp.Vol();
        vol.setQVol(qVol);
        vol.setEsp(esp);
        vol.setMarca(marca);
        vol.setNVol(nVol);
        // Both weights use three decimal places, unlike the default formatting used for the other
        // amounts.
        vol.setPesoL(Utils.doubleToString(pesoL,3));
        vol.setPesoB(Utils.doubleToString(pesoB,3));
        infoNFe.getInfe().getTransp().getVol().add(vol);
    }
}
