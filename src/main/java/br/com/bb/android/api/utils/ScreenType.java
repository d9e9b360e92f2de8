package br.com.bb.android.api.utils;

/**
 * Each constant carries a numeric code. get() looks up a value by its constant name, not by that
 * code.
 */
public enum ScreenType {

    XXLARGE(10),
    XLARGE(7),
    LARGE(6),
    NORMAL(5),
    SMALL(3);

    private int mCodigo;

    ScreenType(int codigo) {
        mCodigo = codigo;
    }

    /**
     * Recupera o Tipo da tela.
     *
     * @param codigo
     *            nome correspondente ao tipo de tela.
     * @return o tipo de tela que corresponde ao nome, ou null.
     */
    public static ScreenType get(String codigo) {
        if (XXLARGE.toString().equals(codigo)) {
            return XXLARGE;
        } else if (XLARGE.toString().equals(codigo)) {
            return XLARGE;
        } else if (LARGE.toString().equals(codigo)) {
            return LARGE;
        } else if (NORMAL.toString().equals(codigo)) {
            return NORMAL;
        } else if (SMALL.toString().equals(codigo)) {
            return SMALL;
        } else {
            return null;
        }
    }

    /**
     * Recupera o código da tela
     */
    public int getCodigo() {
        return mCodigo;
    }
}
