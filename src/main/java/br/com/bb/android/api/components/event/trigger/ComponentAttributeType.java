/*
 * Maps the attribute names used in event definitions, such as "valor" or "corDoTexto", to the
 * constants that BBEventTrigger switches on. A static block fills a lookup map from every
 * constant's name once the constants exist. getComponentAttributeType uses that map and falls back
 * to UNDEFINED.
 */
package br.com.bb.android.api.components.event.trigger;

import br.com.bb.android.api.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public enum ComponentAttributeType {
    UNDEFINED("undefined"),
    VALOR("valor"),
    TEXTO_INFORMATIVO("textoInformativo"),
    VISIVEL("visivel"),
    MASCARA("mascara"),
    ATIVO("ativo"),
    ACAO("acao"),
    TEXTO("texto"),
    COR_DO_TEXTO("corDoTexto"),
    OPCOES("opcoes"),
    SELECIONADO("selecionado"),
    COR("cor"),
    VALIDACOES("validacoes"),
    ORIGEM("origem"),
    HASH_EM_HEXA("hashEmHexa"),
    CELULAS("celulas"),
    ORIGEM_DE_DADOS("origemDeDados"),
    COLAPSADO("colapsado");

    private static Map<String, ComponentAttributeType> sMap = new HashMap<>();

    static {
        for (ComponentAttributeType componentAttributeType : ComponentAttributeType.values()) {
            sMap.put(componentAttributeType.getAttributeName(), componentAttributeType);
        }
    }

    private String mAttributeName;

    ComponentAttributeType(String attributeName) {
        mAttributeName = attributeName;
    }

    /**
     * Lookup is exact and case-sensitive: "Valor", null, empty and unknown names all give
     * UNDEFINED, so callers never receive null.
     */
    public static ComponentAttributeType getComponentAttributeType(String attributeName) {
        ComponentAttributeType attributeType = UNDEFINED;
        if (!StringUtil.isEmptyString(attributeName) && sMap.containsKey(attributeName)) {
            attributeType = sMap.get(attributeName);
        }
        return attributeType;
    }

    public String getAttributeName() {
        return mAttributeName;
    }

}
