/*
 * Compares dotted version strings that may contain letters. The version with fewer dots is padded
 * with ".0" segments until both have the same number. Each segment is then turned into digits and
 * compared as a number from left to right. The result is 0 when the padded strings are identical,
 * 1 when the first is greater at some segment, and 2 when it is smaller or when no compared
 * segment differs.
 */
package br.com.calretec.util;

public class VersionComparator {
    /**
     * Counts c recursively from index to the end, so "1.2.3" gives 2.
     */
    private static int countChar(String s, char c, int index) {
        if (index >= s.length())
            return 0;

        int count = s.charAt(index) == c ? 1 : 0;
        return count + countChar(s, c, index + 1);
    }

    public static int compareVersions(String version1, String version2) {
        int versao1NumDots = countChar(version1, '.', 0);
        int versao2NumDots = countChar(version2, '.', 0);
        int diffEntreVersoes;
        String temp1;
        if (versao1NumDots != versao2NumDots) {
            diffEntreVersoes = Math.abs(versao1NumDots - versao2NumDots);
            if (versao1NumDots > versao2NumDots) {
                for (int z = 1; z <= diffEntreVersoes; ) {
                    temp1 = version2 + ".0";
                    version2 = temp1;
                    z++;
                }
            } else {
                for (int y = 1; y <= diffEntreVersoes; ) {
                    temp1 = version1 + ".0";
                    version1 = temp1;
                    y++;
                }
            }
        }

        if (version1.equals(version2)) {
            return 0;
        }

        String[] versao1Splits = version1.split("\\.");
        String[] versao2Splits = version2.split("\\.");

        // When both have a fourth segment, the second one is right-padded with zeros up to the
        // first one's length, so "123" against "5" compares 123 with 500. The first version's
        // fourth segment is never padded.
        if (versao1Splits.length > 3 && versao2Splits.length > 3)
            while (versao2Splits[3].length() < versao1Splits[3].length()) versao2Splits[3] = versao2Splits[3].concat("0");

        // letters are replaced by their two-digit alphabet position ('a' -> "01")
        for (int i = 0; i < versao1Splits.length; ++i) {
            String s1Normalisiert = "";
            String s2Normalisiert = "";
            char[] lhsChars = versao1Splits[i].toCharArray();

            int s1ize = lhsChars.length;

            for (int j = 0; j < s1ize; ++j) {
                int chUnicode = lhsChars[j];
                // A letter becomes its offset from 'a' plus one as two digits, so 'c' is 99 - 97 +
                // 1 = 3, written "03". Other characters are kept as they are, and a non-digit such
                // as '-' makes parseInt below throw NumberFormatException.
                if (Character.isLetter((char) chUnicode)) {
                    chUnicode -= 97;
                    ++chUnicode;
                    if (chUnicode < 10) {
                        s1Normalisiert = s1Normalisiert + "0" + chUnicode;
                    } else {
                        s1Normalisiert = s1Normalisiert + chUnicode;
                    }
                } else {
                    s1Normalisiert = s1Normalisiert + (char) chUnicode;
                }
            }

            char[] rhsChars = versao2Splits[i].toCharArray();
            int s2ize = rhsChars.length;

            for (int jxj3 = 0; jxj3 < s2ize; ++jxj3) {
                int chUnicode3 = rhsChars[jxj3];
                if (Character.isLetter((char) chUnicode3)) {
                    chUnicode3 -= 97;
                    ++chUnicode3;
                    if (chUnicode3 < 10) {
                        s2Normalisiert = s2Normalisiert + "0" + chUnicode3;
                    } else {
                        s2Normalisiert = s2Normalisiert + chUnicode3;
                    }
                } else {
                    s2Normalisiert = s2Normalisiert + (char) chUnicode3;
                }
            }

            // The leading 1 keeps leading zeros significant: "05" becomes 105 while "5" becomes
            // 15, so "05" ranks above "5". Likewise "2b" becomes 1202.
            versao1Splits[i] = 1 + s1Normalisiert;
            versao2Splits[i] = 1 + s2Normalisiert;
            // A normalised segment longer than nine characters overflows int, and parseInt throws.
            int v1value = Integer.parseInt(versao1Splits[i]);
            int v2value = Integer.parseInt(versao2Splits[i]);
            if (v1value != v2value) {
                if (v1value >= v2value) {
                    return 1;
                } else {
                    return 2;
                }
            }
        }

        // Reached when no compared segment differs. For example, "1." against "1.0": split drops
        // the trailing empty segment, only "1" is compared, and the result is 2.
        return 2;
    }
}
