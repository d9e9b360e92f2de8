package br.com.bb.android.minhasfinancas.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Resposta da inclusão de categoria: o código que o servidor deu à nova categoria.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryAddResponse {

    @JsonProperty("codigoCategoria")
    private int codigoCategoria;

    public CategoryAddResponse() {
        super();
    }

    public int getCodigoCategoria() {
        return codigoCategoria;
    }

}
