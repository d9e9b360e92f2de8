/*
 * Fills a mask from right to left with characters of the value. Each '#' or '@' takes the next
 * value character, and any other mask character is copied literally. Numeric types first lose
 * commas, dots and hyphens.
 */
package br.com.bb.android.bbcode.gerenciadorxml.util;

public class MaskManager {

    private static char PLACE_HOLDER = '#';
    private static char ALPHA = '@';

    public static String formataTexto(String valor, String mascara, String tipo) {
        String novaMsg = "";

        //remove os pontos,traços e virgulas no caso de mascaras numericas
        if (valor != null && ("N".equalsIgnoreCase(tipo) || "NUMERICO".equalsIgnoreCase(tipo))) {
            valor = valor.replaceAll("[,.-]", "");
        }
        if (mascara != null && valor != null) {

            // Example: "12345" with mask "###.##" gives "123.45". The loop stops as soon as either
            // string runs out.
            for (int i = valor.length() - 1, k = mascara.length() - 1; i >= 0 && k >= 0; k--) {
                char charCampo = mascara.charAt(k);
                if (charCampo == PLACE_HOLDER || charCampo == ALPHA) {
                    charCampo = valor.charAt(i);
                    i--;
                }
                novaMsg = charCampo + novaMsg;
            }
        } else {
            return valor;
        }
        return novaMsg;
    }
}
