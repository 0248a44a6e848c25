/*
 * Fills the ide group of the invoice. criar copies the state, numeric code, model, series, number,
 * issue date, emission type, check digit and environment from InformacaoNFe, takes the other
 * fields from its arguments, and sets the group on infNFe. criarNFref appends referenced-invoice
 * keys and needs criar to have run first.
 */
package br.com.normelia.simplesNfe.xml;

import br.com.normelia.simplesNfe.exception.PaiNaoInformadoExeption;
import br.inf.portalfiscal.nfe.schema_4.enviNFe.TNFe;

public class Identificacao {

    public void criar(InformacaoNFe infoNfe,
	    String natOp,
	    String dhSaiEnt,
	    String tpNF,
	    String idDest,
	    String cMunFG,
	    String tpImp,
	    String finNFe,
	    String indFinal,
	    String indPres,
	    String procEmi,
	    String verProc,
	    String dhCont,
	    String xJust) {
	// Each call builds a new Ide and replaces any earlier one, so NFref entries added before a
	// second call to criar are lost.
	TNFe.InfNFe.Ide ide = new TNFe.InfNFe.Ide();
	ide.setCUF(infoNfe.getConfig().getEstado().getCodigoIbge());
	ide.setCNF(infoNfe.getCNF());
	ide.setNatOp(natOp);
	ide.setMod(infoNfe.getModelo());
	ide.setSerie(infoNfe.getSerie());
	ide.setNNF(infoNfe.getNumeroNota());
	ide.setDhEmi(infoNfe.getDataEmissao());
	ide.setDhSaiEnt(dhSaiEnt);
	ide.setTpNF(tpNF);
	ide.setIdDest(idDest);
	ide.setCMunFG(cMunFG);
	ide.setTpImp(tpImp);
	ide.setTpEmis(infoNfe.getTipoEmissao());
	ide.setCDV(infoNfe.getCodigoVerificador());
	ide.setTpAmb(infoNfe.getConfig().getAmbiente());
	ide.setFinNFe(finNFe);
	ide.setIndFinal(indFinal);
	ide.setIndPres(indPres);
	ide.setProcEmi(procEmi);
	ide.setVerProc(verProc);
	ide.setDhCont(dhCont);
	ide.setXJust(xJust);
	infoNfe.getInfe().setIde(ide);
    }
    /**
     * Throws PaiNaoInformadoExeption while ide is still null. Every call appends one more NFref
     * and does not check for duplicates.
     */
    public void criarNFref(InformacaoNFe infNFe, String refNFe) throws PaiNaoInformadoExeption{
	if(infNFe.getInfe().getIde() == null)
	    throw new PaiNaoInformadoExeption("O grupo de identificação não foi informado.");
	TNFe.InfNFe.Ide.NFref nref = new TNFe.InfNFe.Ide.NFref();
	nref.setRefNFe(refNFe);
	infNFe.getInfe().getIde().getNFref().add(nref);
    }
}
