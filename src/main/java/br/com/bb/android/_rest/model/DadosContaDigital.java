package br.com.bb.android._rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Classe responsavel por mapear o JSON (MCI) para o Objecto
 * Obs: devemos mapear exatamente os mesmos atributos do objeto JSON
 */

@JsonRootName("dadosContaDigital")
public class DadosContaDigital {

    /**
     * Field names must match the JSON keys inside the "dadosContaDigital" root.
     */
    @JsonProperty("mci")
    private Long mci;
    /**
     * Kept as text; ClientAccountFacade parses it and compares it with 1.
     */
    @JsonProperty("indContaDigital")
    private String indContaDigital;


    public Long getMci() {
        return mci;
    }

    public void setMci(Long mci) {
        this.mci = mci;
    }

    public String getIndContaDigital() {
        return indContaDigital;
    }

    public void setIndContaDigital(String indContaDigital) {
        this.indContaDigital = indContaDigital;
    }
}
