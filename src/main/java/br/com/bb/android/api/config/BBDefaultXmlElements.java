package br.com.bb.android.api.config;

/**
 * Enum de definição dos tipos de nós esperados pelo parser de configuração.
 */
public enum BBDefaultXmlElements {

    /**
     * Representa o nó de configuração de cada protocolo.
     */
    ELEMENT_PROTOCOL("protocol"),

    /**
     * Representa o nó de configuração de protocolos.
     * Este nó engloba todos os nós ELEMENT_PROTOCOL.
     */
    ELEMENT_PROTOCOLS("protocols"),

    /**
     * Representa o nó de padrão de protocolo.
     */
    ELEMENT_PATTERN("pattern"),

    /**
     * Representa o nó de classe de fábrica de protocolo.
     */
    ELEMENT_FACTORY_CLASS("factory-class"),
    /**
     * Agrupa version-manager e factory-class; dentro dele, factory-class é tratado por
     * withFactoryConfig.
     */
    ELEMENT_FACTORY("factory"),
    ELEMENT_VERSION_MANAGER("version-manager"),

    /**
     * Representa o nó da classe de manipulação de callbacks de ação.
     */
    ELEMENT_ACTION_CALLBACK_RESOLVER("action-callback-resolver"),

    /**
     * Representa o nó de configuração de nomes de arquivos de typefaces.
     * Este nó engloba todos os nós ELEMENT_TYPEFACE.
     */
    ELEMENT_TYPEFACES("typefaces"),

    /**
     * Representa o nó de configuração de um arquivo de typeface.
     */
    ELEMENT_TYPEFACE("typeface"),

    /**
     * Representa o nó de configuração do renderer.
     */
    ELEMENT_RENDERER("renderer"),

    /**
     * Representa o nó de configuração da área.
     */
    ELEMENT_RENDERER_AREA_NAME("renderer-area-name"),
    /**
     * Não é consultado pelo carregador; as dimensões vêm de screen, landscape e portrait.
     */
    ELEMENT_RENDERER_AREA_DIMENSIONS("renderer-area-dimensions"),

    /**
     * Representa o nó de configuração da largura e altura no landscape.
     */
    ELEMENT_LANDSCAPE("landscape"),

    /**
     * Representa o nó de configuração da largura e altura no portrait.
     */
    ELEMENT_PORTRAIT("portrait"),

    /**
     * Representa o nó de configuração da classe de comportamento da visualização do erro do validador.
     */
    ELEMENT_VALIDATOR_ERROR_DISPLAYER_BEHAVIOR_CLASS("validator-error-displayer-behavior-class"),

    /**
     * Representa o nó de configuração das classes de restrição de segurança.
     */
    ELEMENT_SECURITY("security"),

    /**
     * Representa o nó de configuração de cada classe de restrição de segurança.
     */
    ELEMENT_CONSTRAINT("constraint"),

    /**
     * Representa o nó de configuração de classes das restrições de segurança.
     * Este nó engloba todos os nós ELEMENT_CONSTRAINT.
     */
    ELEMENT_CONSTRAINT_CHAIN("constraint-chain"),

    /**
     * Representa o nó que traz as dimensoes do layout.
     */
    ELEMENT_SCREEN("screen"),

    /**
     * Representa o nó que trará os parametros de configuracao da aplicacao.
     */
    ELEMENT_APP_PARAMS("app-params"),

    /**
     * Representa um parametro pertencente a {@link BBDefaultXmlElements#ELEMENT_APP_PARAMS}.
     */
    ELEMENT_PARAM("param");

    /**
     * Os nomes são comparados com equals, portanto diferenciam maiúsculas.
     */
    private String mName = null;

    BBDefaultXmlElements(String value) {
        this.mName = value;
    }

    @Override
    public String toString() {
        // Retorna o nome do elemento XML, não o nome da constante; o carregador depende disso.
        return this.mName;
    }

}
