/*
 * Names a display style by a label that toString returns; StyleDeserializer maps JSON text through
 * isCard.
 */
package br.com.bb.android.api.parser;

public enum Style {
    
    NONE("NENHUM"),
    CARD("CARD");
    
    private String mDescription;
    
    private Style(String description) {
        mDescription = description;
    }
    
    public boolean isCard() {
        return isCard(mDescription);
    }
    
    /**
     * Case is ignored here, unlike in Rule and Size: "card" counts, and null gives false.
     */
    public static boolean isCard(String value) {
        return CARD.toString().equalsIgnoreCase(value);
    }
    
    @Override
    public String toString() {
        return mDescription;
    }
}
