// Stand-in for the outside NF-e library (stubs/): only the members that simplesNfe calls.
package br.com.samuelweb.nfe.dom.Enum;

public enum StatusEnum {
    LOTE_EVENTO_PROCESSADO("128"),
    EVENTO_VINCULADO("135");

    private final String codigo;

    StatusEnum(String codigo) {
        this.codigo = codigo;
    }

    public String getCodigo() {
        return codigo;
    }
}
