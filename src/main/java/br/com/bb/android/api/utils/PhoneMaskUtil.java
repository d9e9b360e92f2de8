package br.com.bb.android.api.utils;

import android.text.Editable;

import androidx.annotation.Nullable;

import br.com.bb.android.api.components.handler.TelephoneMask;

/**
 * Classe utilitária para manipular a máscara de campos do tipo telefone.
 *
 */
public abstract class PhoneMaskUtil {

    /**
     * Recupera a máscara padrão conforme a quantidade de dígitos.
     *
     * @param currentMask
     *            Dígitos informados, sem máscara.
     * @return máscara
     */
    private static String getDefaultMask(String currentMask) {
        String mask = TelephoneMask.EIGHT_DIGITS.toString();
        if (currentMask.length() >= 11) {
            mask = TelephoneMask.DDD_NINE_DIGITS.toString();
        }
        return mask;
    }

    /**
     * Realiza a inserção do caracter no campo.
     *
     * @param currentString
     *            Texto que servirá a inserção
     * @param previousCurrentString
     *            Texto anterior do campo.
     * @return retorna o formato em String com a mascara.
     */
    public static String insert(Editable currentString, @Nullable String previousCurrentString) {
        // Picks the mask by digit count: 9 digits use NINE_DIGITS, 10 use DDD_EIGHT_DIGITS, and 11
        // or more use DDD_NINE_DIGITS. Every other count uses EIGHT_DIGITS.
        String currentMask = unmask(currentString.toString());
        String mask = getDefaultMask(currentMask);

        switch (currentMask.length()) {
        case 9:
            mask = TelephoneMask.NINE_DIGITS.toString();
            break;
        case 10:
            mask = TelephoneMask.DDD_EIGHT_DIGITS.toString();
            break;
        case 11:
            mask = TelephoneMask.DDD_NINE_DIGITS.toString();
            break;
        default:
            break;
        }
        int maskCharsCount = 0;
        String maskingResult = "";
        // Each '#' in the mask consumes the next digit. Any other mask character is copied as long
        // as there is at least one digit.
        for (char maskedCharacter : mask.toCharArray()) {

            if (maskedCharacter != '#' && currentMask.length() > 0 || maskedCharacter != '#' && currentMask.length() < 0 && currentMask.length() != maskCharsCount) {
                maskingResult += maskedCharacter;
            } else {

                // When the previous text was exactly 5 characters long, the raw digits are
                // returned unmasked.
                if (previousCurrentString != null && previousCurrentString.length() == 5) {
                    return currentMask;
                }

                try {
                    maskingResult += currentMask.charAt(maskCharsCount);
                    maskCharsCount++;
                } catch (Exception e) {
                    return maskingResult;
                }
            }
        }

        return maskingResult;
    }

    public static boolean isTelephone(String phoneString) {
        return phoneString.equals(TelephoneMask.DDD_EIGHT_DIGITS.toString())
                || phoneString.equals(TelephoneMask.DDD_NINE_DIGITS.toString())
                || phoneString.equals(TelephoneMask.EIGHT_DIGITS.toString())
                || phoneString.equals(TelephoneMask.NINE_DIGITS.toString());
    }

    /**
     * Desmascara o texto especificado.
     *
     * @param text
     *            conjunto de caracteres a serem substituidos.
     * @return retorna apenas os dígitos do texto.
     */
    private static String unmask(String text) {
        // Strips every non-digit, so "(61) 9999-8888" becomes "6199998888".
        return text.replaceAll("[^0-9]*", "");
    }
}
