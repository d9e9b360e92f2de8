package app.perspective;

/**
 * Lists the overlay masks and their argument strings. fromValue turns a string into a mask without
 * regard to case, and returns DEFAULT when no mask matches.
 */
public enum MaskType {

    NONE("none"),
    CHEQUE("cheque"),
    /**
     * DEFAULT shares NONE's string. NONE is declared earlier, so fromValue matches it first and
     * returns DEFAULT only when nothing matches.
     */
    DEFAULT(NONE.getValue()),
    DOCUMENT("document"),
    RG("rg");

    private String value;

    MaskType(String value) {
        this.value = value;
    }

    public static MaskType fromValue(String value) {
        MaskType result = DEFAULT;
        for (MaskType mask : values()) {
            // equalsIgnoreCase is false for null, so a null input also yields DEFAULT.
            if (mask.getValue().equalsIgnoreCase(value)) {
                result = mask;
                break;
            }
        }
        return result;
    }

    public String getValue() {
        return value;
    }

}
