/*
 * Character equality with optional case folding, done in two passes when the characters differ.
 */
package text.regex;

class CharComparison extends CharTables {

    public static final boolean equalsChar(char ch1, char ch2, boolean ignoreCase) {
        if (ch1 == ch2) {
            return true;
        }

        if (!ignoreCase) return false;

        // Case-insensitive: compare the upper-case forms, then their lower-case forms.
        char u1 = Character.toUpperCase(ch1);
        char u2 = Character.toUpperCase(ch2);

        if (u1 == u2) return true;

        // Lower-casing the upper forms catches pairs whose upper forms differ but share a lower
        // form.
        return Character.toLowerCase(u1) == Character.toLowerCase(u2);
    }

}
