/*
 * Runs the live SEFAZ services on notes built by NotaTeste and checks the status codes in the
 * result Maps. Most tests first authorize a note synchronously through autorizar. They then reuse
 * its key and protocol for queries, cancellation, correction letters or number voiding. Several
 * steps depend on the state left by an earlier call in the same test, such as resending a lot
 * already accepted or an event already registered. Each test uses distinct note numbers, and the
 * voiding test builds on note 140 being authorized.
 */
package br.com.normelia.simplesNfe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.normelia.simplesNfe.webservices.EnvioNota;
import br.com.samuelweb.nfe.dom.ConfiguracoesWebNfe;
import br.com.samuelweb.nfe.exception.NfeException;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Servicos da SEFAZ pelos MakerUtils, sobre notas montadas e assinadas como em NotaTest. */
@SuppressWarnings("unchecked")
class SefazTest {

    private static final String DH_EVENTO = "16/12/2026 11:00:00";

    private static Map<String, Object> infProt(Map<String, Object> retorno) {
        return (Map<String, Object>) retorno.get("InfProt");
    }

    private static Map<String, Object> infEvento(Object retorno) {
        return (Map<String, Object>) ((Map<String, Object>) retorno).get("infEvento");
    }

    /** Envia de forma sincrona uma nota nova e devolve a chave e o protocolo. */
    private static String[] autorizar(ConfiguracoesWebNfe config, String numero) throws Exception {
        Object lote = NotaTeste.loteAssinado(config, numero, "1");
        Map<String, Object> retorno = (Map<String, Object>) MakerUtils.enviarLote(config, lote, "NFe");
        return new String[] {(String) infProt(retorno).get("chNFe"), (String) infProt(retorno).get("NProt")};
    }

    @Test
    void statusDoServico() throws Exception {
        Map<String, Object> status = MakerUtils.consultarStatusServico(NotaTeste.configuracaoA1(), "NFe");
        assertEquals("107", status.get("CStat"));
        assertEquals("35", status.get("CUF"));
        assertEquals("2", status.get("tpAmb"));
    }

    @Test
    void enviaSincronoEAssincronoEMontaADistribuicao() throws Exception {
        ConfiguracoesWebNfe config = NotaTeste.configuracaoA1();
        Object lote = NotaTeste.loteAssinado(config, "101", "1");
        Map<String, Object> sincrono = (Map<String, Object>) MakerUtils.enviarLote(config, lote, "NFe");
        assertEquals("104", sincrono.get("CStat"));
        assertEquals("100", infProt(sincrono).get("CStat"));
        assertTrue(((String) infProt(sincrono).get("NProt")).matches("[0-9]{15}"));

        lote = NotaTeste.loteAssinado(config, "102", "0");
        // With indSinc "0" the answer holds only a receipt under infRec. The protocol list comes
        // from consultarRecibo, here with one entry whose chNFe is the lot's key without its
        // prefix.
        Map<String, Object> assincrono = (Map<String, Object>) MakerUtils.enviarLote(config, lote, "NFe");
        assertEquals("103", assincrono.get("CStat"));
        String recibo = (String) ((Map<String, Object>) assincrono.get("infRec")).get("NRec");
        Map<String, Object> consulta = (Map<String, Object>) MakerUtils.consultarRecibo(config, recibo, "NFe");
        assertEquals("104", consulta.get("CStat"));
        List<Map<String, Object>> protocolos = (List<Map<String, Object>>) consulta.get("protNFe");
        assertEquals(1, protocolos.size());
        assertEquals("100", protocolos.get(0).get("CStat"));
        assertEquals(((String) MakerUtils.retornaChaveAcesso(((br.com.normelia.simplesNfe.xml.LoteNFe) lote)
                .getInfoNfe())).substring(3), protocolos.get(0).get("chNFe"));

        // The distribution XML must pass the procNFe schema and still carry a valid signature
        // after the protocol is attached.
        String nfeProc = (String) MakerUtils.crirXMLDistribuicao(lote, (String) protocolos.get(0).get("xmlProt"));
        NotaTeste.validarXsd(nfeProc, "procNFe_v4.00.xsd");
        assertTrue(NotaTeste.assinaturaValida(nfeProc, config));
        // A receipt number the server never issued is expected to yield 106.
        assertEquals("106", ((Map<String, Object>) MakerUtils.consultarRecibo(config, "999999999999999", "NFe"))
                .get("CStat"));
    }

    @Test
    void rejeitaNotaDuplicadaNaoAssinadaDeOutroAmbienteELoteSincronoComDuasNotas() throws Exception {
        ConfiguracoesWebNfe config = NotaTeste.configuracaoA1();
        Object lote = NotaTeste.loteAssinado(config, "110", "1");
        // The first send authorizes number 110, so resending the same signed lot is expected to be
        // refused with 204.
        MakerUtils.enviarLote(config, lote, "NFe");
        assertEquals("204", infProt((Map<String, Object>) MakerUtils.enviarLote(config, lote, "NFe")).get("CStat"));

        // Built with the last flag false and with no assinarXML call, so this lot goes out
        // unsigned.
        Object semAssinatura = MakerUtils.criarLote(NotaTeste.nota(config, "111", "55", "1"), "1", "1", false);
        assertEquals("297", infProt((Map<String, Object>) MakerUtils.enviarLote(config, semAssinatura, "NFe"))
                .get("CStat"));

        // Uses the same certificate with environment "1", while the lot was built with the "2"
        // configuration; the mismatch is expected to give 252.
        ConfiguracoesWebNfe producao = MakerUtils.definirConfiguracoes("A1", NotaTeste.certificado(), null,
                "senha123", "SP", NotaTeste.SCHEMAS, "1");
        assertEquals("252", infProt((Map<String, Object>) MakerUtils.enviarLote(producao,
                NotaTeste.loteAssinado(config, "112", "1"), "NFe")).get("CStat"));

        // Puts two notes in one synchronous lot, which is expected to be refused as a whole with
        // 452 at lot level, not per protocol.
        Object duasNotas = MakerUtils.criarLote(NotaTeste.nota(config, "113", "55", "1"), "1", "1", true);
        MakerUtils.adicionarNFeAoLote(duasNotas, NotaTeste.nota(config, "114", "55", "1"));
        MakerUtils.assinarXML(duasNotas);
        assertEquals("452", ((Map<String, Object>) MakerUtils.enviarLote(config, duasNotas, "NFe")).get("CStat"));
    }

    @Test
    void situacaoDaNotaAntesEDepoisDoCancelamento() throws Exception {
        ConfiguracoesWebNfe config = NotaTeste.configuracaoA1();
        String[] nota = autorizar(config, "120");
        Map<String, Object> situacao = (Map<String, Object>) MakerUtils.consultarSituacaoNota(config, nota[0], "NFe");
        assertEquals("100", situacao.get("CStat"));
        assertTrue(((String) situacao.get("xmlProt")).contains("<nProt>" + nota[1] + "</nProt>"));

        // A well-formed protocol number that is not this note's is refused with 222 before the
        // real cancellation is sent.
        Object outroProtocolo = MakerUtils.definirEventoCancelamento(config, nota[0], "135260000000001",
                NotaTeste.CNPJ, "Cancelamento por erro de digitacao", "1", "1", DH_EVENTO);
        assertEquals("222", infEvento(MakerUtils.enviarCancelamento(outroProtocolo, "NFe")).get("CStat"));
        Object cancelamento = MakerUtils.definirEventoCancelamento(config, nota[0], nota[1], NotaTeste.CNPJ,
                "Cancelamento por erro de digitacao", "1", "1", DH_EVENTO);
        // The real cancellation gives 128 for the batch and 135 for the event. Sending the same
        // event again then gives 573, the situation turns to 101, and a correction letter on the
        // cancelled note gets 218.
        Map<String, Object> retorno = (Map<String, Object>) MakerUtils.enviarCancelamento(cancelamento, "NFe");
        assertEquals("128", retorno.get("CStat"));
        assertEquals("135", infEvento(retorno).get("CStat"));
        assertEquals("573", infEvento(MakerUtils.enviarCancelamento(cancelamento, "NFe")).get("CStat"));
        assertEquals("101", ((Map<String, Object>) MakerUtils.consultarSituacaoNota(config, nota[0], "NFe"))
                .get("CStat"));
        assertEquals("218", infEvento(MakerUtils.enviarCartaCorrecao(MakerUtils.definirEventoCartaCorrecao(config,
                nota[0], NotaTeste.CNPJ, "Corrige o endereco", "1", "1", DH_EVENTO, "Condicao de uso"), "NFe"))
                .get("CStat"));

        // Replaces the nine-digit number field at string positions 25 to 33 with 000000999 and
        // keeps the rest, including the old check digit, giving a key the server does not know.
        String desconhecida = nota[0].substring(0, 25) + "000000999" + nota[0].substring(34);
        situacao = (Map<String, Object>) MakerUtils.consultarSituacaoNota(config, desconhecida, "NFe");
        assertEquals("217", situacao.get("CStat"));
        assertNull(situacao.get("xmlProt"));
        assertEquals("494", infEvento(MakerUtils.enviarCancelamento(MakerUtils.definirEventoCancelamento(config,
                desconhecida, nota[1], NotaTeste.CNPJ, "Cancelamento por erro de digitacao", "1", "1", DH_EVENTO),
                "NFe")).get("CStat"));
    }

    @Test
    void cartaDeCorrecao() throws Exception {
        ConfiguracoesWebNfe config = NotaTeste.configuracaoA1();
        String chave = autorizar(config, "130")[0];
        Object carta = MakerUtils.definirEventoCartaCorrecao(config, chave, NotaTeste.CNPJ,
                "Corrige o complemento do endereco do destinatario", "1", "1", DH_EVENTO, "Condicao de uso");
        Map<String, Object> retorno = (Map<String, Object>) MakerUtils.enviarCartaCorrecao(carta, "NFe");
        assertEquals("135", infEvento(retorno).get("CStat"));
        // The xmlProc returned on success wraps the event and must contain the correction text
        // that was sent.
        String xmlProc = (String) retorno.get("xmlProc");
        assertTrue(xmlProc.startsWith("<procEventoNFe xmlns=\"http://www.portalfiscal.inf.br/nfe\""), xmlProc);
        assertTrue(xmlProc.contains("<xCorrecao>Corrige o complemento do endereco do destinatario</xCorrecao>"));

        // Resending the same letter with the same sequence is expected to give 573 and no xmlProc.
        retorno = (Map<String, Object>) MakerUtils.enviarCartaCorrecao(carta, "NFe");
        assertEquals("573", infEvento(retorno).get("CStat"));
        assertNull(retorno.get("xmlProc"));
    }

    @Test
    void inutilizacaoDeFaixaLivreUsadaERepetida() throws Exception {
        ConfiguracoesWebNfe config = NotaTeste.configuracaoA1();
        // Number 140 is authorized first so that a voiding request below can overlap a used
        // number.
        autorizar(config, "140");
        Map<String, Object> livre = (Map<String, Object>) MakerUtils.enviarInutilizacao(config, "35", "26",
                NotaTeste.CNPJ, "55", "1", "500", "510", "Numeracao pulada por falha no sistema");
        assertEquals("102", livre.get("CStat"));
        assertTrue(((String) livre.get("xmlProc")).contains("<nNFIni>500</nNFIni>"));
        // 505 to 520 overlaps the 500 to 510 range just voided, which gives 256.
        assertEquals("256", ((Map<String, Object>) MakerUtils.enviarInutilizacao(config, "35", "26", NotaTeste.CNPJ,
                "55", "1", "505", "520", "Numeracao pulada por falha no sistema")).get("CStat"));
        // 135 to 145 covers number 140, authorized at the start of the test, which gives 241.
        assertEquals("241", ((Map<String, Object>) MakerUtils.enviarInutilizacao(config, "35", "26", NotaTeste.CNPJ,
                "55", "1", "135", "145", "Numeracao pulada por falha no sistema")).get("CStat"));
        // A one-number range with the five-letter reason "curta" ends in an NfeException instead
        // of a returned status code.
        assertThrows(NfeException.class, () -> MakerUtils.enviarInutilizacao(config, "35", "26", NotaTeste.CNPJ,
                "55", "1", "600", "600", "curta"));
    }

    @Test
    void enviaXmlProntoDeLoteSincronoEAssincrono() throws Exception {
        ConfiguracoesWebNfe config = NotaTeste.configuracaoA1();
        String xml = (String) MakerUtils.gerarXML(NotaTeste.loteAssinado(config, "150", "1"));
        // Sends the already serialized lot XML through EnvioNota instead of MakerUtils.enviarLote;
        // the outcome follows the indSinc written inside that XML.
        Map<String, Object> retorno = new EnvioNota().enviarXML(config, xml, "NFe", false);
        assertEquals("104", retorno.get("CStat"));
        assertEquals("100", infProt(retorno).get("CStat"));

        xml = (String) MakerUtils.gerarXML(NotaTeste.loteAssinado(config, "151", "0"));
        retorno = new EnvioNota().enviarXML(config, xml, "NFe", false);
        // For the asynchronous lot this path puts the receipt under InfRec, capitalized unlike the
        // infRec of enviarLote, and returns no protocol.
        assertEquals("103", retorno.get("CStat"));
        assertTrue(((String) ((Map<String, Object>) retorno.get("InfRec")).get("NRec")).matches("[0-9]{15}"));
        assertNull(retorno.get("InfProt"));
    }
}
