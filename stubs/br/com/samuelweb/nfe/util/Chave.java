// Stand-in for the outside NF-e library (stubs/): only the members that simplesNfe calls.
package br.com.samuelweb.nfe.util;

import org.apache.commons.lang3.StringUtils;

/** Chave de acesso de 44 digitos: cUF, AAMM, CNPJ, mod, serie, nNF, tpEmis, cNF e o DV. */
public class Chave {

    private final String cUF;
    private final String cnpj;
    private final String modelo;
    private final String serie;
    private final String numero;
    private final String tipoEmissao;
    private final String cNF;
    private String mes;
    private String ano;

    public Chave(String cUF, String cnpj, String modelo, String serie, String numero, String tipoEmissao,
                 String cNF) {
        this.cUF = cUF;
        this.cnpj = cnpj;
        this.modelo = modelo;
        this.serie = serie;
        this.numero = numero;
        this.tipoEmissao = tipoEmissao;
        this.cNF = cNF;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public void setAno(String ano) {
        this.ano = ano;
    }

    public String getChNFe() {
        String chave = cUF + ano + mes + StringUtils.leftPad(cnpj, 14, "0") + StringUtils.leftPad(modelo, 2, "0")
                + StringUtils.leftPad(serie, 3, "0") + StringUtils.leftPad(numero, 9, "0") + tipoEmissao
                + StringUtils.leftPad(cNF, 8, "0");
        return "NFe" + chave + digitoVerificador(chave);
    }

    /** Modulo 11, pesos de 2 a 9 da direita para a esquerda. */
    private static int digitoVerificador(String chave) {
        int soma = 0;
        int peso = 2;
        for (int i = chave.length() - 1; i >= 0; i--) {
            soma += (chave.charAt(i) - '0') * peso;
            peso = peso == 9 ? 2 : peso + 1;
        }
        int digito = 11 - soma % 11;
        return digito >= 10 ? 0 : digito;
    }
}
