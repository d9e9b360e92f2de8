package br.com.bb.android.api.components.handler;

/**
 * Enum representando as máscaras para inserção de telefones
 */
public enum TelephoneMask {

    /**
     * DDD + 8 DÍGITOS - Representa uma máscara para telefones com o número do DDD + 8 dígitos
     */
    DDD_EIGHT_DIGITS("(##) ####-####"),

    /**
     * DDD + 9 DÍGITOS - Representa uma máscara para telefones com o número do DDD + 9 dígitos
     */
    DDD_NINE_DIGITS("(##) #####-####"),

    /**
     * 8 DÍGITOS - Representa uma máscara para telefones com o número de 8 dígitos
     */
    EIGHT_DIGITS("####-####"),

    /**
     * 9 DÍGITOS - Representa uma máscara para telefones com o número de 9 dígitos
     */
    NINE_DIGITS("#####-####");


    /**
     * O texto da máscara usa '#' como posição de dígito; os demais caracteres são literais.
     */
    private String mask = null;


    TelephoneMask(String mask) {
        this.mask = mask;
    }


    @Override
    public String toString() {
        // Devolve a máscara em vez do nome da constante, então valueOf(toString()) não funciona.
        return this.mask;
    }

}
