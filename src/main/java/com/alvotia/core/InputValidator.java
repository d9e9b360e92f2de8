package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.Locale;

public class InputValidator {

    private static final int MIN_LENGTH = 3;
    private static final int MAX_LENGTH = 254;

    public static boolean isValid(@Nullable String input) {
        return input != null && (isCpf(input) || isValidName(input) || isValidPlate(input));
    }

    public static boolean isValidCode(@Nullable String code) {
        return code != null && (isValidDocument(code) || isValidEmail(code));
    }

    @VisibleForTesting
    public static boolean isValidName(@NonNull String name) {
        return !(name.length() < MIN_LENGTH || name.length() > MAX_LENGTH) && name.matches(StringDecoder.decodeTagN());
    }

    @VisibleForTesting
    public static boolean isCpf(@NonNull String name) {
        return CpfValidator.isValid(name);
    }

    @VisibleForTesting
    public static boolean isValidPlate(@NonNull String plate) {
        return plate
                .replaceAll(" ", "")
                .toUpperCase(Locale.getDefault())
                .matches(StringDecoder.decodeText13());
    }

    @VisibleForTesting
    public static boolean isValidDocument(@NonNull String document) {
        return document.matches(StringDecoder.decodeTagE())
                || document.matches(StringDecoder.decodeString111())
                || document.matches(StringDecoder.decodeString110())
                || document.matches(StringDecoder.decodeString152());
    }

    @VisibleForTesting
    public static boolean isValidEmail(@NonNull String email) {
        return email.matches(StringTable.readEntrySeven());
    }

    public static class CpfValidator {

        private static final int FIRST_WEIGHT = 10;
        private static final int DIGIT_COUNT = 9;

        private static int extractDigit(final char character) {
            return character - 48;
        }

        private static String calculateVerifierDigit(final String initialCpf, final int firstWeight) {
            final char[] initialDigits = initialCpf.toCharArray();
            int result = 0;
            int weight = firstWeight;
            for (final char digitChar : initialDigits) {
                final int digit = extractDigit(digitChar);
                result += weight * digit;
                --weight;
                if (weight < 2) {
                    weight = DIGIT_COUNT;
                }
            }
            result %= 11;
            return result < 2
                    ? "0"
                    : Integer.toString(11 - result);
        }

        public static boolean isValid(final String strCpf) {
            return isValidCpfNumber(strCpf);
        }

        private CpfValidator() {
            super();
        }

        private static boolean checkCpf(@NonNull String cpfNumberString) {
            if (!cpfNumberString.matches(StringDecoder.decodeString183())) {
                return false;
            }

            final String strippedCpf = digitsOnly(cpfNumberString);
            if (allSameDigits(strippedCpf)) {
                return false;
            }

            final String initialCpf = strippedCpf.substring(0, DIGIT_COUNT);
            final String completeFirstDigit = initialCpf + calculateVerifierDigit(initialCpf, FIRST_WEIGHT);
            final String calculatedCpf = completeFirstDigit + calculateVerifierDigit(completeFirstDigit, FIRST_WEIGHT + 1);
            return (strippedCpf.equals(calculatedCpf));
        }

        private static boolean allSameDigits(@NonNull String strippedCpf) {
            final char firstValue = strippedCpf.charAt(0);
            for (int i = 1; i < strippedCpf.length(); i++) {
                if (firstValue != strippedCpf.charAt(i)) {
                    return false;
                }
            }
            return true;
        }

        private static boolean isValidCpfNumber(String cpfNumberString) {
            return checkCpf(cpfNumberString);
        }

        private static String digitsOnly(@NonNull String cpf) {

            final StringBuilder digitsOnlyCpf = new StringBuilder();
            final char[] chars = cpf.toCharArray();
            for (final char character : chars) {
                if (!Character.isDigit(character)) {
                    continue;
                }
                digitsOnlyCpf.append(character);
            }
            return digitsOnlyCpf.toString();
        }
    }
}
