package br.com.bb.android.api.config;

/**
 * Enum de definição dos tipos de atributos xml do protocolo
 */
public enum BBDefaultXmlAttributes {

    /**
     * Largura do layout.
     */
    ATTRIBUTE_WIDTH("width"),

    /**
     * Altura do layout
     */
    ATTRIBUTE_HEIGHT("height"),

    /**
     * Nome da classe
     */
    ATTRIBUTE_CLASS("class"),

    /**
     * Tipo do layout.
     */
    ATTRIBUTE_TYPE("type"),
    /**
     * Valor lido por ApplyToScreen.get, que compara com os nomes das constantes.
     */
    ATTRIBUTE_APPLY_TO("apply-to"),
    /**
     * Nome do parametro.
     */

    ATTRIBUTE_NAME("name"),

    /**
     * Valor do parametro.
     */
    ATTRIBUTE_VALUE("value"),

    /**
     * Ambiente do aplicativo.
     */
    ATTRIBUTE_ENVIRONMENT("environment");

    /**
     * toString devolve este nome do XML, usado em todas as comparações do carregador.
     */
    private String mName = null;

    BBDefaultXmlAttributes(String value) {
        this.mName = value;
    }

    public String toString() {
        return this.mName;
    }

}
