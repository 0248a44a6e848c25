/*
 * Holds the COFINS group of one item's tax block and fills it with one of four variants. The
 * constructor wraps the empty COFINS object in a JAXBElement named COFINS in the NF-e namespace.
 * It appends that element to the Imposto content list at once, so the group is present even if no
 * variant is set later. Each criar method builds its variant from the arguments, converting Double
 * amounts through Utils.doubleToString.
 */
package br.com.normelia.simplesNfe.xml;

import br.com.normelia.simplesNfe.Utils;
import br.inf.portalfiscal.nfe.schema_4.enviNFe.TNFe;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Grupo COFINS do imposto do item: outros, aliquota, quantidade e nao tributado.
 */
public class GrupoCOFINS {

    private final GrupoImposto grupoImposto;

    /**
     * Shared by the constructor and every criar method. Because it is already attached, later
     * criar calls change the element that is in the Imposto list.
     */
    TNFe.InfNFe.Det.Imposto.COFINS cofins = new TNFe.InfNFe.Det.Imposto.COFINS();

    public GrupoCOFINS(GrupoImposto grupoImposto) {
        this.grupoImposto = grupoImposto;

        // Imposto keeps its children in a generic content list, so COFINS is added wrapped with
        // its element name and namespace.
        final JAXBElement<TNFe.InfNFe.Det.Imposto.COFINS> cofinsElement = new JAXBElement<>(new QName("http://www.portalfiscal.inf.br/nfe", "COFINS"), TNFe.InfNFe.Det.Imposto.COFINS.class, cofins);
        this.grupoImposto.getImposto().getContent().add(cofinsElement);
    }

    /**
     * COFINS tributado pela aliquota.
     *
     * @param cST codigo da situacao tributaria
     */
    public void criarCOFINSAliq(String cST, Double pCOFINS, Double vBC, Double vCOFINS) {
        TNFe.InfNFe.Det.Imposto.COFINS.COFINSAliq cofinsaliq = new TNFe.InfNFe.Det.Imposto.COFINS.COFINSAliq();
        cofinsaliq.setCST(cST);
        cofinsaliq.setPCOFINS(Utils.doubleToString(pCOFINS));
        cofinsaliq.setVBC(Utils.doubleToString(vBC));
        cofinsaliq.setVCOFINS(Utils.doubleToString(vCOFINS));
        // Each criar method sets only its own variant, so calling two of them leaves both set on
        // the same COFINS object.
        cofins.setCOFINSAliq(cofinsaliq);
    }

    /**
     * COFINS nao tributado.
     *
     * @param cST codigo da situacao tributaria
     */
    public void criarCOFINSNT(String cST) {
        TNFe.InfNFe.Det.Imposto.COFINS.COFINSNT cofinsnt = new TNFe.InfNFe.Det.Imposto.COFINS.COFINSNT();
        cofinsnt.setCST(cST);
        cofins.setCOFINSNT(cofinsnt);
    }

    /**
     * COFINS outras operacoes.
     *
     * @param cST codigo da situacao tributaria
     */
    public void criarCOFINSOutr(String cST, Double pCOFINS, Double qBCProd, Double vAliqProd, Double vBC, Double vCOFINS) {
        TNFe.InfNFe.Det.Imposto.COFINS.COFINSOutr cofinsOutr = new TNFe.InfNFe.Det.Imposto.COFINS.COFINSOutr();
        cofinsOutr.setCST(cST);
        cofinsOutr.setPCOFINS(Utils.doubleToString(pCOFINS));
        cofinsOutr.setQBCProd(Utils.doubleToString(qBCProd));
        cofinsOutr.setVAliqProd(Utils.doubleToString(vAliqProd));
        cofinsOutr.setVBC(Utils.doubleToString(vBC));
        cofinsOutr.setVCOFINS(Utils.doubleToString(vCOFINS));
        cofins.setCOFINSOutr(cofinsOutr);
    }

    /**
     * COFINS tributado por quantidade.
     *
     * @param cST codigo da situacao tributaria
     */
    public void criarCOFINSQtde(String cST, Double qBCProd, Double vAliqProd, Double vCOFINS) {
        TNFe.InfNFe.Det.Imposto.COFINS.COFINSQtde cofinsQtde = new TNFe.InfNFe.Det.Imposto.COFINS.COFINSQtde();
        cofinsQtde.setCST(cST);
        cofinsQtde.setQBCProd(Utils.doubleToString(qBCProd));
        cofinsQtde.setVAliqProd(Utils.doubleToString(vAliqProd));
        cofinsQtde.setVCOFINS(Utils.doubleToString(vCOFINS));
        cofins.setCOFINSQtde(cofinsQtde);
    }
}
