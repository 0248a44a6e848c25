/*
 * Builds a cancellation event batch in the constructor. The batch is one TEnvEvento with a single
 * TEvento, whose InfEvento carries the access key, protocol number nProt and justification. The
 * environment and state code come from the given configuration. That configuration is kept beside
 * the batch so callers can read both through the getters; nothing is sent here.
 */
package br.com.normelia.simplesNfe.xml;

import br.com.samuelweb.nfe.dom.ConfiguracoesWebNfe;
import br.com.samuelweb.nfe.exception.NfeException;
import br.com.normelia.simplesNfe.Utils;
import br.inf.portalfiscal.nfe.schema.envEventoCancNFe.TEnvEvento;
import br.inf.portalfiscal.nfe.schema.envEventoCancNFe.TEvento;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>Classe responsavel por montar o evento de cancelamento da nota fiscal.</p>
 *
 */
public class Cancelamento {

    private final TEnvEvento enviEvento;
    private final ConfiguracoesWebNfe config;

    public Cancelamento(ConfiguracoesWebNfe config,
                        String chave,
                        String nProt,
                        String cnpj,
                        String xJust,
                        String idLote,
                        String nSeqEvento,
                        String dhEvento) throws NfeException {

        this.config = config;

        // The id is ID, then the event type 110111, then the key, then the sequence padded to two
        // digits, so nSeqEvento "1" becomes "01". A longer sequence is kept unchanged because
        // leftPad only pads.
        String id = "ID110111" + chave + StringUtils.leftPad(nSeqEvento, 2, "0");

        enviEvento = new TEnvEvento();
        enviEvento.setVersao("1.00");
        enviEvento.setIdLote(idLote);

        TEvento eventoCancela = new TEvento();
        eventoCancela.setVersao("1.00");

        TEvento.InfEvento infoEvento = new TEvento.InfEvento();
        infoEvento.setId(id);
        infoEvento.setChNFe(chave);
        infoEvento.setCOrgao(config.getEstado().getCodigoIbge());
        infoEvento.setTpAmb(config.getAmbiente());
        infoEvento.setCNPJ(cnpj);
        infoEvento.setDhEvento(Utils.formataDataParaSefaz(dhEvento));
        // Must match the type code built into the id above.
        infoEvento.setTpEvento("110111");
        infoEvento.setNSeqEvento(nSeqEvento);
        infoEvento.setVerEvento("1.00");

        TEvento.InfEvento.DetEvento detEvento = new TEvento.InfEvento.DetEvento();
        detEvento.setVersao("1.00");
        detEvento.setDescEvento("Cancelamento");
        detEvento.setNProt(nProt); // Numero do protocolo recebido na nota
        detEvento.setXJust(xJust);
        infoEvento.setDetEvento(detEvento);

        eventoCancela.setInfEvento(infoEvento);

        enviEvento.getEvento().add(eventoCancela);
    }

    public TEnvEvento getEnviEvento() {
        return enviEvento;
    }

    public ConfiguracoesWebNfe getConfig() {
        return config;
    }

}
