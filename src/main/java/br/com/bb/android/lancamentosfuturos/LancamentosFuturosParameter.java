/*
 * Holds the future-postings amount that the server sends as a single string.
 */
package br.com.bb.android.lancamentosfuturos;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName(value = "lancamentosfuturos")
public class LancamentosFuturosParameter {
	public static final String LANCAMENTOS_FUTUROS_PARAMETER = "LANCAMENTOS_FUTUROS_PARAMETER";

    /**
     * Jackson fills this private field directly from the JSON key "saldo", which is why the class
     * needs no setter.
     */
    @JsonProperty("saldo")
    private String lancamentosFuturos;

    public String getLancamentosFuturos() {
        return lancamentosFuturos;
    }
}
