package br.com.bb.android.util.parser;

/**
 * Classe responsavel por guardar os estilos de regras dos inputs
 */
public enum InputRule {

    NONE("none"),
    MOD11("mod11");

    private String label;

    InputRule(final String label) {
        this.label = label;
    }

    /**
     * Checa se eh mod11
     *
     * @param rule regra do input
     * @return se eh mod11 ou nao
     */
    public static boolean isMod11(final InputRule rule) {
        // A null rule gives false.
        return MOD11.equals(rule);
    }

    /**
     * Compares with the label "mod11", case-sensitively, not with the enum name.
     */
    public static boolean isMod11Code(String code) {
        return MOD11.toString().equals(code);
    }

    @Override
    public String toString() {
        return label;
    }
}
