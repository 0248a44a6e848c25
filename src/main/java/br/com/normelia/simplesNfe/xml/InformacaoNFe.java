/*
 * Holds the state that every builder of one invoice shares: the configuration, the issue data, and
 * the InfNFe root that the other classes attach their groups to. The constructor builds the access
 * key from the state code, issuer CNPJ, model, series, number, emission type, numeric code, and
 * issue month and year. It uses that key as the InfNFe id and keeps the key's last character as
 * the check digit. getNFe places infe in the TNFe that a batch takes.
 */
package br.com.normelia.simplesNfe.xml;

import br.com.samuelweb.nfe.dom.ConfiguracoesWebNfe;
import br.com.samuelweb.nfe.util.Chave;
import br.inf.portalfiscal.nfe.schema_4.enviNFe.TNFe;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.apache.commons.lang3.StringUtils;

public class InformacaoNFe {

    private final ConfiguracoesWebNfe config;
    private final TNFe.InfNFe infe;
    private final String dataEmissao;
    /**
     * Number, series, model and emission type can still be changed, but the key, the id and the
     * check digit are computed once in the constructor and do not follow later changes.
     */
    private String numeroNota;
    private String serie;
    private String modelo;
    private String tipoEmissao;
    private final String cNF;
    private final String chaveAcesso;
    private final String codigoVerificador;
    private final TNFe nfe = new TNFe();

    public InformacaoNFe(ConfiguracoesWebNfe config,
	    String numeroNota,
	    String serie,
	    String modelo,
	    String tipoEmissao,
	    String codigoNumerico,
	    String cnpjEmitente,
	    String dataEmissao,
	    String versaoNfe) {

	this.config = config;
	this.numeroNota = numeroNota;
	this.serie = serie;
	this.modelo = modelo;
	this.tipoEmissao = tipoEmissao;
	this.cNF = codigoNumerico;
	this.dataEmissao = dataEmissao;

	Chave chave = new Chave(this.config.getEstado().
		getCodigoIbge ( ),
		cnpjEmitente,
		this.modelo,
		this.serie,
		this.numeroNota,
		this.tipoEmissao,
		this.cNF);

	// dataEmissao must match yyyy-MM-ddTHH:mm:ss with the literal suffix -03:00, because the T is
	// replaced by a space and the suffix is part of the pattern. Any other offset throws
	// DateTimeParseException.
	LocalDate dtEmissao = LocalDate.parse ( dataEmissao.replace ( "T", " " ), DateTimeFormatter.ofPattern ( "yyyy-MM-dd HH:mm:ss-03:00" ) );
	String mes = String.valueOf ( dtEmissao.getMonthValue ( ) );
	String ano = String.valueOf ( dtEmissao.getYear ( ) );

	// The month is padded to two digits, so a month of 5 becomes 05.
	chave.setMes ( StringUtils.leftPad ( mes, 2, "0" ) );
	// Keeps characters 2 and 3 of the year, which assumes a four-digit year.
	chave.setAno ( ano.substring ( 2, 4 ) );

	chaveAcesso = chave.getChNFe ( );

	infe = new TNFe.InfNFe();
	infe.setId(chaveAcesso);
	infe.setVersao(versaoNfe);

	codigoVerificador = chaveAcesso.substring ( chaveAcesso.length() - 1 );
    }

    public String getDataEmissao() {
	return dataEmissao;
    }

    public String getNumeroNota() {
	return numeroNota;
    }

    public void setNumeroNota(String numeroNota) {
	this.numeroNota = numeroNota;
    }

    public String getSerie() {
	return serie;
    }

    public void setSerie(String serie) {
	this.serie = serie;
    }

    public String getModelo() {
	return modelo;
    }

    public void setModelo(String modelo) {
	this.modelo = modelo;
    }

    public String getTipoEmissao() {
	return tipoEmissao;
    }

    public void setTipoEmissao(String tipoEmissao) {
	this.tipoEmissao = tipoEmissao;
    }

    public String getCNF() {
	return cNF;
    }

    public ConfiguracoesWebNfe getConfig() {
	return config;
    }

    public TNFe.InfNFe getInfe() {
	return infe;
    }

    public String getChaveAcesso() {
	return chaveAcesso;
    }

    public String getCodigoVerificador() {
	return codigoVerificador;
    }

    /**
     * Each call sets infe again on the same TNFe field, so every call returns that one object.
     */
    public TNFe getNFe() {
	this.nfe.setInfNFe(this.infe);
	return nfe;
    }
}
