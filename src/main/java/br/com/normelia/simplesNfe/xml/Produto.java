/*
 * Builds the product group of one invoice item from its arguments and sets it on the item's det.
 * Numeric amounts become text through Utils.doubleToString with its default formatting.
 */
package br.com.normelia.simplesNfe.xml;

import br.com.normelia.simplesNfe.Utils;
import br.inf.portalfiscal.nfe.schema_4.enviNFe.TNFe;

public class Produto {

	public void criar(Detalhamento detalhamento, String cProd, String CEAN, String xProd, String NCM, String CEST, String indEscala, String CFOP, String uCom, Double qCom, Double vUnCom, Double vProd, String CEANTrib, String UTrib, Double vDesc, Double VUnTrib, Double QTrib, Double vFrete, Double vSeg, Double vOutro, String IndTot) {

		TNFe.InfNFe.Det.Prod prod = new TNFe.InfNFe.Det.Prod ( );
		prod.setCProd ( cProd );
		// A null barcode is written as an empty string instead of being left unset; CEANTrib below
		// is handled the same way.
		prod.setCEAN ( CEAN == null ? "" : CEAN );
		prod.setXProd ( xProd );
		prod.setNCM ( NCM );
		// CEST is set only when it is neither null nor empty; otherwise it stays unset.
		if (CEST != null && ! CEST.equals ( "" ))
			prod.setCEST ( CEST );
		prod.setIndEscala ( indEscala );
		prod.setCFOP ( CFOP );
		prod.setUCom ( uCom );
		prod.setQCom ( Utils.doubleToString ( qCom ) );
		prod.setVUnCom ( Utils.doubleToString ( vUnCom ) );
		prod.setVProd ( Utils.doubleToString ( vProd ) );
		prod.setCEANTrib ( CEANTrib == null ? "" : CEANTrib );
		prod.setUTrib ( UTrib );
		prod.setVDesc ( Utils.doubleToString ( vDesc ) );
		prod.setVUnTrib ( Utils.doubleToString ( VUnTrib ) );
		prod.setQTrib ( Utils.doubleToString ( QTrib ) );
		prod.setVFrete ( Utils.doubleToString ( vFrete ) );
		prod.setVSeg ( Utils.doubleToString ( vSeg ) );
		prod.setVOutro ( Utils.doubleToString ( vOutro ) );
		prod.setIndTot ( IndTot );

		// Replaces any prod set earlier on this det.
		detalhamento.getDet ( ).setProd ( prod );
	}
	
}
