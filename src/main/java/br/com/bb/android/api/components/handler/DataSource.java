/*
 * Jackson-bound holder for a spinner's option list, with root name servicoOpcoesDeListaDeSelecao.
 */
package br.com.bb.android.api.components.handler;

import br.com.bb.android.api.parser.Option;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;

/**
 * Lista de opcoes do spinner
 */
@JsonRootName(value = "servicoOpcoesDeListaDeSelecao")
public class DataSource {

    /**
     * Bound from the JSON key opcoes; it stays null when that key is absent.
     */
    @JsonProperty("opcoes")
    private ArrayList<Option> options;

    public ArrayList<Option> getOptions() {
        return options;
    }
}
