/*
 * Five component sizes whose toString returns their label. isSmall and isLarge match a string
 * exactly against the SMALL and LARGE labels, so null or a different letter case gives false.
 */
package br.com.bb.android.util.parser;

public enum ComponentSize {

    VERY_SMALL("MUITO_PEQUENO"),
    SMALL("PEQUENO"),
    NORMAL("MEDIO"),
    LARGE("GRANDE"),
    VERY_LARGE("MUITO_GRANDE");

    private String label;

    ComponentSize(String label) {
        this.label = label;
    }

    public static boolean isLarge(final String value) {
        return LARGE.toString().equals(value);
    }

    public static boolean isSmall(final String value) {
        return SMALL.toString().equals(value);
    }

    @Override
    public String toString() {
        return label;
    }
}
