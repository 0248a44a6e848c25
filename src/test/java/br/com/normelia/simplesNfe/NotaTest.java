/*
 * Builds notes through NotaTeste and MakerUtils and checks only the local side: schema validation,
 * signature, the key's check digit, decimal formatting, and the errors raised when groups are
 * created out of order or when the note breaks the schema.
 */
package br.com.normelia.simplesNfe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.normelia.simplesNfe.exception.PaiNaoInformadoExeption;
import br.com.samuelweb.nfe.dom.ConfiguracoesWebNfe;
import br.com.samuelweb.nfe.exception.NfeException;

import org.junit.jupiter.api.Test;

class NotaTest {

    @Test
    void montaAssinaEValidaNotaComDoisItens() throws Exception {
        ConfiguracoesWebNfe config = NotaTeste.configuracaoA1();
        Object info = NotaTeste.nota(config, "15", "55", "1");
        // The lot is signed before gerarXML, so the XML checked below already includes the
        // Signature element.
        Object lote = MakerUtils.criarLote(info, "7", "1", true);
        MakerUtils.assinarXML(lote);
        String xml = (String) MakerUtils.gerarXML(lote);

        NotaTeste.validarXsd(xml, "enviNFe_v4.00.xsd");
        assertTrue(NotaTeste.assinaturaValida(xml, config));
        String chave = (String) MakerUtils.retornaChaveAcesso(info);
        assertTrue(xml.startsWith("<enviNFe xmlns=\"http://www.portalfiscal.inf.br/nfe\""));
        // The Id attribute carries the key exactly as retornaChaveAcesso returns it, prefix
        // included.
        assertTrue(xml.contains("Id=\"" + chave + "\""));
        // Each fragment ties an input from NotaTeste.nota to its output format: vNF 155.00 is the
        // 150.00 of products plus 5.00 of IPI, and the gross weight of 1.8 comes out with three
        // decimals as 1.800.
        for (String valor : new String[] {"<idLote>7</idLote>", "<nNF>15</nNF>", "<dhSaiEnt>" + NotaTeste.DATA,
                "<refNFe>35261211222333000181550010000000011123456780</refNFe>", "<vPIS>1.65</vPIS>",
                "<vCOFINS>7.60</vCOFINS>", "<vICMSUFDest>8.00</vICMSUFDest>", "<pesoB>1.800</pesoB>",
                "<tBand>01</tBand>", "<infCpl>Nota de teste</infCpl>", "<autXML><CNPJ>55666777000188</CNPJ>",
                "<vNF>155.00</vNF>", "<Signature xmlns=\"http://www.w3.org/2000/09/xmldsig#\">"}) {
            assertTrue(xml.contains(valor), valor);
        }
    }

    @Test
    void ipiPorUnidadeSaiComQuatroDecimaisEPassaNoSchema() throws Exception {
        Object info = NotaTeste.nota(NotaTeste.configuracaoA1(), "17", "55", "1");
        // A third item is appended to the ready-made note, and the test only needs assinarXML to
        // accept it along with the unit formatting.
        Object det = MakerUtils.criarDet(info, "3");
        MakerUtils.criarProd(det, "003", "SEM GTIN", "Meia", "61159500", null, null, "6102", "UN", 1.0, 10.0,
                10.0, "SEM GTIN", "UN", null, 10.0, 1.0, null, null, null, "1");
        Object imposto = MakerUtils.criarGrupoImposto(det, 1.0);
        MakerUtils.criarICMS40(imposto, "0", "41", null, null);
        Object ipi = MakerUtils.criarIPI(imposto, "999", null, null, null);
        // The per-unit IPI amount of 0.5 must come out with four decimals, as
        // <vUnid>0.5000</vUnid>, unlike the two-decimal money fields.
        MakerUtils.criarIPITrib(ipi, "50", null, 1.0, null, 0.5, 0.5);
        MakerUtils.criarPISNT(imposto, "07");
        MakerUtils.criarCOFINSNT(imposto, "07");
        Object lote = MakerUtils.criarLote(info, "1", "1", true);
        MakerUtils.assinarXML(lote);
        assertTrue(((String) MakerUtils.gerarXML(lote)).contains("<vUnid>0.5000</vUnid>"));
    }

    @Test
    void enderecoAntesDoGrupoLancaPaiNaoInformado() throws Exception {
        // Only criarInformacoesNFe is called, so the emitter, recipient and ide groups that these
        // calls attach to do not exist yet.
        Object info = MakerUtils.criarInformacoesNFe(NotaTeste.configuracaoA1(), "1", "1", "55", "1", "1", NotaTeste.CNPJ,
                NotaTeste.DATA, "4.00");
        assertThrows(PaiNaoInformadoExeption.class, () -> MakerUtils.criarEnderEmit(info, "Rua", "1", null, "B",
                "3550308", "Sao Paulo", "SP", "01001000", "1058", "Brasil", null));
        assertThrows(PaiNaoInformadoExeption.class, () -> MakerUtils.criarEnderDest(info, "Rua", "1", null, "B",
                "3550308", "Sao Paulo", "SP", "01001000", "1058", "Brasil", null));
        assertThrows(PaiNaoInformadoExeption.class, () -> MakerUtils.criarNFref(info, "1"));
    }

    @Test
    void chaveDeAcessoTemDigitoVerificadorModulo11() throws Exception {
        // 35 2612 11222333000181 55 001 000000015 1 12345678: soma dos pesos 2..9 = 492, resto 8, DV 11 - 8 = 3;
        // com cNF 12345674 a soma e 484, resto 0, e 11 vira DV 0.
        Object config = NotaTeste.configuracaoA1();
        assertEquals("NFe35261211222333000181550010000000151123456783", MakerUtils.retornaChaveAcesso(
                MakerUtils.criarInformacoesNFe(config, "15", "1", "55", "1", "12345678", NotaTeste.CNPJ, NotaTeste.DATA,
                        "4.00")));
        assertEquals("NFe35261211222333000181550010000000151123456740", MakerUtils.retornaChaveAcesso(
                MakerUtils.criarInformacoesNFe(config, "15", "1", "55", "1", "12345674", NotaTeste.CNPJ, NotaTeste.DATA,
                        "4.00")));
    }

    @Test
    void notaForaDoSchemaNaoPassaNaValidacao() throws Exception {
        Object info = NotaTeste.nota(NotaTeste.configuracaoA1(), "16", "55", "1");
        // An empty infCpl breaks the schema, and the error surfaces from assinarXML rather than
        // from criarInfAdic or criarLote, with the field named in its message.
        MakerUtils.criarInfAdic(info, "", null);
        Object lote = MakerUtils.criarLote(info, "1", "1", true);
        NfeException erro = assertThrows(NfeException.class, () -> MakerUtils.assinarXML(lote));
        assertTrue(erro.getMessage().contains("infCpl"), erro.getMessage());
    }
}
