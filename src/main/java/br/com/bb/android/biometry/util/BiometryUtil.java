package br.com.bb.android.biometry.util;

public final class BiometryUtil {

    private BiometryUtil() {
    }

    /**
     * Verifica se uma string é vazia
     */
    public static boolean isEmptyString(String stringValue) {
        // Whitespace-only input counts as empty, so "   " returns true just like null.
        if (stringValue == null || stringValue.trim().equals("")) {
            return true;
        }
        return false;
    }

    /**
     * Verifica se uma string é vazia
     */
    public static boolean isEmptyString(CharSequence stringValue) {
        if (stringValue == null || stringValue.toString().trim().equals("")) {
            return true;
        }
        return false;
    }

}
