/*
 * Adds the supplementary NFC-e group to every invoice in a batch. For each invoice it builds a QR
 * code, either online or contingency depending on the emission type, and stores it together with
 * the consultation URL. The contingency form reads the digest value of the invoice signature, so
 * on that path every invoice must already carry a signature, for example after LoteNFe.assinarXML.
 */
package br.com.normelia.simplesNfe.xml;

import br.com.samuelweb.nfe.dom.ConfiguracoesWebNfe;
import br.com.samuelweb.nfe.exception.NfeException;
import br.com.samuelweb.nfe.util.NFCeUtil;
import br.com.samuelweb.nfe.util.WebServiceUtil;
import br.inf.portalfiscal.nfe.schema_4.enviNFe.TNFe;

import java.util.Base64;

public class QrCodeNota {
    
private final LoteNFe loteNFe;
    private final ConfiguracoesWebNfe config;
    private final String ambiente;
    
    public QrCodeNota(LoteNFe loteNFe){
	this.loteNFe = loteNFe;
	this.ambiente = loteNFe.getInfoNfe().getConfig().getAmbiente();
	this.config = loteNFe.getInfoNfe().getConfig();
    }
    
    public String adicionarQrCode(String idToken, String csc) throws NfeException{
	String qrCode = null;
	String tipoEmissao = loteNFe.getInfoNfe().getTipoEmissao();
	// One emission type, taken from the InformacaoNFe the batch was built with, applies to every
	// invoice. The method returns the QR code of the last invoice, or null when the batch is
	// empty.
	for(TNFe tNFe : loteNFe.getEnviNFe().getNFe()){
	    if(tipoEmissao.equals("9")) //Off Line
		qrCode = gerarQrCodeOffLine(idToken, csc, tNFe);
	    else //On Line
		qrCode = gerarQrCodeOnLine(idToken, csc, tNFe);
	    
	    TNFe.InfNFeSupl infNFeSupl = new TNFe.InfNFeSupl();
	    infNFeSupl.setQrCode(qrCode);
	    infNFeSupl.setUrlChave(WebServiceUtil.getUrl(loteNFe.getInfoNfe().getConfig(),"NFCe","URL-ConsultaNFCe" ));
	    tNFe.setInfNFeSupl(infNFeSupl);
	}
	
	return qrCode;
    }
    
    private String gerarQrCodeOnLine(String idToken, String csc, TNFe tNFe) throws NfeException{
	// substring(3) drops the first three characters of the infNFe id before the rest is passed to
	// NFCeUtil; the contingency form does the same.
	return NFCeUtil.getCodeQRCode(tNFe.getInfNFe().getId().substring(3), ambiente, idToken, csc, WebServiceUtil.getUrl(this.config,"NFCe","URL-QRCode"));
    }
    
    private String gerarQrCodeOffLine(String idToken, String csc, TNFe tNFe) throws NfeException{
	return NFCeUtil.getCodeQRCodeContingencia(tNFe.getInfNFe().getId().substring(3), 
		    ambiente, 
		    tNFe.getInfNFe().getIde().getDhEmi(), 
		    tNFe.getInfNFe().getTotal().getICMSTot().getVNF(), 
		    Base64.getEncoder().encodeToString(
			    tNFe.getSignature().getSignedInfo().getReference().getDigestValue()), 
		    idToken, 
		    csc, 
		    WebServiceUtil.getUrl(this.config, "NFCe", "URL-QRCode"));
    }
}
