/*
 * Builds the ICMS totals group from the given amounts and sets it as the invoice total, replacing
 * any total set before. Nothing here is summed from the items, so the caller must supply amounts
 * that agree with the item groups. Each amount becomes text through Utils.doubleToString with its
 * default formatting.
 */
package br.com.normelia.simplesNfe.xml;

import br.com.normelia.simplesNfe.Utils;
import br.inf.portalfiscal.nfe.schema_4.enviNFe.TNFe;

public class TotaisICMS {

    public void criar(InformacaoNFe infoNfe,
	    Double vBC,
	    Double vICMS,
	    Double vICMSDeson,
	    Double vFCPUFDest,
	    Double vICMSUFDest,
	    Double vICMSUFRemet,
	    Double vBCST,
	    Double vST,
	    Double vProd,
	    Double vCOFINS,
	    Double vPIS,
	    Double vIPI,
	    Double vII,
	    Double vDesc,
	    Double vSeg,
	    Double vFrete,
	    Double vTotTrib,
	    Double vNF,
	    Double vOutro,
	    Double vFCP,
	    Double vFCPST,
	    Double vFCPSTRet,
	    Double vIPIDevol) {
	// The Total built here holds only ICMSTot.
	TNFe.InfNFe.Total total = new TNFe.InfNFe.Total();
	TNFe.InfNFe.Total.ICMSTot icmsTot = new TNFe.InfNFe.Total.ICMSTot();

	icmsTot.setVBC(Utils.doubleToString(vBC));
	icmsTot.setVBCST(Utils.doubleToString(vBCST));
	icmsTot.setVCOFINS(Utils.doubleToString(vCOFINS));
	icmsTot.setVDesc(Utils.doubleToString(vDesc));
	icmsTot.setVFCP(Utils.doubleToString(vFCP));
	icmsTot.setVFCPST(Utils.doubleToString(vFCPST));
	icmsTot.setVFCPSTRet(Utils.doubleToString(vFCPSTRet));
	icmsTot.setVFCPUFDest(Utils.doubleToString(vFCPUFDest));
	icmsTot.setVFrete(Utils.doubleToString(vFrete));
	icmsTot.setVICMS(Utils.doubleToString(vICMS));
	icmsTot.setVICMSDeson(Utils.doubleToString(vICMSDeson));
	icmsTot.setVICMSUFDest(Utils.doubleToString(vICMSUFDest));
	icmsTot.setVICMSUFRemet(Utils.doubleToString(vICMSUFRemet));
	icmsTot.setVII(Utils.doubleToString(vII));
	icmsTot.setVIPI(Utils.doubleToString(vIPI));
	icmsTot.setVIPIDevol(Utils.doubleToString(vIPIDevol));
	// QrCodeNota reads vNF for the contingency QR code, so this group must be set before that code
	// runs.
	icmsTot.setVNF(Utils.doubleToString(vNF));
	icmsTot.setVOutro(Utils.doubleToString(vOutro));
	icmsTot.setVPIS(Utils.doubleToString(vPIS));
	icmsTot.setVProd(Utils.doubleToString(vProd));
	icmsTot.setVST(Utils.doubleToString(vST));
	icmsTot.setVSeg(Utils.doubleToString(vSeg));
	icmsTot.setVTotTrib(Utils.doubleToString(vTotTrib));

	total.setICMSTot(icmsTot);
	infoNfe.getInfe().setTotal(total);
    }
}
