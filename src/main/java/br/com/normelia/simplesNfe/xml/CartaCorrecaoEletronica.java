/*
 * Builds, in one constructor call, the envelope for a correction-letter event on an authorized
 * NF-e: one TEnvEvento holding a single TEvento, whose InfEvento and DetEvento carry the key,
 * issuer CNPJ, correction text, usage condition and event date. The state code and environment
 * come from the given configuration, which is also kept for getConfig. getEnvEvento hands out the
 * same live object, so any later change to it reaches whatever serializes it.
 */
package br.com.normelia.simplesNfe.xml;

import br.com.samuelweb.nfe.dom.ConfiguracoesWebNfe;
import br.com.normelia.simplesNfe.Utils;
import br.inf.portalfiscal.nfe.schema.envcce.TEnvEvento;
import br.inf.portalfiscal.nfe.schema.envcce.TEvento;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>Classe responsavel por montar o evento de carta de correcao da nota fiscal.</p>
 *
 */
public class CartaCorrecaoEletronica {

    private final TEnvEvento envEvento;
    private final ConfiguracoesWebNfe config;

    public CartaCorrecaoEletronica(ConfiguracoesWebNfe config,
                                   String chave,
                                   String cnpj,
                                   String xJust,
                                   String idLote,
                                   String nSeqEvento,
                                   String dhEvento,
                                   String xCondUso) {

        this.config = config;

        // O ID e "ID" mais o tipo do evento, a chave e a sequencia com dois digitos.
        String id = "ID110110" + chave + StringUtils.leftPad(nSeqEvento, 2, "0");

        envEvento = new TEnvEvento();
        envEvento.setVersao("1.00");
        envEvento.setIdLote(idLote);

        TEvento eventoCorrecao = new TEvento();
        eventoCorrecao.setVersao("1.00");

        TEvento.InfEvento infoEvento = new TEvento.InfEvento();
        infoEvento.setId(id);
        infoEvento.setChNFe(chave);
        // Taken from the configuration and not from the key, so a key from another state still
        // gets this configuration's state code.
        infoEvento.setCOrgao(config.getEstado().getCodigoIbge());
        infoEvento.setTpAmb(config.getAmbiente());
        infoEvento.setCNPJ(cnpj);
        // Callers in the tests pass text shaped dd/MM/yyyy HH:mm:ss, and Utils converts it to the
        // form that is sent.
        infoEvento.setDhEvento(Utils.formataDataParaSefaz(dhEvento));
        infoEvento.setTpEvento("110110");
        // Stored as given and unpadded, while the Id uses the two-digit form: nSeqEvento "1" gives
        // "1" here and "01" at the end of the Id.
        infoEvento.setNSeqEvento(nSeqEvento);
        infoEvento.setVerEvento("1.00");

        TEvento.InfEvento.DetEvento detEvento = new TEvento.InfEvento.DetEvento();
        detEvento.setVersao("1.00");
        detEvento.setDescEvento("Carta de Correcao");
        detEvento.setXCorrecao(xJust);
        detEvento.setXCondUso(xCondUso);
        infoEvento.setDetEvento(detEvento);

        eventoCorrecao.setInfEvento(infoEvento);

        envEvento.getEvento().add(eventoCorrecao);
    }

    public TEnvEvento getEnvEvento() {
        return envEvento;
    }

    public ConfiguracoesWebNfe getConfig() {
        return config;
    }

}
