/*
 * Fills the billing group of an invoice. criar installs an empty Cobr; criarFatura then sets its
 * single summary and criarDuplicada appends installments. Both of those read the group back
 * through getCobr, so criar must run first or they fail on a null Cobr. Amounts pass through
 * Utils.doubleToString.
 */
package br.com.normelia.simplesNfe.xml;

import br.com.normelia.simplesNfe.Utils;
import br.inf.portalfiscal.nfe.schema_4.enviNFe.TNFe;

public class Cobranca {

    public Cobranca() {
    }

    public void criar(InformacaoNFe info){
        TNFe.InfNFe.Cobr cobr = new TNFe.InfNFe.Cobr();
        info.getInfe().setCobr(cobr);
    }

    public void criarDuplicada(InformacaoNFe info, String dVenc, String nDup, Double vDup){
        TNFe.InfNFe.Cobr.Dup dup = new TNFe.InfNFe.Cobr.Dup();
        dup.setDVenc(dVenc);
        dup.setNDup(nDup);
        dup.setVDup(Utils.doubleToString(vDup));
        info.getInfe().getCobr().getDup().add(dup);
    }

    public void criarFatura(InformacaoNFe info, String nFat, Double vDesc, Double vLiq, Double vOrig){
        TNFe.InfNFe.Cobr.Fat fat = new TNFe.InfNFe.Cobr.Fat();
        fat.setNFat(nFat);
        fat.setVDesc(Utils.doubleToString(vDesc));
        fat.setVLiq(Utils.doubleToString(vLiq));
        fat.setVOrig(Utils.doubleToString(vOrig));
        info.getInfe().getCobr().setFat(fat);
    }
}
