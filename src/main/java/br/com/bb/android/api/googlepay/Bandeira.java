package br.com.bb.android.api.googlepay;

/**
 * Enum com a lista das bandeiras disponíveis para Push Provisioning
 *
 */

public enum Bandeira
{
    /**
     * DESCONHECIDA is the fallback value when the card brand cannot be told apart from the others.
     */
    DESCONHECIDA("DESCONHECIDA"),
    VISA("VISA"),
    MASTERCARD("MASTERCARD"),
    AMEX("AMEX"),
    ELO("ELO");

    /**
     * Descrição da bandeira.
     */
    private String bandeira;

    /**
     * Cria a bandeira com a sua descrição.
     *
     * @param bandeira Bandeira original
     */
    Bandeira(String bandeira)
    {
        // The description equals the constant name, so getDescricao() and name() give the same
        // text today.
        this.bandeira = bandeira;
    }

    /**
     * Retorna a descrição da bandeira.
     *
     * @return Descrição da bandeira
     */
    public String getDescricao()
    {
        return bandeira;
    }
}
