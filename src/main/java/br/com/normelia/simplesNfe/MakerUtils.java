/*
 * Static facade for building and transmitting electronic invoice XML, where every handle crosses
 * the boundary typed as Object and is cast back inside. A call sequence starts with
 * definirConfiguracoes, which returns the configuration handle; criarInformacoesNFe then builds
 * the InformacaoNFe root handle. The criar methods fill that root, and per item a Detalhamento
 * handle and its GrupoImposto handle, by delegating to builder classes. The finished note goes
 * into a LoteNFe through criarLote and adicionarNFeAoLote, and the lote handle is passed on to
 * signing, XML generation, QR code and the EnvioNota send and receipt calls. Cancellation,
 * correction letter, status, situation and number-voiding calls take the configuration handle
 * directly.
 */
package br.com.normelia.simplesNfe;

import br.com.samuelweb.certificado.Certificado;
import br.com.samuelweb.certificado.exception.CertificadoException;
import br.com.samuelweb.nfe.dom.ConfiguracoesWebNfe;
import br.com.samuelweb.nfe.exception.NfeException;
import br.com.normelia.simplesNfe.configuracao.Configuracao;
import br.com.normelia.simplesNfe.exception.PaiNaoInformadoExeption;
import br.com.normelia.simplesNfe.webservices.ConsultaSituacao;
import br.com.normelia.simplesNfe.webservices.EnvioCancelamento;
import br.com.normelia.simplesNfe.webservices.EnvioCartaCorrecao;
import br.com.normelia.simplesNfe.webservices.EnvioInutilizacao;
import br.com.normelia.simplesNfe.webservices.EnvioNota;
import br.com.normelia.simplesNfe.webservices.StatusServico;
import br.com.normelia.simplesNfe.xml.Autorizacao;
import br.com.normelia.simplesNfe.xml.Cancelamento;
import br.com.normelia.simplesNfe.xml.CartaCorrecaoEletronica;
import br.com.normelia.simplesNfe.xml.Cobranca;
import br.com.normelia.simplesNfe.xml.Destinatario;
import br.com.normelia.simplesNfe.xml.Detalhamento;
import br.com.normelia.simplesNfe.xml.Emitente;
import br.com.normelia.simplesNfe.xml.GrupoCOFINS;
import br.com.normelia.simplesNfe.xml.GrupoICMS;
import br.com.normelia.simplesNfe.xml.GrupoIPI;
import br.com.normelia.simplesNfe.xml.GrupoImposto;
import br.com.normelia.simplesNfe.xml.GrupoPIS;
import br.com.normelia.simplesNfe.xml.Identificacao;
import br.com.normelia.simplesNfe.xml.InformacaoNFe;
import br.com.normelia.simplesNfe.xml.InformacoesAdicionais;
import br.com.normelia.simplesNfe.xml.LoteNFe;
import br.com.normelia.simplesNfe.xml.Pagamento;
import br.com.normelia.simplesNfe.xml.Produto;
import br.com.normelia.simplesNfe.xml.QrCodeNota;
import br.com.normelia.simplesNfe.xml.TotaisICMS;
import br.com.normelia.simplesNfe.xml.Transporte;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBException;

/**
 * Holds no fields, so all state lives in the handles that callers keep and pass back in. Every
 * method casts its Object arguments to a concrete type, so a handle of the wrong kind fails at
 * runtime with ClassCastException instead of at compile time. Most methods build a throwaway
 * helper, such as Identificacao, Emitente or GrupoICMS, and delegate to it. Because that helper is
 * a local dropped on return, a void method's effect lasts only through what the helper records on
 * the handle passed in.
 */
public class MakerUtils {
    /**
     * Iniciar configurações
     *
     * @param tipo
     *            Tipo do Certificado.
     * @param caminho
     *            Caminho do certificado.
     * @param marca
     *            Marca do certificado.
     * @param senha
     *            Senha do Certificado.
     * @param uf
     *            Estado.
     * @param schemas
     *            Constante referente a Versão do xml.
     * @param ambiente
     *            Ambiente.
     * @return Configurações iniciadas.
     * @throws CertificadoException
     *             Exception
     */
    public static ConfiguracoesWebNfe definirConfiguracoes(String tipo, String caminho, String marca,
                                                           String senha, String uf, String schemas, String ambiente) throws CertificadoException {
        // A fresh Configuracao per call, so repeated calls share nothing here. The returned
        // ConfiguracoesWebNfe holds the certificate that obterDadosCertificado reads, and it is
        // the config argument that the note and webservice methods later cast back.
        Configuracao config = new Configuracao();
        return config.iniciarConfiguracao(tipo, caminho, marca, senha, uf, schemas, ambiente);
    }

    /**
     * Reads the certificate held by the configuration handle and flattens it into four string
     * entries keyed tipo, nome, vencimento and diasRestantes. The result is a HashMap, so
     * iteration order is unspecified. A handle that is not a ConfiguracoesWebNfe throws
     * ClassCastException at the cast.
     */
    public static Map<String, String> obterDadosCertificado(Object objConfiguracoes) {
        Certificado certificado = ((ConfiguracoesWebNfe) objConfiguracoes).getCertificado();

        Map<String, String> dadosCertificado = new HashMap<>();
        // Upper-casing and the toString calls below dereference the certificate's values, so a
        // null tipo, vencimento or diasRestantes raises NullPointerException instead of storing
        // null. The tipo value is upper-cased here, so "a1" is stored as "A1".
        dadosCertificado.put("tipo", certificado.getTipo().toUpperCase());
        dadosCertificado.put("nome", certificado.getNome());
        dadosCertificado.put("vencimento", certificado.getVencimento().toString());
        dadosCertificado.put("diasRestantes", certificado.getDiasRestantes().toString());

        return dadosCertificado;
    }

    /**
     * Consulta status Serviço
     *
     * @param objConfiguracoes Configurações
     * @param tipo Tipo da nota
     */
    public static Map<String, Object> consultarStatusServico(Object objConfiguracoes, String tipo) throws NfeException {
        // Returns whatever map the delegate builds, unchanged; tipo is passed through, and the
        // same tipo parameter appears on the other webservice calls below.
        return new StatusServico().consultar((ConfiguracoesWebNfe) objConfiguracoes, tipo);
    }

    // XML

    public static InformacaoNFe criarInformacoesNFe(Object config, String numeroNota, String serie, String modelo,
                                                    String tipoEmissao, String codigoNumerico, String cnpjEmitente,
                                                    String dataEmissao, String versaoNfe) {
        // Creates the root handle that almost every later criar method casts back to
        // InformacaoNFe. It also backs retornaChaveAcesso, and adicionarNFeAoLote reads the note
        // from it through getNFe. All arguments, including numeroNota and dataEmissao, stay
        // strings here, and any formatting or validation is left to InformacaoNFe.
        return new InformacaoNFe((ConfiguracoesWebNfe) config, numeroNota, serie, modelo,
                tipoEmissao, codigoNumerico, cnpjEmitente, dataEmissao, versaoNfe);
    }

    /**
     * Fills the identification group of the note held by objInfNFe. dhCont and xJust are forwarded
     * along with the other fields, and the delegate decides what to do with them.
     */
    public static void criarIde(Object objInfNFe, String natOp, String dhSaiEnt, String tpNF,
                                String idDest, String cMunFG, String tpImp, String finNFe, String indFinal,
                                String indPres, String procEmi, String verProc, String dhCont, String xJust) {
        Identificacao ide = new Identificacao();
        // The Identificacao instance is local and not returned, so the identification data lasts
        // only through what criar records on the InformacaoNFe passed in.
        ide.criar((InformacaoNFe) objInfNFe, natOp, dhSaiEnt, tpNF, idDest, cMunFG, tpImp, finNFe, indFinal, indPres,
                procEmi, verProc, dhCont, xJust);
        return;
    }

    /**
     * Adds a referenced-note entry identified by refNFe to the identification data of the given
     * note. It can throw PaiNaoInformadoExeption, which Identificacao.criarNFref declares and this
     * method passes up unchanged.
     */
    public static void criarNFref(Object objInfNFe, String refNFe) throws PaiNaoInformadoExeption {
        Identificacao ide = new Identificacao();
        ide.criarNFref((InformacaoNFe) objInfNFe, refNFe);
        return;
    }

    // Emitente
    public static void criarEmit(Object objInfNFe, String CNPJ,
                                 String CPF, String XNome, String XFant, String IE,
                                 String CRT, String CNAE, String IM, String IEST) {
        Emitente emit = new Emitente();
        emit.criar((InformacaoNFe) objInfNFe, CNPJ, CPF, XNome, XFant, IE, CRT, CNAE, IM, IEST);
        return;
    }

    /**
     * Issuer address fields are forwarded in the order Emitente.criarTEnderEmi expects, which
     * differs from this method's parameter names only in casing. The declared
     * PaiNaoInformadoExeption comes from that delegate.
     */
    public static void criarEnderEmit(Object objInfNFe, String XLgr,
                                      String Nro, String XCpl, String XBairro,
                                      String CMun, String XMun, String UF, String CEP,
                                      String CPais, String XPais, String Fone) throws PaiNaoInformadoExeption {
        Emitente emit = new Emitente();
        emit.criarTEnderEmi((InformacaoNFe) objInfNFe, XLgr, Nro, XCpl, XBairro, CMun, XMun, UF, CEP, CPais,
                XPais, Fone);
        return;
    }

    // Destinatário
    public static void criarDest(Object objInfNFe, String CNPJ,
                                 String CPF, String xNome, String indIEDest, String IE,
                                 String email) {
        Destinatario dest = new Destinatario();
        dest.criar((InformacaoNFe) objInfNFe, CNPJ, CPF, xNome, indIEDest, IE, email);
        return;
    }

    /**
     * Recipient address builder, forwarded to Destinatario.criarTEndereco. The declared
     * PaiNaoInformadoExeption comes from that delegate.
     */
    public static void criarEnderDest(Object objInfNFe, String xLgr,
                                      String nro, String xCpl, String xBairro,
                                      String cMun, String xMun, String UF, String CEP,
                                      String cPais, String xPais, String fone)
            throws PaiNaoInformadoExeption {
        Destinatario dest = new Destinatario();
        dest.criarTEndereco((InformacaoNFe) objInfNFe, xLgr, nro, xCpl, xBairro, cMun, xMun, UF, CEP, cPais,
                xPais, fone);
        return;
    }

    /**
     * Forwards CNPJ and CPF to Autorizacao.criar for the given note; nothing is returned to the
     * caller.
     */
    public static void criarAutXML(Object objInfNFe, String CNPJ, String CPF) {
        Autorizacao autxml = new Autorizacao();
        autxml.criar((InformacaoNFe) objInfNFe, CNPJ, CPF);
    }

    // Detalhamento
    public static Object criarDet(Object objInfNFe, String nItem) {
        return new Detalhamento((InformacaoNFe) objInfNFe, nItem);
    }

    /**
     * Product data for one item; amounts are boxed Double values passed straight through, so null
     * is forwarded instead of defaulting to zero, and no totals are recomputed here.
     */
    public static void criarProd(Object objDet, String cProd, String CEAN, String xProd,
                                 String NCM, String CEST, String indEscala, String CFOP, String uCom,
                                 Double qCom, Double vUnCom, Double vProd, String CEANTrib,
                                 String UTrib, Double vDesc, Double VUnTrib, Double QTrib,
                                 Double vFrete, Double vSeg, Double vOutro, String IndTot) {
        Produto produto = new Produto();
        produto.criar((Detalhamento) objDet, cProd, CEAN, xProd, NCM, CEST, indEscala, CFOP, uCom, qCom, vUnCom,
                vProd, CEANTrib, UTrib, vDesc, VUnTrib, QTrib, vFrete, vSeg, vOutro, IndTot);
        return;
    }

    // Grupo Imposto
    public static Object criarGrupoImposto(Object objDet, Double vTotTrib) {
        return new GrupoImposto((Detalhamento) objDet, vTotTrib);
    }

    // Tipo ICMS
    public static void criarICMS00(Object objGrupoImposto, String orig, String cst,
                                   String modBC, Double vBC, Double pICMS, Double vICMS, Double pFCP,
                                   Double vFCP) {
        // Each ICMS variant wraps the caller's GrupoImposto in a new GrupoICMS and calls the
        // matching criarICMS method. The wrapper is discarded afterwards, so the variant persists
        // only through the GrupoImposto handle.
        GrupoICMS icms = new GrupoICMS((GrupoImposto) objGrupoImposto);
        icms.criarICMS00(orig, cst, modBC, vBC, pICMS, vICMS, pFCP, vFCP);
        return;
    }

    /**
     * Forwards the CST 10 field set; parameter order here matches the delegate call, so reordering
     * either side silently swaps values of the same Double type.
     */
    public static void criarICMS10(Object objGrupoImposto, String orig, String cst,
                                   String modBC, Double vBC, Double pICMS, Double vICMS, String modBCST,
                                   Double pMVAST, Double pRedBCST, Double pICMSST, Double vICMSST, Double vBCFCP,
                                   Double vBCFCPST, Double vBCST, Double vFCP, Double vFCPST, Double pFCP, Double pFCPST) {
        GrupoICMS icms = new GrupoICMS((GrupoImposto) objGrupoImposto);
        icms.criarICMS10(orig, cst, modBC, vBC, pICMS, vICMS, modBCST, pMVAST, pRedBCST,
                pICMSST, vICMSST, vBCFCP, vBCFCPST, vBCST, vFCP, vFCPST, pFCP, pFCPST);
        return;
    }

    /**
     * Note that pRedBC precedes vBC in this variant, while criarICMS90 below takes vBC before
     * pRedBC; callers must follow each signature exactly.
     */
    public static void criarICMS20(Object objGrupoImposto, String orig, String cst,
                                   String modBC, Double pRedBC, Double vBC, Double pICMS, Double vICMS,
                                   Double vICMSDeson, String motDesICMS, Double pFCP, Double vBCFCP, Double vFCP) {
        GrupoICMS icms = new GrupoICMS((GrupoImposto) objGrupoImposto);
        icms.criarICMS20(orig, cst, modBC, pRedBC, vBC, pICMS, vICMS, vICMSDeson,
                motDesICMS, pFCP, vBCFCP, vFCP);
        return;
    }

    public static void criarICMS30(Object objGrupoImposto, String orig, String cst, Double pMVAST,
                                   Double pRedBCST, Double vBCST, Double pICMSST, Double vICMSST, Double vICMSDeson,
                                   String motDesICMS, String modBCST, Double pFCPST, Double vBCFCPST, Double vFCPST) {
        GrupoICMS icms = new GrupoICMS((GrupoImposto) objGrupoImposto);
        icms.criarICMS30(orig, cst, pMVAST, pRedBCST, vBCST, pICMSST, vICMSST, vICMSDeson,
                motDesICMS, modBCST, pFCPST, vBCFCPST, vFCPST);
        return;
    }

    /**
     * Takes only origin, CST and the deduction fields, since criarICMS40 on the delegate receives
     * nothing else.
     */
    public static void criarICMS40(Object objGrupoImposto, String orig, String cst, Double vICMSDeson,
                                   String motDesICMS) {
        GrupoICMS icms = new GrupoICMS((GrupoImposto) objGrupoImposto);
        icms.criarICMS40(orig, cst, vICMSDeson, motDesICMS);
        return;
    }

    public static void criarICMS51(Object objGrupoImposto, String orig, String cst, String modBC,
                                   Double pRedBC, Double vBC, Double pICMS, Double vICMSOp, Double pDif,
                                   Double vICMSDif, Double vICMS, Double pFCP, Double vBCFCP, Double vFCP) {
        GrupoICMS icms = new GrupoICMS((GrupoImposto) objGrupoImposto);
        icms.criarICMS51(orig, cst, modBC, pRedBC, vBC, pICMS, vICMSOp, pDif,
                vICMSDif, vICMS, pFCP, vBCFCP, vFCP);
        return;
    }

    /**
     * Retained-tax fields for this variant share the same parameter list as criarICMSSN500 below,
     * apart from the leading cst/cSOSN.
     */
    public static void criarICMS60(Object objGrupoImposto, String orig, String cst,
                                   Double vBCSTRet, Double vICMSSTRet, Double pFCPSTRet, Double pICMSEfet,
                                   Double pRedBCEfet, Double pST, Double vBCEfet, Double vBCFCPSTRet,
                                   Double vFCPSTRet, Double vICMSEfet) {
        GrupoICMS icms = new GrupoICMS((GrupoImposto) objGrupoImposto);
        icms.criarICMS60(orig, cst, vBCSTRet, vICMSSTRet, pFCPSTRet, pICMSEfet, pRedBCEfet,
                pST, vBCEfet, vBCFCPSTRet, vFCPSTRet, vICMSEfet);
        return;
    }

    public static void criarICMS70(Object objGrupoImposto, String orig, String cst, String modBC,
                                   Double pRedBC, Double vBC, Double pICMS, Double vICMS, String modBCST,
                                   Double pMVAST, Double pRedBCST, Double vBCST, Double pICMSST, Double vICMSST,
                                   Double vICMSDeson, String motDesICMS, Double pFCP, Double pFCPST, Double vBCFCP,
                                   Double vBCFCPST, Double vFCP, Double vFCPST) {
        GrupoICMS icms = new GrupoICMS((GrupoImposto) objGrupoImposto);
        icms.criarICMS70(orig, cst, modBC, pRedBC, vBC, pICMS, vICMS, modBCST, pMVAST, pRedBCST,
                vBCST, pICMSST, vICMSST, vICMSDeson, motDesICMS, pFCP, pFCPST, vBCFCP, vBCFCPST, vFCP, vFCPST);
        return;
    }

    /**
     * The parameter order here has vBC before pRedBC, the reverse of criarICMS20, criarICMS51 and
     * criarICMS70.
     */
    public static void criarICMS90(Object objGrupoImposto, String orig, String cst, String modBC,
                                   Double vBC, Double pRedBC, Double pICMS, Double vICMS, String modBCST,
                                   Double pMVAST, Double pRedBCST, Double vBCST, Double pICMSST, Double vICMSST,
                                   Double vICMSDeson, String motDesICMS, Double pFCP, Double pFCPST, Double vBCFCP,
                                   Double vBCFCPST, Double vFCP, Double vFCPST) {
        GrupoICMS icms = new GrupoICMS((GrupoImposto) objGrupoImposto);
        icms.criarICMS90(orig, cst, modBC, vBC, pRedBC, pICMS, vICMS, modBCST, pMVAST, pRedBCST, vBCST,
                pICMSST, vICMSST, vICMSDeson, motDesICMS, pFCP, pFCPST, vBCFCP, vBCFCPST, vFCP, vFCPST);
        return;
    }

    // SIMPLES NACIONAL
    public static void criarICMSSN101(Object objGrupoImposto, String orig,
                                      String cSOSN, Double pCredSN, Double vCredICMSSN) {
        GrupoICMS icmssn = new GrupoICMS((GrupoImposto) objGrupoImposto);
        icmssn.criarICMSSN101(orig, cSOSN, pCredSN, vCredICMSSN);
        return;
    }

    public static void criarICMSSN102(Object objGrupoImposto, String orig,
                                      String cSOSN) {
        GrupoICMS icmssn = new GrupoICMS((GrupoImposto) objGrupoImposto);
        icmssn.criarICMSSN102(orig, cSOSN);
        return;
    }

    public static void criarICMSSN201(Object objGrupoImposto, String orig,
                                      String cSOSN, String modBCST, Double pMVAST, Double pRedBCST, Double vBCST,
                                      Double pICMSST, Double vICMSST, Double pCredSN, Double vCredICMSSN, Double pFCPST,
                                      Double vBCFCPST, Double vFCPST) {
        GrupoICMS icmssn = new GrupoICMS((GrupoImposto) objGrupoImposto);
        icmssn.criarICMSSN201(orig, cSOSN, modBCST, pMVAST, pRedBCST, vBCST, pICMSST, vICMSST,
                pCredSN, vCredICMSSN, pFCPST, vBCFCPST, vFCPST);
        return;
    }

    public static void criarICMSSN202(Object objGrupoImposto, String orig,
                                      String cSOSN, String modBCST, Double pMVAST, Double pRedBCST, Double vBCST,
                                      Double pICMSST, Double vICMSST, Double pFCPST, Double vBCFCPST, Double vFCPST) {
        GrupoICMS icmssn = new GrupoICMS((GrupoImposto) objGrupoImposto);
        icmssn.criarICMSSN202(orig, cSOSN, modBCST, pMVAST, pRedBCST, vBCST, pICMSST, vICMSST,
                pFCPST, vBCFCPST, vFCPST);
        return;
    }

    public static void criarICMSSN500(Object objGrupoImposto, String orig, String cSOSN,
                                      Double vBCSTRet, Double vICMSSTRet, Double pFCPSTRet, Double pICMSEfet,
                                      Double pRedBCEfet, Double pST, Double vBCEfet, Double vBCFCPSTRet,
                                      Double vFCPSTRet, Double vICMSEfet) {
        GrupoICMS icmssn = new GrupoICMS((GrupoImposto) objGrupoImposto);
        icmssn.criarICMSSN500(orig, cSOSN, vBCSTRet, vICMSSTRet, pFCPSTRet, pICMSEfet, pRedBCEfet, pST, vBCEfet,
                vBCFCPSTRet, vFCPSTRet, vICMSEfet);
        return;
    }

    public static void criarICMSSN900(Object objGrupoImposto, String orig, String cSOSN,
                                      String modBC, Double vBC, Double pRedBC, Double pICMS, Double vICMS, String modBCST,
                                      Double pMVAST, Double pRedBCST, Double vBCST, Double pICMSST, Double vICMSST,
                                      Double pCredSN, Double vCredICMSSN, Double pFCPST, Double vBCFCPST, Double vFCPST) {
        GrupoICMS icmssn = new GrupoICMS((GrupoImposto) objGrupoImposto);
        icmssn.criarICMSSN900(orig, cSOSN, modBC, vBC, pRedBC, pICMS, vICMS, modBCST, pMVAST, pRedBCST, vBCST, pICMSST,
                vICMSST, pCredSN, vCredICMSSN, pFCPST, vBCFCPST, vFCPST);
        return;
    }

    /**
     * Interstate destination-share group, built on the same GrupoImposto as the item's ICMS
     * variant; it takes no orig or CST.
     */
    public static void criarICMSUFDest(Object objGrupoImposto, Double pFCPUFDest,
                                       Double pICMSInter, Double pICMSInterPart, Double pICMSUFDest, Double vBCFCPUFDest,
                                       Double vBCUFDest, Double vFCPUFDest, Double vICMSUFDest, Double vICMSUFRemet) {
        GrupoICMS icms = new GrupoICMS((GrupoImposto) objGrupoImposto);
        icms.criarICMSUFDest(pFCPUFDest, pICMSInter, pICMSInterPart, pICMSUFDest, vBCFCPUFDest, vBCUFDest, vFCPUFDest,
                vICMSUFDest, vICMSUFRemet);
        return;
    }

    /**
     * Unlike the other tax methods, returns a handle from GrupoIPI.criarIPI. That handle is what
     * criarIPINT and criarIPITrib expect as objTipi.
     */
    public static Object criarIPI(Object objGrupoImposto, String cEnq,
                                  String cNPJProd, String cSelo, String qSelo) {
        GrupoIPI ipi = new GrupoIPI();
        return ipi.criarIPI((GrupoImposto) objGrupoImposto, cEnq, cNPJProd, cSelo, qSelo);
    }

    /**
     * objTipi is passed on uncast, so this method does no type check; a handle from criarIPI is
     * the value this facade produces for it.
     */
    public static void criarIPINT(Object objTipi, String cst) {
        GrupoIPI ipint = new GrupoIPI();
        ipint.criarIPINT(objTipi, cst);
        return;
    }

    /**
     * Forwards the taxed-IPI fields with the handle uncast, as in criarIPINT.
     */
    public static void criarIPITrib(Object objTipi, String cST, Double pIPI, Double qUnid, Double vBC, Double vIPI,
                                    Double vUnid) {
        GrupoIPI ipi = new GrupoIPI();
        ipi.criarIPITrib(objTipi, cST, pIPI, qUnid, vBC, vIPI, vUnid);
        return;
    }

    // PIS
    public static void criarPISAliq(Object objGrupoImposto, String cST, Double pPIS,
                                    Double vBC, Double vPIS) {
        // Each PIS form wraps the item's GrupoImposto in a new GrupoPIS; Aliq, Qtde, NT and Outr
        // map to the four delegate methods one to one.
        GrupoPIS pis = new GrupoPIS((GrupoImposto) objGrupoImposto);
        pis.criarPISAliq(cST, pPIS, vBC, vPIS);
        return;
    }

    public static void criarPISQtde(Object objGrupoImposto, String cST,
                                    Double qBCProd, Double vAliqProd, Double vPIS) {
        GrupoPIS pis = new GrupoPIS((GrupoImposto) objGrupoImposto);
        pis.criarPISQtde(cST, qBCProd, vAliqProd, vPIS);
        return;
    }

    public static void criarPISNT(Object objGrupoImposto, String cST) {
        GrupoPIS pis = new GrupoPIS((GrupoImposto) objGrupoImposto);
        pis.criarPISNT(cST);
        return;
    }

    /**
     * The Outr form accepts both the percentage fields (pPIS, vBC) and the per-unit fields
     * (qBCProd, vAliqProd), forwarding all of them unchanged.
     */
    public static void criarPISOutr(Object objGrupoImposto, String cST,
                                    Double pPIS, Double qBCProd, Double vAliqProd, Double vBC, Double vPIS) {
        GrupoPIS pis = new GrupoPIS((GrupoImposto) objGrupoImposto);
        pis.criarPISOutr(cST, pPIS, qBCProd, vAliqProd, vBC, vPIS);
        return;
    }

    // COFINS
    public static void criarCOFINSAliq(Object objGrupoImposto, String cST,
                                       Double pCOFINS, Double vBC, Double vCOFINS) {
        // COFINS mirrors the PIS methods above with GrupoCOFINS in place of GrupoPIS.
        GrupoCOFINS cofins = new GrupoCOFINS((GrupoImposto) objGrupoImposto);
        cofins.criarCOFINSAliq(cST, pCOFINS, vBC, vCOFINS);
        return;
    }

    public static void criarCOFINSQtde(Object objGrupoImposto, String cST,
                                       Double qBCProd, Double vAliqProd, Double vCOFINS) {
        GrupoCOFINS cofins = new GrupoCOFINS((GrupoImposto) objGrupoImposto);
        cofins.criarCOFINSQtde(cST, qBCProd, vAliqProd, vCOFINS);
        return;
    }

    public static void criarCOFINSNT(Object objGrupoImposto, String cST) {
        GrupoCOFINS cofins = new GrupoCOFINS((GrupoImposto) objGrupoImposto);
        cofins.criarCOFINSNT(cST);
        return;
    }

    public static void criarCOFINSOutr(Object objGrupoImposto, String cST,
                                       Double pCOFINS, Double qBCProd, Double vAliqProd, Double vBC, Double vCOFINS) {
        GrupoCOFINS cofins = new GrupoCOFINS((GrupoImposto) objGrupoImposto);
        cofins.criarCOFINSOutr(cST, pCOFINS, qBCProd, vAliqProd, vBC, vCOFINS);
        return;
    }

    // Total
    public static void criarICMSTot(Object infoNfe, Double vBC, Double vICMS, Double vICMSDeson, Double vFCPUFDest,
                                    Double vICMSUFDest, Double vICMSUFRemet, Double vBCST, Double vST, Double vProd,
                                    Double vCOFINS, Double vPIS, Double vIPI, Double vII, Double vDesc, Double vSeg,
                                    Double vFrete, Double vTotTrib, Double vNF, Double vOutro, Double vFCP, Double vFCPST,
                                    Double vFCPSTRet, Double vIPIDevol) {
        TotaisICMS icmsTot = new TotaisICMS();
        icmsTot.criar((InformacaoNFe) infoNfe, vBC, vICMS, vICMSDeson, vFCPUFDest, vICMSUFDest, vICMSUFRemet, vBCST,
                vST, vProd, vCOFINS, vPIS, vIPI, vII, vDesc, vSeg, vFrete, vTotTrib, vNF, vOutro, vFCP, vFCPST,
                vFCPSTRet, vIPIDevol);

        return;
    }

    // Transporte

    public static void criarTransp(Object infoNfe, String modFrete, String balsa, String vagao) {
        Transporte transp = new Transporte();
        transp.criar((InformacaoNFe) infoNfe, modFrete, balsa, vagao);
        return;
    }

    /**
     * Carrier data goes to Transporte.criarTransporta on the same note handle as criarTransp.
     */
    public static void criarTransporta(Object infoNfe, String cNPJ, String cPF, String xNome, String iE, String xEnder,
                                       String xMun, String uF) {
        Transporte transp = new Transporte();
        transp.criarTransporta((InformacaoNFe) infoNfe, cNPJ, cPF, xNome, iE, xEnder, xMun, uF);
        return;
    }

    /**
     * Volume data: qVol stays a string while pesoL and pesoB are Double values.
     */
    public static void criarVol(Object infoNfe, String qVol, String esp, String marca, String nVol, Double pesoL,
                                Double pesoB) {
        Transporte transp = new Transporte();
        transp.criarVol((InformacaoNFe) infoNfe, qVol, esp, marca, nVol, pesoL, pesoB);
        return;
    }

    // Cobranca

    public static void criarCobranca(Object infoNfe) {
        Cobranca cobranca = new Cobranca();
        cobranca.criar((InformacaoNFe) infoNfe);
        return;
    }

    /**
     * Adds one installment with due date dVenc, number nDup and value vDup; each call makes one
     * delegate call with one set of values.
     */
    public static void criarDuplicada(Object infoNfe, String dVenc, String nDup, Double vDup) {
        Cobranca cobranca = new Cobranca();
        cobranca.criarDuplicada((InformacaoNFe) infoNfe, dVenc, nDup, vDup);
        return;
    }

    /**
     * Invoice summary values are forwarded as given; vLiq is not derived here from vOrig and
     * vDesc.
     */
    public static void criarFatura(Object infoNfe, String nFat, Double vDesc, Double vLiq, Double vOrig) {
        Cobranca cobranca = new Cobranca();
        cobranca.criarFatura((InformacaoNFe) infoNfe, nFat, vDesc, vLiq, vOrig);
        return;
    }

    // Pagamento
    public static void criarPag(Object infoNfe, Double troco) {
        Pagamento pag = new Pagamento();
        pag.criar((InformacaoNFe) infoNfe, troco);
        return;
    }

    /**
     * Returns the payment-detail handle from Pagamento.criarDetPag, which criarCard takes as
     * objDetPag.
     */
    public static Object criarDetPag(Object infoNfe, String tPag, Double vPag) {
        Pagamento pag = new Pagamento();
        return pag.criarDetPag((InformacaoNFe) infoNfe, tPag, vPag);
    }

    /**
     * objDetPag is forwarded uncast to Pagamento.criarCard; the handle from criarDetPag is the
     * value this facade produces for it.
     */
    public static void criarCard(Object objDetPag, String cAut, String cNPJ, String tBand, String tpIntegra) {
        Pagamento pag = new Pagamento();
        pag.criarCard(objDetPag, cAut, cNPJ, tBand, tpIntegra);
    }

    // Informacoes Adicionais
    public static void criarInfAdic(Object infoNfe, String infCpl, String infAdFisco) {
        InformacoesAdicionais infAdicionais = new InformacoesAdicionais();
        infAdicionais.criar((InformacaoNFe) infoNfe, infCpl, infAdFisco);
        return;
    }

    /**
     * Carregar lote.
     *
     * @param infoNfe InformacaoNFe
     * @param idLote Id do lote
     * @param indSinc Se o envio será sincrono ou Assincrono
     * @param valida Validar
     * @return LoteNFe LoteNfe
     */
    public static Object criarLote(Object infoNfe, String idLote, String indSinc, Boolean valida) {
        // Builds the LoteNFe from the note handle. indSinc and valida are forwarded to the LoteNFe
        // constructor unchanged. The returned handle is what the signing, XML, QR code, send and
        // distribution methods cast back to LoteNFe.
        return new LoteNFe((InformacaoNFe) infoNfe, idLote, indSinc, valida);
    }

    /**
     * Adicionar Nota ao Lote.
     *
     * @param objLote LoteNFe
     * @param infoNfe InformacaoNFe
     */
    public static void adicionarNFeAoLote(Object objLote, Object infoNfe) {
        ((LoteNFe) objLote).adicionarNFeAoLote(((InformacaoNFe)infoNfe).getNFe());
    }

    /**
     * Assinar XML.
     *
     * @throws NfeException lançar excessão
     */
    public static void assinarXML(Object objLote) throws NfeException {
        ((LoteNFe) objLote).assinarXML();
    }

    /**
     * Gerar Objeto NFe.
     *
     * @throws NfeException lançar excessão
     * @throws JAXBException lançar excessão
     */
    public static Object gerarXML(Object objLote) throws NfeException, JAXBException {
        // Returns the generated object from LoteNFe.gerarXML, with JAXBException and NfeException
        // passed up unchanged.
        return ((LoteNFe) objLote).gerarXML();
    }

    // Adicionar QR Code ao lote.
    public static Object criarAdicionarQrCode(Object objLote,
        String idToken, String csc) throws NfeException {
        // Wraps the lote in a QrCodeNota and returns what adicionarQrCode produces from idToken
        // and csc.
        return new QrCodeNota((LoteNFe) objLote).adicionarQrCode(idToken, csc);
    }

    /**
     * Enviar xml.
     *
     * @param config Configurações
     * @param objLote Lote carregado
     * @param tipo tipo da nota
     * @return Retorno do envio
     * @throws NfeException NfeException
     */
    public static Object enviarLote(Object config, Object objLote, String tipo) throws NfeException {
        // A new EnvioNota per call sends the lote using the configuration handle, and the
        // delegate's return value comes back to the caller unchanged as an Object.
        return new EnvioNota().enviarLote((ConfiguracoesWebNfe) config, (LoteNFe) objLote, tipo);
    }

    /**
     * Consultar número.
     *
     * @param config Configurações
     * @param numeroRecibo número
     * @param tipo tipo da nota
     * @return Retorno da consulta
     * @throws NfeException NfeException
     */
    public static Object consultarRecibo(Object config, String numeroRecibo,
                                         String tipo) throws NfeException {
        // Looks up the processing result for numeroRecibo through EnvioNota with the same
        // configuration and tipo arguments as the send call.
        return new EnvioNota().consultarRecibo((ConfiguracoesWebNfe) config, numeroRecibo, tipo);
    }

    public static Object retornaChaveAcesso(Object infoNfe) {
        // Reads the access key recorded on the note handle; it is returned as an Object.
        return ((InformacaoNFe)infoNfe).getChaveAcesso();
    }

    /**
     * Criar XML de Distribuição
     *
     * @param objLote LoteNFe
     * @param xmlProtocolo protNFe
     * @return XML de distribuição
     * @throws JAXBException
     * @throws NfeException
     */
    public static Object crirXMLDistribuicao(Object objLote, String xmlProtocolo)
        throws JAXBException, NfeException {
        // Combines the lote's note with the protocol text xmlProtocolo through
        // EnvioNota.criarXMLFinal, passing up JAXBException and NfeException.
        return new EnvioNota().criarXMLFinal((LoteNFe) objLote, xmlProtocolo);
    }

    // Consultar Nota

    /**
     * Consultar Nota.
     *
     * @param objConfiguracoes Configurações
     * @param chave chave da nota
     * @param tipo tipo da nota
     *
     * @return Retorno da consulta
     * @throws NfeException Exceção Padrao
     * @throws JAXBException Exceção xml
     */
    public static Object consultarSituacaoNota(Object objConfiguracoes, String chave,
                                               String tipo) throws NfeException, JAXBException {
        // Queries a note's situation by its access key chave; this call needs only the
        // configuration handle, not a lote or note handle.
        return new ConsultaSituacao().consultar((ConfiguracoesWebNfe) objConfiguracoes, chave, tipo);
    }

    // Cancelar Nota
    public static Object definirEventoCancelamento(Object objConfiguracoes, String chave,
                                                   String nProt, String cnpj, String xJust, String idLote, String nSeqEvento, String dhEvento)
        throws NfeException {
        // Builds the cancellation event object from the configuration and event fields, all passed
        // as strings, including nSeqEvento and dhEvento. The returned handle is what
        // enviarCancelamento casts back to Cancelamento.
        return new Cancelamento((ConfiguracoesWebNfe) objConfiguracoes, chave, nProt, cnpj, xJust, idLote,
                nSeqEvento, dhEvento);
    }

    /**
     * Enviar cancelamento xml.
     *
     * @param objCancelamento Cancelamento
     * @param tipo tipo da nota
     * @return Retorno do evento
     * @throws NfeException NfeException
     */
    public static Object enviarCancelamento(Object objCancelamento, String
        tipo) throws NfeException {
        // Sends the event built by definirEventoCancelamento. No configuration handle is passed
        // here, so the send works from the Cancelamento object alone.
        return new EnvioCancelamento().enviar((Cancelamento) objCancelamento, tipo);
    }

    // Carta de Correção

    public static Object definirEventoCartaCorrecao(Object objConfiguracoes, String chave,
                                                    String cnpj, String xJust, String idLote, String nSeqEvento, String dhEvento, String xCondUso)
        throws NfeException, JAXBException {
        // Builds the correction-letter event, with xJust and xCondUso forwarded as given. The
        // constructor can throw JAXBException as well as NfeException, and the handle goes to
        // enviarCartaCorrecao.
        return new CartaCorrecaoEletronica((ConfiguracoesWebNfe) objConfiguracoes, chave, cnpj, xJust,
                idLote, nSeqEvento, dhEvento, xCondUso);
    }

    /**
     * Enviar Carta Correção.
     *
     * @param objCartaCorrecao cartaCorrecao
     * @param tipo tipo da nota
     * @return Retorno do evento
     * @throws NfeException Exceção Carta de Correção
     */
    public static Object enviarCartaCorrecao(Object objCartaCorrecao, String
        tipo) throws NfeException, JAXBException {
        // Sends the correction letter from its event object alone, like enviarCancelamento.
        return new EnvioCartaCorrecao().enviar((CartaCorrecaoEletronica) objCartaCorrecao, tipo);
    }

    /**
     * Unlike cancellation and correction, no event object is built first: the range nNFIni to
     * nNFFin, the series, model, year and justification all go straight to EnvioInutilizacao with
     * the configuration handle.
     */
    public static Object enviarInutilizacao(Object objConfiguracoes, String cUF, String ano, String CNPJ, String mod, String serie, String nNFIni, String nNFFin, String xJust)
        throws NfeException, JAXBException{

        return new EnvioInutilizacao().enviar((ConfiguracoesWebNfe) objConfiguracoes, cUF, ano, CNPJ, mod, serie, nNFIni, nNFFin, xJust);

    }
}
