/*
 * Request body for the Elo payload call. It holds the card number, password, CVV, expiry, card
 * account and customer name, all as strings, and each field carries the JSON key that Jackson uses
 * for it.
 */
package br.com.bb.android.api.googlepay;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class EloRequest implements Serializable
{
    /**
     * The annotated key names set what each field is called when Jackson serializes this object,
     * whatever the Java field is named.
     */
    @JsonProperty("cvv")
	private String cvv;

    @JsonProperty("dataValidade")
    private String dataValidade;

    @JsonProperty("nomeCliente")
    private String nomeCliente;

    @JsonProperty("numeroContaCartao")
    private String numeroContaCartao;

    @JsonProperty("numeroPlastico")
    private String numeroPlastico;

    /**
     * senha has no getter or setter, so only the constructor sets it; its field annotation still
     * includes it when Jackson serializes the object.
     */
    @JsonProperty("senha")
    private String senha;

    /**
     * The parameter order differs from the field order: callers must pass number, password, CVV,
     * expiry, account and name, in that sequence.
     */
    public EloRequest(String numeroPlastico,
                      String senha,
                      String cvv,
                      String dataValidade,
                      String numeroContaCartao,
                      String nomeCliente)
    {
        this.numeroPlastico = numeroPlastico;
        this.senha = senha;
		this.cvv = cvv;
		this.dataValidade = dataValidade;
        this.numeroContaCartao = numeroContaCartao;
        this.nomeCliente = nomeCliente;
    }


    public String getCvv()
    {
        return cvv;
    }

    public String getDataValidade()
    {
        return dataValidade;
    }

    public String getNomeCliente()
    {
        return nomeCliente;
    }

    public String getNumeroContaCartao()
    {
        return numeroContaCartao;
    }

    public String getNumeroPlastico()
    {
        return numeroPlastico;
    }

    public void setCvv(String cvv)
    {
        this.cvv = cvv;
    }
    public void setDataValidade(String dataValidade)
    {
        this.dataValidade = dataValidade;
    }

    public void setNomeCliente(String nomeCliente)
    {
        this.nomeCliente = nomeCliente;
    }

    public void setNumeroContaCartao(String numeroContaCartao)
    {
        this.numeroContaCartao = numeroContaCartao;
    }

    public void setNumeroPlastico(String numeroPlastico)
    {
        this.numeroPlastico = numeroPlastico;
    }
}
