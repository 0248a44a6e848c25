/*
 * Runs the whole library flow against the SEFAZ services through MakerUtils, which returns plain
 * Objects and Maps, so results are cast wherever their fields are read. State passes along in
 * order. The configuration built from the arguments feeds every call. The note built step by step
 * goes into a lot that is signed and sent asynchronously. The receipt from that send yields the
 * protocol. The key and protocol number then drive the status queries, the correction letter and
 * the cancellation.
 */
package br.com.normelia.simplesNfe;

import java.util.List;
import java.util.Map;

/**
 * Exemplo de uso da biblioteca: configura, consulta o status, monta uma NF-e de dois itens, assina,
 * envia em lote assincrono, consulta o recibo, gera o XML de distribuicao, consulta a situacao, envia
 * uma carta de correcao, cancela e inutiliza uma faixa.
 * Argumentos: caminho do certificado A1, senha, pasta dos schemas.
 */
public class Exemplo {

    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        String cnpj = "11222333000181";
        String dataEmissao = "2026-12-16T10:00:00-03:00";
        String numero = "1";

        // The arguments are, in order, the A1 certificate path, its password and the schema
        // folder; the last argument picks the same environment the tests use.
        Object config = MakerUtils.definirConfiguracoes("A1", args[0], null, args[1], "SP", args[2], "2");
        System.out.println("Certificado: " + MakerUtils.obterDadosCertificado(config));
        System.out.println("Status: " + MakerUtils.consultarStatusServico(config, "NFe"));

        Object nota = MakerUtils.criarInformacoesNFe(config, numero, "1", "55", "1", "87654321", cnpj, dataEmissao,
                "4.00");
        MakerUtils.criarIde(nota, "VENDA DE MERCADORIA", dataEmissao, "1", "1", "3550308", "1", "1", "1", "1", "0",
                "1.0", null, null);
        MakerUtils.criarEmit(nota, cnpj, null, "EMPRESA TESTE LTDA", null, "111111111111", "3", null, null, null);
        MakerUtils.criarEnderEmit(nota, "Rua A", "100", null, "Centro", "3550308", "Sao Paulo", "SP", "01001000",
                "1058", "Brasil", null);
        MakerUtils.criarDest(nota, null, "12345678909", "CONSUMIDOR TESTE", "9", null, null);
        MakerUtils.criarEnderDest(nota, "Rua B", "20", null, "Centro", "3550308", "Sao Paulo", "SP", "01002000",
                "1058", "Brasil", null);
        // Each row holds the item number (also used as product code), the description, the code
        // given to criarProd after the description, the quantity and the unit price.
        String[][] itens = {{"1", "CANETA", "96081000", "10.0", "2.5"}, {"2", "CADERNO", "48202000", "2.0", "15.0"}};
        for (String[] item : itens) {
            Object det = MakerUtils.criarDet(nota, item[0]);
            double quantidade = Double.parseDouble(item[3]);
            double unitario = Double.parseDouble(item[4]);
            // 10 × 2.5 = 25 and 2 × 15 = 30, so the products add up to the 55.0 used for the
            // totals and the payment.
            double valor = quantidade * unitario;
            MakerUtils.criarProd(det, item[0], "SEM GTIN", item[1], item[2], null, null, "5102", "UN", quantidade,
                    unitario, valor, "SEM GTIN", "UN", null, unitario, quantidade, null, null, null, "1");
            Object imposto = MakerUtils.criarGrupoImposto(det, 0.0);
            // ICMS is 18 percent of each item value: 25 × 0.18 = 4.5 and 30 × 0.18 = 5.4, which
            // add up to the 9.9 passed to criarICMSTot.
            MakerUtils.criarICMS00(imposto, "0", "00", "3", valor, 18.0, valor * 0.18, null, null);
            MakerUtils.criarPISNT(imposto, "07");
            MakerUtils.criarCOFINSNT(imposto, "07");
        }
        MakerUtils.criarICMSTot(nota, 55.0, 9.9, 0.0, null, null, null, 0.0, 0.0, 55.0, 0.0, 0.0, 0.0, 0.0, 0.0,
                0.0, 0.0, 0.0, 55.0, 0.0, 0.0, 0.0, 0.0, 0.0);
        MakerUtils.criarTransp(nota, "9", null, null);
        MakerUtils.criarPag(nota, null);
        MakerUtils.criarDetPag(nota, "01", 55.0);
        // The returned key carries a three-character prefix, which substring(3) strips wherever
        // only the digits are needed below.
        String chave = (String) MakerUtils.retornaChaveAcesso(nota);
        System.out.println("Chave de acesso: " + chave);

        // As in SefazTest, "0" selects asynchronous processing, so enviarLote answers with a
        // receipt instead of a protocol and consultarRecibo is needed to obtain the protocol.
        Object lote = MakerUtils.criarLote(nota, "1", "0", true);
        MakerUtils.assinarXML(lote);
        System.out.println("XML assinado: " + MakerUtils.gerarXML(lote));

        Map<String, Object> envio = (Map<String, Object>) MakerUtils.enviarLote(config, lote, "NFe");
        System.out.println("Envio: " + envio);
        String recibo = (String) ((Map<String, Object>) envio.get("infRec")).get("NRec");
        Map<String, Object> consulta = (Map<String, Object>) MakerUtils.consultarRecibo(config, recibo, "NFe");
        System.out.println("Recibo: " + consulta);
        // Only the first protocol is read because the lot holds this single note; its xmlProt
        // completes the distribution XML and its NProt is needed later to cancel.
        Map<String, Object> protocolo = ((List<Map<String, Object>>) consulta.get("protNFe")).get(0);
        System.out.println("Distribuicao: " + MakerUtils.crirXMLDistribuicao(lote, (String) protocolo.get("xmlProt")));
        System.out.println("Situacao: " + MakerUtils.consultarSituacaoNota(config, chave.substring(3), "NFe"));

        Object carta = MakerUtils.definirEventoCartaCorrecao(config, chave.substring(3), cnpj,
                "Correcao do nome do produto do item 2", "1", "1", "16/12/2026 11:00:00",
                "A Carta de Correcao e disciplinada pelo paragrafo 1o-A do art. 7o do Convenio S/N, de 15 de dezembro"
                        + " de 1970 e pode ser utilizada para regularizacao de erro ocorrido na emissao de documento"
                        + " fiscal, desde que o erro nao esteja relacionado com: I - as variaveis que determinam o valor"
                        + " do imposto tais como: base de calculo, aliquota, diferenca de preco, quantidade, valor da"
                        + " operacao ou da prestacao; II - a correcao de dados cadastrais que implique mudanca do"
                        + " remetente ou do destinatario; III - a data de emissao ou de saida.");
        System.out.println("Carta de correcao: " + MakerUtils.enviarCartaCorrecao(carta, "NFe"));

        // Cancelling needs the protocol number from the authorization, so this must come after
        // consultarRecibo; the situation is queried again afterwards to show the change.
        Object cancelamento = MakerUtils.definirEventoCancelamento(config, chave.substring(3),
                (String) protocolo.get("NProt"), cnpj, "Cancelamento de nota emitida por engano", "2", "1",
                "16/12/2026 12:00:00");
        System.out.println("Cancelamento: " + MakerUtils.enviarCancelamento(cancelamento, "NFe"));
        System.out.println("Situacao: " + MakerUtils.consultarSituacaoNota(config, chave.substring(3), "NFe"));

        // Voids a range of numbers that this example never issued, from 900000001 to 900000005.
        System.out.println("Inutilizacao: " + MakerUtils.enviarInutilizacao(config, "35", "26", cnpj, "55", "1",
                "900000001", "900000005", "Numeracao pulada por falha no sistema"));
    }
}
