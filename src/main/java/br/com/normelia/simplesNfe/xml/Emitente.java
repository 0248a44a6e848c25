package br.com.normelia.simplesNfe.xml;

import br.com.normelia.simplesNfe.exception.PaiNaoInformadoExeption;
import br.inf.portalfiscal.nfe.schema_4.enviNFe.TEnderEmi;
import br.inf.portalfiscal.nfe.schema_4.enviNFe.TNFe;
import br.inf.portalfiscal.nfe.schema_4.enviNFe.TUfEmi;

public class Emitente {
    /**
     * Cria o grupo do emitente.
     *
     * @param CNPJ  Emitente
     * @param xNome Emitente
     * @param xFant Emitente
     * @param IE    Emitente
     * @param CRT   Codigo de Regime Tributario
     */
    public void criar(InformacaoNFe infoNfe, String CNPJ, String CPF, String xNome, String xFant, String IE, String CRT, String CNAE, String IM, String IEST) {
        // This replaces any existing issuer, including its address, so call criarTEnderEmi after
        // this.
        TNFe.InfNFe.Emit emit = new TNFe.InfNFe.Emit();
        emit.setCNPJ(CNPJ);
        emit.setCPF(CPF);
        emit.setXNome(xNome);
        emit.setXFant(xFant);
        emit.setIE(IE);
        emit.setCRT(CRT); // Codigo de Regime Tributario
        emit.setCNAE(CNAE);
        emit.setIM(IM);
        emit.setIEST(IEST);
        infoNfe.getInfe().setEmit(emit);
    }

    /**
     * Cria o endereco do emitente; o grupo do emitente precisa existir.
     *
     * @param xLgr    Emitente
     * @param nro     Emitente
     * @param xCpl    Emitente
     * @param xBairro Emitente
     * @param cMun    Emitente
     * @param xMun    Emitente
     * @param UF      Emitente
     * @param CEP     Emitente
     * @param cPais   Emitente
     * @param xPais   Emitente
     * @param fone    Emitente
     */
    public void criarTEnderEmi(
            InformacaoNFe infoNfe,
            String xLgr, // Logradouro
            String nro, // numero
            String xCpl, // Complemento
            String xBairro, // Bairro
            String cMun, // codigo do municipio
            String xMun, // nome do municipio
            String UF, // Estado
            String CEP, // Cep
            String cPais, // codigo do pais
            String xPais, // nome do pais
            String fone) throws PaiNaoInformadoExeption { // telefone

        // The address hangs off the issuer group, so without one there is nowhere to attach it.
        if (infoNfe.getInfe().getEmit() == null) {
            throw new PaiNaoInformadoExeption("O grupo de emitente não foi informado.");
        }

        TEnderEmi enderEmit = new TEnderEmi();
        enderEmit.setXLgr(xLgr);
        enderEmit.setNro(nro);
        enderEmit.setXCpl(xCpl);
        enderEmit.setXBairro(xBairro);
        enderEmit.setCMun(cMun);
        enderEmit.setXMun(xMun);
        // TUfEmi.valueOf needs the exact constant name and throws IllegalArgumentException
        // otherwise, for example on "sp" or null.
        enderEmit.setUF(TUfEmi.valueOf(UF));
        enderEmit.setCEP(CEP);
        enderEmit.setCPais(cPais);
        enderEmit.setXPais(xPais);
        enderEmit.setFone(fone);

        infoNfe.getInfe().getEmit().setEnderEmit(enderEmit);
    }
}
