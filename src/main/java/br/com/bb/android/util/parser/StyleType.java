package br.com.bb.android.util.parser;

/**
 * Classe responsavel por guardar os estilos dinamicos de componentes
 */
public enum StyleType {

    NONE("NENHUM"),
    CARD("CARD");

    private String label;

    StyleType(final String label) {
        this.label = label;
    }

    /**
     * Checa se eh um Card gerando um {@code boolean}
     *
     * @param style o nome do estilo a ser mapeado
     * @return verdadeiro se for card
     */
    public static boolean matchesCard(final String style) {
        // Case-insensitive, unlike the other enums' checks. Null gives false.
        return CARD.toString().equalsIgnoreCase(style);
    }

    /**
     * Checa se o estilo possui o estilo card
     *
     * @return se eh card ou nao
     */
    public boolean isCard() {
        // True only for CARD, since NONE's label is "NENHUM".
        return matchesCard(label);
    }

    /**
     * Same as isCard: the session is drawn as a card view.
     */
    public boolean isCardView() {
        return isCard();
    }

    /**
     * Sessions not drawn as cards separate their components with a line.
     */
    public boolean hasSeparator() {
        return !isCard();
    }

    @Override
    public String toString() {
        return label;
    }
}
