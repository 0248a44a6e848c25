/*
 * Builds the ICMS part of an invoice item's tax block in the JAXB object tree for the NF-e XML.
 * The constructor creates one empty ICMS object and one JAXBElement that wraps it. Each ICMS criar
 * method fills one typed sub-group from its arguments, turning numeric arguments into text with
 * Utils.doubleToString. It then stores the sub-group on that shared ICMS object and appends the
 * wrapper to the content list of the Imposto reached through the GrupoImposto given at
 * construction. criarICMSUFDest does not use that shared state: it builds its own ICMSUFDest
 * element and appends it to the same list.
 */
package br.com.normelia.simplesNfe.xml;

import br.com.normelia.simplesNfe.Utils;
import br.inf.portalfiscal.nfe.schema_4.enviNFe.TNFe;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * An instance is bound to one GrupoImposto when it is built, and every element it produces goes
 * into that owner's Imposto content list.
 */
public class GrupoICMS {

    /**
     * Gives access to the target Imposto. getImposto is called on each criar call rather than
     * cached here, so the list is looked up at the moment of adding.
     */
    private final GrupoImposto grupoImposto;
    /**
     * The single ICMS choice object of this instance. Each ICMS criar method stores its freshly
     * built sub-group here through the setter for that kind, and the XML that icmsElement produces
     * reflects whatever has been set on it.
     */
    TNFe.InfNFe.Det.Imposto.ICMS icms;
    /**
     * Gives icms an element name. The Imposto content list holds JAXBElement entries, and each
     * entry's QName decides the tag written. It is built once, so every ICMS criar call appends
     * this same object rather than a new one.
     */
    JAXBElement<TNFe.InfNFe.Det.Imposto.ICMS> icmsElement;

    /**
     * Only stores the owner and prepares the empty ICMS and its wrapper. Nothing reaches the
     * Imposto until a criar method runs.
     */
    public GrupoICMS(GrupoImposto grupoImposto) {
        this.grupoImposto = grupoImposto;
        this.icms = new TNFe.InfNFe.Det.Imposto.ICMS();
        // The element holds a reference to icms, created here while it is still empty. Sub-groups
        // set later by the criar methods are therefore part of what gets added. The QName puts "ICMS"
        // in the invoice namespace.
        this.icmsElement = new JAXBElement<>(new QName("http://www.portalfiscal.inf.br/nfe", "ICMS"), TNFe.InfNFe.Det.Imposto.ICMS.class, icms);
    }

    /**
     * Fills an ICMS00 sub-group. orig, cst and modBC are copied as given. The five Double
     * arguments pass through Utils.doubleToString because the generated setters take text. After
     * the call, the Imposto content holds an ICMS element whose child is ICMS00.
     */
    public void criarICMS00(String orig, String cst, String modBC,
            Double vBC, Double pICMS, Double vICMS, Double pFCP, Double vFCP) {
        // A new sub-group object is made on each call, so values from an earlier call of the same
        // kind are not carried over.
        TNFe.InfNFe.Det.Imposto.ICMS.ICMS00 icms00 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS00();
        icms00.setCST(cst);
        icms00.setOrig(orig);
        icms00.setModBC(modBC);
        icms00.setVBC(Utils.doubleToString(vBC));
        icms00.setPICMS(Utils.doubleToString(pICMS));
        icms00.setVICMS(Utils.doubleToString(vICMS));
        icms00.setPFCP(Utils.doubleToString(pFCP));
        icms00.setVFCP(Utils.doubleToString(vFCP));

        // The wrapper holds icms by reference. The order of this line and the next therefore does
        // not change the output; what matters is that the sub-group is on icms when the tree is
        // marshalled.
        this.icms.setICMS00(icms00);
        // Appends the shared wrapper itself, not a copy. The same statement ends every ICMS criar
        // method below.
        this.grupoImposto.getImposto().getContent().add(this.icmsElement);
    }

    /**
     * Same pattern as criarICMS00, extended with the ST and FCP fields, eighteen arguments in all.
     * The parameter order does not follow the setter order below. For example, pFCP and pFCPST are
     * the last two arguments but are set first, so callers must match values to the signature, not
     * to the setter list.
     */
    public void criarICMS10(String orig, String cst, String modBC,
            Double vBC, Double pICMS, Double vICMS, String modBCST,
            Double pMVAST, Double pRedBCST, Double pICMSST,
            Double vICMSST, Double vBCFCP, Double vBCFCPST,
            Double vBCST, Double vFCP, Double vFCPST, Double pFCP, Double pFCPST) {
        TNFe.InfNFe.Det.Imposto.ICMS.ICMS10 icms10 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS10();
        icms10.setCST(cst);
        icms10.setOrig(orig);
        icms10.setPFCP(Utils.doubleToString(pFCP));
        icms10.setPFCPST(Utils.doubleToString(pFCPST));
        icms10.setPICMS(Utils.doubleToString(pICMS));
        icms10.setPICMSST(Utils.doubleToString(pICMSST));
        icms10.setPMVAST(Utils.doubleToString(pMVAST));
        icms10.setPRedBCST(Utils.doubleToString(pRedBCST));
        icms10.setVBC(Utils.doubleToString(vBC));
        icms10.setVBCFCP(Utils.doubleToString(vBCFCP));
        icms10.setVBCFCPST(Utils.doubleToString(vBCFCPST));
        icms10.setVBCST(Utils.doubleToString(vBCST));
        icms10.setVFCP(Utils.doubleToString(vFCP));
        icms10.setVFCPST(Utils.doubleToString(vFCPST));
        icms10.setVICMS(Utils.doubleToString(vICMS));
        icms10.setVICMSST(Utils.doubleToString(vICMSST));
        icms10.setModBC(modBC);
        icms10.setModBCST(modBCST);

        this.icms.setICMS10(icms10);
        this.grupoImposto.getImposto().getContent().add(this.icmsElement);
    }

    /**
     * The base reduction pRedBC comes before vBC in this signature, as in criarICMS70. criarICMS90
     * and criarICMSSN900 put vBC first. Both are Double, so a swapped pair compiles without
     * complaint.
     */
    public void criarICMS20(String orig, String cst, String modBC, Double pRedBC,
            Double vBC, Double pICMS, Double vICMS, Double vICMSDeson, String motDesICMS,
            Double pFCP, Double vBCFCP, Double vFCP) {
        // Twelve fields are set. CST, modBC, motDesICMS and orig are copied as text, and the other
        // eight pass through the converter.
        TNFe.InfNFe.Det.Imposto.ICMS.ICMS20 icms20 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS20();
        icms20.setCST(cst);
        icms20.setPFCP(Utils.doubleToString(pFCP));
        icms20.setPICMS(Utils.doubleToString(pICMS));
        icms20.setPRedBC(Utils.doubleToString(pRedBC));
        icms20.setVBC(Utils.doubleToString(vBC));
        icms20.setVBCFCP(Utils.doubleToString(vBCFCP));
        icms20.setVFCP(Utils.doubleToString(vFCP));
        icms20.setVICMS(Utils.doubleToString(vICMS));
        icms20.setVICMSDeson(Utils.doubleToString(vICMSDeson));
        icms20.setModBC(modBC);
        icms20.setMotDesICMS(motDesICMS);
        icms20.setOrig(orig);

        this.icms.setICMS20(icms20);
        this.grupoImposto.getImposto().getContent().add(this.icmsElement);
    }

    /**
     * Carries no modBC and no own base, rate or value fields, only the ST, FCP-ST and desoneration
     * values. modBCST arrives after motDesICMS in the argument list even though both are strings.
     */
    public void criarICMS30(String orig, String cst, Double pMVAST, Double pRedBCST,
            Double vBCST, Double pICMSST, Double vICMSST, Double vICMSDeson, String motDesICMS,
            String modBCST, Double pFCPST, Double vBCFCPST, Double vFCPST) {
        TNFe.InfNFe.Det.Imposto.ICMS.ICMS30 icms30 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS30();
        icms30.setCST(cst);
        icms30.setOrig(orig);
        icms30.setPFCPST(Utils.doubleToString(pFCPST));
        icms30.setPICMSST(Utils.doubleToString(pICMSST));
        icms30.setPMVAST(Utils.doubleToString(pMVAST));
        icms30.setPRedBCST(Utils.doubleToString(pRedBCST));
        icms30.setVBCFCPST(Utils.doubleToString(vBCFCPST));
        icms30.setVBCST(Utils.doubleToString(vBCST));
        icms30.setVFCPST(Utils.doubleToString(vFCPST));
        icms30.setVICMSDeson(Utils.doubleToString(vICMSDeson));
        icms30.setVICMSST(Utils.doubleToString(vICMSST));
        icms30.setModBCST(modBCST);
        icms30.setMotDesICMS(motDesICMS);

        this.icms.setICMS30(icms30);
        this.grupoImposto.getImposto().getContent().add(this.icmsElement);
    }

    /**
     * The shortest ICMS sub-group here. It copies two codes and motDesICMS, and converts the
     * single amount vICMSDeson.
     */
    public void criarICMS40(String orig, String cst, Double vICMSDeson, String motDesICMS) {
        TNFe.InfNFe.Det.Imposto.ICMS.ICMS40 icms40 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS40();
        icms40.setCST(cst);
        icms40.setOrig(orig);
        icms40.setMotDesICMS(motDesICMS);
        icms40.setVICMSDeson(Utils.doubleToString(vICMSDeson));

        this.icms.setICMS40(icms40);
        this.grupoImposto.getImposto().getContent().add(this.icmsElement);
    }

    /**
     * Besides the base, rate and value fields, it carries vICMSOp, pDif and vICMSDif. All ten
     * Double arguments are converted, and only modBC, cst and orig are copied as text.
     */
    public void criarICMS51(String orig, String cst, String modBC, Double pRedBC,
            Double vBC, Double pICMS, Double vICMSOp, Double pDif, Double vICMSDif,
            Double vICMS, Double pFCP, Double vBCFCP, Double vFCP) {
        TNFe.InfNFe.Det.Imposto.ICMS.ICMS51 icms51 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS51();
        icms51.setCST(cst);
        icms51.setOrig(orig);
        icms51.setPDif(Utils.doubleToString(pDif));
        icms51.setPFCP(Utils.doubleToString(pFCP));
        icms51.setPICMS(Utils.doubleToString(pICMS));
        icms51.setPRedBC(Utils.doubleToString(pRedBC));
        icms51.setVBC(Utils.doubleToString(vBC));
        icms51.setVBCFCP(Utils.doubleToString(vBCFCP));
        icms51.setVFCP(Utils.doubleToString(vFCP));
        icms51.setVICMS(Utils.doubleToString(vICMS));
        icms51.setVICMSDif(Utils.doubleToString(vICMSDif));
        icms51.setVICMSOp(Utils.doubleToString(vICMSOp));
        icms51.setModBC(modBC);

        this.icms.setICMS51(icms51);
        this.grupoImposto.getImposto().getContent().add(this.icmsElement);
    }

    /**
     * Sets orig, cst and ten converted retained and effective amounts, with no mod fields. From
     * the third argument on, its parameter list matches criarICMSSN500 exactly, so the same values
     * can be forwarded to either. The only difference in what is set is the code field: CST here,
     * CSOSN there.
     */
    public void criarICMS60(String orig, String cst, Double vBCSTRet, Double vICMSSTRet,
            Double pFCPSTRet, Double pICMSEfet, Double pRedBCEfet, Double pST, Double vBCEfet,
            Double vBCFCPSTRet, Double vFCPSTRet, Double vICMSEfet) {
        // Every numeric setter below receives converted text. No value is computed from another
        // here; for example, vICMSSTRet is stored as passed, not derived from vBCSTRet.
        TNFe.InfNFe.Det.Imposto.ICMS.ICMS60 icms60 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS60();
        icms60.setCST(cst);
        icms60.setOrig(orig);
        icms60.setPFCPSTRet(Utils.doubleToString(pFCPSTRet));
        icms60.setPICMSEfet(Utils.doubleToString(pICMSEfet));
        icms60.setPRedBCEfet(Utils.doubleToString(pRedBCEfet));
        icms60.setPST(Utils.doubleToString(pST));
        icms60.setVBCEfet(Utils.doubleToString(vBCEfet));
        icms60.setVBCFCPSTRet(Utils.doubleToString(vBCFCPSTRet));
        icms60.setVBCSTRet(Utils.doubleToString(vBCSTRet));
        icms60.setVFCPSTRet(Utils.doubleToString(vFCPSTRet));
        icms60.setVICMSEfet(Utils.doubleToString(vICMSEfet));
        icms60.setVICMSSTRet(Utils.doubleToString(vICMSSTRet));

        this.icms.setICMS60(icms60);
        this.grupoImposto.getImposto().getContent().add(this.icmsElement);
    }

    /**
     * criarICMS70 and criarICMS90 set the same twenty-one field names on their own generated
     * classes. Their signatures differ only in the order of vBC and pRedBC, fourth and fifth here
     * and swapped in criarICMS90.
     */
    public void criarICMS70(String orig, String cst, String modBC, Double pRedBC, Double vBC,
            Double pICMS, Double vICMS, String modBCST, Double pMVAST, Double pRedBCST, Double vBCST,
            Double pICMSST, Double vICMSST, Double vICMSDeson, String motDesICMS, Double pFCP,
            Double pFCPST, Double vBCFCP, Double vBCFCPST, Double vFCP, Double vFCPST) {
        // Eighteen Double arguments are converted. cst, orig, modBC, modBCST and motDesICMS are
        // copied unchanged.
        TNFe.InfNFe.Det.Imposto.ICMS.ICMS70 icms70 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS70();
        icms70.setCST(cst);
        icms70.setOrig(orig);
        icms70.setPFCP(Utils.doubleToString(pFCP));
        icms70.setPFCPST(Utils.doubleToString(pFCPST));
        icms70.setPICMS(Utils.doubleToString(pICMS));
        icms70.setPICMSST(Utils.doubleToString(pICMSST));
        icms70.setPMVAST(Utils.doubleToString(pMVAST));
        icms70.setPRedBC(Utils.doubleToString(pRedBC));
        icms70.setPRedBCST(Utils.doubleToString(pRedBCST));
        icms70.setVBC(Utils.doubleToString(vBC));
        icms70.setVBCFCP(Utils.doubleToString(vBCFCP));
        icms70.setVBCFCPST(Utils.doubleToString(vBCFCPST));
        icms70.setVBCST(Utils.doubleToString(vBCST));
        icms70.setVFCP(Utils.doubleToString(vFCP));
        icms70.setVFCPST(Utils.doubleToString(vFCPST));
        icms70.setVICMS(Utils.doubleToString(vICMS));
        icms70.setVICMSDeson(Utils.doubleToString(vICMSDeson));
        icms70.setVICMSST(Utils.doubleToString(vICMSST));
        icms70.setModBC(modBC);
        icms70.setModBCST(modBCST);
        icms70.setMotDesICMS(motDesICMS);

        this.icms.setICMS70(icms70);
        this.grupoImposto.getImposto().getContent().add(this.icmsElement);
    }

    /**
     * Takes vBC before pRedBC, unlike criarICMS70. Otherwise the arguments and the fields set are
     * the same as there, so a caller moving between the two must swap only that pair.
     */
    public void criarICMS90(String orig, String cst, String modBC, Double vBC, Double pRedBC,
            Double pICMS, Double vICMS, String modBCST, Double pMVAST, Double pRedBCST, Double vBCST,
            Double pICMSST, Double vICMSST, Double vICMSDeson, String motDesICMS, Double pFCP,
            Double pFCPST, Double vBCFCP, Double vBCFCPST, Double vFCP, Double vFCPST) {
        // Each value goes to the setter with its own name, whatever its position in the signature.
        TNFe.InfNFe.Det.Imposto.ICMS.ICMS90 icms90 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS90();
        icms90.setCST(cst);
        icms90.setOrig(orig);
        icms90.setPFCP(Utils.doubleToString(pFCP));
        icms90.setPFCPST(Utils.doubleToString(pFCPST));
        icms90.setPICMS(Utils.doubleToString(pICMS));
        icms90.setPICMSST(Utils.doubleToString(pICMSST));
        icms90.setPMVAST(Utils.doubleToString(pMVAST));
        icms90.setPRedBC(Utils.doubleToString(pRedBC));
        icms90.setPRedBCST(Utils.doubleToString(pRedBCST));
        icms90.setVBC(Utils.doubleToString(vBC));
        icms90.setVBCFCP(Utils.doubleToString(vBCFCP));
        icms90.setVBCFCPST(Utils.doubleToString(vBCFCPST));
        icms90.setVBCST(Utils.doubleToString(vBCST));
        icms90.setVFCP(Utils.doubleToString(vFCP));
        icms90.setVFCPST(Utils.doubleToString(vFCPST));
        icms90.setVICMS(Utils.doubleToString(vICMS));
        icms90.setVICMSDeson(Utils.doubleToString(vICMSDeson));
        icms90.setVICMSST(Utils.doubleToString(vICMSST));
        icms90.setModBC(modBC);
        icms90.setModBCST(modBCST);
        icms90.setMotDesICMS(motDesICMS);

        this.icms.setICMS90(icms90);
        this.grupoImposto.getImposto().getContent().add(this.icmsElement);
    }

    /**
     * The SN methods set cSOSN through setCSOSN instead of a CST. This one adds only the credit
     * rate pCredSN and credit amount vCredICMSSN, both converted, besides orig.
     */
    public void criarICMSSN101(String orig, String cSOSN, Double pCredSN, Double vCredICMSSN) {
        TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN101 icmssn101 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN101();
        icmssn101.setCSOSN(cSOSN);
        icmssn101.setPCredSN(Utils.doubleToString(pCredSN));
        icmssn101.setVCredICMSSN(Utils.doubleToString(vCredICMSSN));
        icmssn101.setOrig(orig);

        this.icms.setICMSSN101(icmssn101);
        this.grupoImposto.getImposto().getContent().add(this.icmsElement);
    }

    /**
     * Takes no numeric arguments, so Utils is not called. Only orig and cSOSN are copied.
     */
    public void criarICMSSN102(String orig, String cSOSN) {
        TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN102 icmssn102 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN102();
        icmssn102.setCSOSN(cSOSN);
        icmssn102.setOrig(orig);

        this.icms.setICMSSN102(icmssn102);
        this.grupoImposto.getImposto().getContent().add(this.icmsElement);
    }

    /**
     * Carries the ST and FCP-ST values plus the two credit fields. criarICMSSN202 takes the same
     * arguments in the same order minus pCredSN and vCredICMSSN, so a call can be moved between
     * them by dropping or adding that pair.
     */
    public void criarICMSSN201(String orig, String cSOSN, String modBCST,
            Double pMVAST, Double pRedBCST, Double vBCST, Double pICMSST,
            Double vICMSST, Double pCredSN, Double vCredICMSSN,
            Double pFCPST, Double vBCFCPST, Double vFCPST) {
        TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN201 icmssn201 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN201();
        icmssn201.setCSOSN(cSOSN);
        icmssn201.setPCredSN(Utils.doubleToString(pCredSN));
        icmssn201.setPFCPST(Utils.doubleToString(pFCPST));
        icmssn201.setPICMSST(Utils.doubleToString(pICMSST));
        icmssn201.setPMVAST(Utils.doubleToString(pMVAST));
        icmssn201.setPRedBCST(Utils.doubleToString(pRedBCST));
        icmssn201.setVBCFCPST(Utils.doubleToString(vBCFCPST));
        icmssn201.setVBCST(Utils.doubleToString(vBCST));
        icmssn201.setVCredICMSSN(Utils.doubleToString(vCredICMSSN));
        icmssn201.setVFCPST(Utils.doubleToString(vFCPST));
        icmssn201.setVICMSST(Utils.doubleToString(vICMSST));
        icmssn201.setModBCST(modBCST);
        icmssn201.setOrig(orig);

        this.icms.setICMSSN201(icmssn201);
        this.grupoImposto.getImposto().getContent().add(this.icmsElement);
    }

    /**
     * The same ST and FCP-ST fields as criarICMSSN201, without credit values. Eight Double
     * arguments are converted, and modBCST, orig and cSOSN are copied.
     */
    public void criarICMSSN202(String orig, String cSOSN, String modBCST, Double pMVAST, Double pRedBCST, Double vBCST,
            Double pICMSST, Double vICMSST, Double pFCPST, Double vBCFCPST, Double vFCPST) {
        TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN202 icmssn202 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN202();
        icmssn202.setCSOSN(cSOSN);
        icmssn202.setPFCPST(Utils.doubleToString(pFCPST));
        icmssn202.setPICMSST(Utils.doubleToString(pICMSST));
        icmssn202.setPMVAST(Utils.doubleToString(pMVAST));
        icmssn202.setPRedBCST(Utils.doubleToString(pRedBCST));
        icmssn202.setVBCFCPST(Utils.doubleToString(vBCFCPST));
        icmssn202.setVBCST(Utils.doubleToString(vBCST));
        icmssn202.setVFCPST(Utils.doubleToString(vFCPST));
        icmssn202.setVICMSST(Utils.doubleToString(vICMSST));
        icmssn202.setModBCST(modBCST);
        icmssn202.setOrig(orig);

        this.icms.setICMSSN202(icmssn202);
        this.grupoImposto.getImposto().getContent().add(this.icmsElement);
    }

    /**
     * Mirrors criarICMS60 argument for argument after cSOSN. Ten converted amounts are stored, and
     * no mod code is set.
     */
    public void criarICMSSN500(String orig, String cSOSN,  Double vBCSTRet, Double vICMSSTRet,
            Double pFCPSTRet, Double pICMSEfet, Double pRedBCEfet, Double pST, Double vBCEfet,
            Double vBCFCPSTRet, Double vFCPSTRet, Double vICMSEfet) {
        TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN500 icmssn500 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN500();
        icmssn500.setCSOSN(cSOSN);
        icmssn500.setPFCPSTRet(Utils.doubleToString(pFCPSTRet));
        icmssn500.setPICMSEfet(Utils.doubleToString(pICMSEfet));
        icmssn500.setPRedBCEfet(Utils.doubleToString(pRedBCEfet));
        icmssn500.setPST(Utils.doubleToString(pST));
        icmssn500.setVBCEfet(Utils.doubleToString(vBCEfet));
        icmssn500.setVBCFCPSTRet(Utils.doubleToString(vBCFCPSTRet));
        icmssn500.setVBCSTRet(Utils.doubleToString(vBCSTRet));
        icmssn500.setVFCPSTRet(Utils.doubleToString(vFCPSTRet));
        icmssn500.setVICMSEfet(Utils.doubleToString(vICMSEfet));
        icmssn500.setVICMSSTRet(Utils.doubleToString(vICMSSTRet));
        icmssn500.setOrig(orig);

        this.icms.setICMSSN500(icmssn500);
        this.grupoImposto.getImposto().getContent().add(this.icmsElement);
    }

    /**
     * The only SN method that sets both the own base, rate and value fields (modBC, vBC, pRedBC,
     * pICMS, vICMS) and the ST fields, together with the credit pair. Unlike criarICMS90, it sets
     * no own FCP values, vICMSDeson or motDesICMS.
     */
    public void criarICMSSN900(String orig, String cSOSN, String modBC, Double vBC, Double pRedBC, Double pICMS,
            Double vICMS, String modBCST, Double pMVAST, Double pRedBCST, Double vBCST, Double pICMSST,
            Double vICMSST, Double pCredSN, Double vCredICMSSN, Double pFCPST, Double vBCFCPST, Double vFCPST) {
        // Fifteen Double arguments are converted. modBC, modBCST, orig and cSOSN are copied as
        // text.
        TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN900 icmssn900 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN900();
        icmssn900.setCSOSN(cSOSN);
        icmssn900.setPCredSN(Utils.doubleToString(pCredSN));
        icmssn900.setPFCPST(Utils.doubleToString(pFCPST));
        icmssn900.setPICMS(Utils.doubleToString(pICMS));
        icmssn900.setPICMSST(Utils.doubleToString(pICMSST));
        icmssn900.setPMVAST(Utils.doubleToString(pMVAST));
        icmssn900.setPRedBC(Utils.doubleToString(pRedBC));
        icmssn900.setPRedBCST(Utils.doubleToString(pRedBCST));
        icmssn900.setVBC(Utils.doubleToString(vBC));
        icmssn900.setVBCFCPST(Utils.doubleToString(vBCFCPST));
        icmssn900.setVBCST(Utils.doubleToString(vBCST));
        icmssn900.setVCredICMSSN(Utils.doubleToString(vCredICMSSN));
        icmssn900.setVFCPST(Utils.doubleToString(vFCPST));
        icmssn900.setVICMS(Utils.doubleToString(vICMS));
        icmssn900.setVICMSST(Utils.doubleToString(vICMSST));
        icmssn900.setModBC(modBC);
        icmssn900.setModBCST(modBCST);
        icmssn900.setOrig(orig);

        this.icms.setICMSSN900(icmssn900);
        this.grupoImposto.getImposto().getContent().add(this.icmsElement);
    }

    /**
     * Does not touch the icms field or icmsElement. It fills an ICMSUFDest object from nine Double
     * arguments, each converted separately with no check of one against another. That object is
     * added to the same content list as a sibling of the ICMS element, after whatever was added
     * before.
     */
    public void criarICMSUFDest(Double pFCPUFDest, Double pICMSInter, Double pICMSInterPart,
            Double pICMSUFDest, Double vBCFCPUFDest, Double vBCUFDest,
            Double vFCPUFDest, Double vICMSUFDest, Double vICMSUFRemet) {
        TNFe.InfNFe.Det.Imposto.ICMSUFDest icmsufdest = new TNFe.InfNFe.Det.Imposto.ICMSUFDest();
        icmsufdest.setPFCPUFDest(Utils.doubleToString(pFCPUFDest));
        icmsufdest.setPICMSInter(Utils.doubleToString(pICMSInter));
        icmsufdest.setPICMSInterPart(Utils.doubleToString(pICMSInterPart));
        icmsufdest.setPICMSUFDest(Utils.doubleToString(pICMSUFDest));
        icmsufdest.setVBCFCPUFDest(Utils.doubleToString(vBCFCPUFDest));
        icmsufdest.setVBCUFDest(Utils.doubleToString(vBCUFDest));
        icmsufdest.setVFCPUFDest(Utils.doubleToString(vFCPUFDest));
        icmsufdest.setVICMSUFDest(Utils.doubleToString(vICMSUFDest));
        icmsufdest.setVICMSUFRemet(Utils.doubleToString(vICMSUFRemet));

        // A new wrapper is built on each call, named ICMSUFDest in the same namespace as ICMS, so
        // two calls append two distinct elements.
        JAXBElement<TNFe.InfNFe.Det.Imposto.ICMSUFDest> icmsufdestElement = new JAXBElement<>(new QName("http://www.portalfiscal.inf.br/nfe", "ICMSUFDest"), TNFe.InfNFe.Det.Imposto.ICMSUFDest.class, icmsufdest);
        this.grupoImposto.getImposto().getContent().add(icmsufdestElement);
    }
}
