/*
 * Border styles carrying the wire labels ARREDONDADA and QUADRADA. toString returns the label, so
 * the String overloads compare against labels, not constant names.
 */
package br.com.bb.android.api.parser;

public enum BorderType {
    ROUNDED("ARREDONDADA"), SQUARE("QUADRADA");

    public static boolean isRounded(BorderType parentType) {
        return BorderType.ROUNDED.equals(parentType);
    }

    public static boolean isSquare(BorderType parentType) {
        return BorderType.SQUARE.equals(parentType);
    }

    /**
     * isRounded("ROUNDED") is false; only the exact label "ARREDONDADA" matches, and null gives
     * false.
     */
    public static boolean isRounded(String parentType) {
        return BorderType.ROUNDED.toString().equals(parentType);
    }

    public static boolean isSquare(String parentType) {
        return BorderType.SQUARE.toString().equals(parentType);
    }

    private String mDescription;

    private BorderType(String description) {
        mDescription = description;
    }

    public String toString() {
        return mDescription;
    }
}
