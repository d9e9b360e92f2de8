/*
 * Preview shapes whose toString returns a stored description. The String checks and the
 * deserializer match against that description, not the constant name.
 */
package br.com.bb.android.api.parser;

public enum PreviewType {

    ROUNDED("REDONDO"), SQUARE("QUADRADO");

    public static boolean isRounded(PreviewType enumParam) {
        return ROUNDED.equals(enumParam);
    }

    public static boolean isSquare(PreviewType enumParam) {
        return SQUARE.equals(enumParam);
    }

    /**
     * Compares against toString, so "REDONDO" matches ROUNDED while "ROUNDED" does not.
     */
    public static boolean isRounded(String enumParam) {
        return ROUNDED.toString().equals(enumParam);
    }

    public static boolean isSquare(String enumParam) {
        return SQUARE.toString().equals(enumParam);
    }

    private String mDescription;

    private PreviewType(String description) {
        this.mDescription = description;
    }

    @Override
    public String toString() {
        return mDescription;
    }

}
