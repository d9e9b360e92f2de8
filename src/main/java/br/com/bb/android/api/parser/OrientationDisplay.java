/*
 * Screen orientation constants with static checks that accept null. The String overloads compare
 * against the constant's name, so matching is exact and case-sensitive.
 */
package br.com.bb.android.api.parser;

public enum OrientationDisplay {

    ALL, LANDSCAPE, PORTRAIT;

    public static boolean isAll(OrientationDisplay enumParam) {
        return ALL.equals(enumParam);
    }

    public static boolean isLandscape(OrientationDisplay enumParam) {
        return LANDSCAPE.equals(enumParam);
    }

    public static boolean isPortrait(OrientationDisplay enumParam) {
        return PORTRAIT.equals(enumParam);
    }

    /**
     * A null argument, or a string in another case such as "all", returns false.
     */
    public static boolean isAll(String enumParam) {
        return ALL.toString().equals(enumParam);
    }

    public static boolean isLandscape(String enumParam) {
        return LANDSCAPE.toString().equals(enumParam);
    }

    public static boolean isPortrait(String enumParam) {
        return PORTRAIT.toString().equals(enumParam);
    }

}
