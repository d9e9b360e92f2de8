package br.com.bb.android.api.config;

/**
 * Enum que representa em qual situacao o valor esta sendo comparado.
 */
public enum ApplyToScreen {

    /**
     * Realizar comparacao dos tamanhos de tela com o tamanho determinado, a comparacao eh maior ou igual.
     */
    MAIOR_IGUAL,

    /**
     * Realizar comparacao dos tamanhos de tela com o tamanho determinado, a comparacao eh menor ou igual.
     */
    MENOR_IGUAL;

    /**
     * Compara com o nome da constante, sensível a maiúsculas; qualquer outro texto, inclusive
     * null, resulta em null.
     */
    public static ApplyToScreen get(String applyTo) {
        if (MAIOR_IGUAL.toString().equals(applyTo)) {
            return MAIOR_IGUAL;
        } else if (MENOR_IGUAL.toString().equals(applyTo)) {
            return MENOR_IGUAL;
        }
        return null;
    }

    /**
     * Lança NullPointerException se receber o null devolvido por get para um valor desconhecido.
     */
    public static boolean isGreaterThanOrEquals(ApplyToScreen applyToScreen) {
        return applyToScreen.equals(MAIOR_IGUAL);
    }

    public static boolean isLowerThanOrEquals(ApplyToScreen applyToScreen) {
        return applyToScreen.equals(MENOR_IGUAL);
    }

}
