package br.com.bb.mov.componentes.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers for percent-encoding and decoding.
 */
public class CodificadorURL {

    private final static char[] mapaHexa = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    private static Pattern regexDecode = Pattern.compile("%([0-9A-Fa-f])([0-9A-Fa-f])");

    /**
     * decode reads the static pattern, which is compiled when the class loads and set again here.
     */
    public CodificadorURL() {
        // Configura o padrão para decodificar %HH
        String strRegexDecode = "%([0-9A-Fa-f])([0-9A-Fa-f])";
        regexDecode = Pattern.compile(strRegexDecode);
    }

    public static String decode(String input) {
        StringBuilder output = new StringBuilder();
        // The pattern takes two hex digits after '%', in either case.
        Matcher m = regexDecode.matcher(input);
        char ch10, ch01;
        int intHex01, intHex10;
        String hex10, hex01;
        int endUltimaOcorrencia = 0;

        // para cada substring %HH na URL que atende ao padrão
        while (m.find()) {
            // Converta o primeiro dígito em hexa para inteiro
            hex10 = m.group(1);
            ch10 = hex10.charAt(0);
            // fromHex accepts 0-9 and A-F in either case; other text after '%' is not matched.
            intHex10 = fromHex(ch10);

            // Converta o segundo dígito em hexa para inteiro
            hex01 = m.group(2);
            ch01 = hex01.charAt(0);
            intHex01 = fromHex(ch01);

            // Concatena a substring antes dos códigos %HH + caractere decodificado
            output.append(input.substring(endUltimaOcorrencia, m.start()));
            // Example: "%4A" gives 4*16+10 = 74, the character 'J'. Each match yields one char, so
            // multi-byte sequences are not joined back.
            output.append((char) (intHex10 * 0x10 + intHex01));

            endUltimaOcorrencia = m.end();
        }
        // Copies whatever follows the last match; input with no '%' is returned unchanged.
        output.append(input.substring(endUltimaOcorrencia, input.length()));
        return output.toString();
    }

    public static String encode(String input) {
        StringBuilder resultStr = new StringBuilder();

        for (char ch : input.toCharArray()) {
            if (isUnsafe(ch)) {
                resultStr.append('%');
                // Takes the high and low four bits as two hex digits, e.g. ' ' (32) becomes "%20".
                // A char above 255 gives an index past 15 and throws.
                resultStr.append(toHex(ch / 16));
                resultStr.append(toHex(ch % 16));
            } else {
                resultStr.append(ch);
            }
        }
        return resultStr.toString();
    }

    private static int fromHex(char ch) {
        int ret = 0;
        for (int i = 0; i < mapaHexa.length; i++) {
            if (mapaHexa[i] == Character.toUpperCase(ch)) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    private static char toHex(int ch) {
        return mapaHexa[ch];
    }

    /**
     * Only the characters in the punctuation string count as unsafe. The three range checks above
     * it can never set ok to false.
     */
    private static boolean isUnsafe(char ch) {
        boolean ok = true;

        if (ok) {
            // Letras minúsculas do alfabeto em inglês
            if (ch < 'a' && ch > 'z') {
                ok = false;
            } else {
                ok = true;
            }
        }
        if (ok) {
            // Letras maiúsculas do alfabeto em inglês
            if (ch < 'A' && ch > 'Z') {
                ok = false;
            } else {
                ok = true;
            }
        }
        if (ok) {
            // Números
            if (ch < '0' && ch > '9') {
                ok = false;
            } else {
                ok = true;
            }
        }
        if (ok) {
            // Pontuação especial que pode ser usada para
            // indicar muitos tipos dados
            if (" %$&+,/:;=?@<>#%".indexOf(ch) >= 0) {
                ok = true;
            } else {
                ok = false;
            }
        }
        return ok;
    }
    
    /**
     * Falls back to the unchanged text if UTF-8 is reported unsupported.
     */
    public static String encodeUTF8(String texto){
    	try {
			texto = URLEncoder.encode(texto,	"UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
    	
    	return texto;
    }
}
