/*
 * Serializable card data for a request that Jackson turns into JSON. Each field is bound to a
 * fixed JSON key by @JsonProperty. The constructor sets all the fields at once, and the setters
 * change them one at a time.
 */
package br.com.bb.android.api.googlepay;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class VisaRequest implements Serializable {
    /**
     * The annotation fixes the JSON key, so renaming the Java field does not change the key
     * Jackson writes or reads.
     */
    @JsonProperty("bandeira")
    private String bandeira;

    @JsonProperty("numeroPlastico")
    private String numeroPlastico;

    /**
     * senha has no getter or setter. After construction it is reachable only through this
     * annotated field, which Jackson reads directly when serializing.
     */
    @JsonProperty("senha")
    private String senha;

    @JsonProperty("cvv")
    private String cvv;

    @JsonProperty("dataValidade")
    private String dataValidade;

    @JsonProperty("numeroContaCartao")
    private String numeroContaCartao;

    /**
     * Written under the key "provider" in whatever JSON form Jackson produces for the Provider
     * type.
     */
    @JsonProperty("provider")
    private Provider provider;

    /**
     * Arguments follow the field order. None are checked, so a null is stored as given and
     * serialized as a JSON null.
     */
    public VisaRequest(String bandeira, String numeroPlastico, String senha, String cvv, String dataValidade, String numeroContaCartao, Provider provider) {
        this.bandeira = bandeira;
        this.numeroPlastico = numeroPlastico;
        this.senha = senha;
        this.cvv = cvv;
        this.dataValidade = dataValidade;
        this.numeroContaCartao = numeroContaCartao;
        this.provider = provider;
    }

    public String getBandeira() {
        return bandeira;
    }

    public String getCvv() {
        return cvv;
    }

    public String getDataValidade() {
        return dataValidade;
    }

    public String getNumeroContaCartao() {
        return numeroContaCartao;
    }

    public String getNumeroPlastico() {
        return numeroPlastico;
    }

    public Provider getProvider() {
        return provider;
    }

    public void setBandeira(String bandeira) {
        this.bandeira = bandeira;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setDataValidade(String dataValidade) {
        this.dataValidade = dataValidade;
    }

    public void setNumeroContaCartao(String numeroContaCartao) {
        this.numeroContaCartao = numeroContaCartao;
    }

    public void setNumeroPlastico(String numeroPlastico) {
        this.numeroPlastico = numeroPlastico;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }
}
