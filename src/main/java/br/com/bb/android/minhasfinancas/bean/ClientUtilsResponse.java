/*
 * Jackson target for the account query response, carrying the day a month starts for balance
 * calculation and the current date. The date stays a raw string; nothing here parses it.
 */
package br.com.bb.android.minhasfinancas.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("br.com.bb.gfp.operacao.consultarContaGerenciadorFinanceiroPessoalV1.bean.resposta.DadosRespostaConsultarContaGerenciadorFinanceiroPessoal")
public class ClientUtilsResponse {

    /**
     * Stays 0 if the key is absent, since int fields default to zero.
     */
    @JsonProperty("diaInicioMes")
    private int diaInicioMes;
    /**
     * Kept in whatever text format the response uses.
     */
    @JsonProperty("dataAtual")
    private String dataAtual;

    public ClientUtilsResponse(final int diaInicioMes, final String dataAtual) {
        super();
        this.diaInicioMes = diaInicioMes;
        this.dataAtual = dataAtual;
    }

    public ClientUtilsResponse() {
        super();
    }

    public int getDiaInicioMes() {
        return diaInicioMes;
    }

    public void setDiaInicioMes(final int diaInicioMes) {
        this.diaInicioMes = diaInicioMes;
    }

    public String getDataAtual() {
        return dataAtual;
    }

    public void setDataAtual(final String dataAtual) {
        this.dataAtual = dataAtual;
    }

    @Override
    public String toString() {
        return "ClientUtilsResponse [diaInicioMes=" + diaInicioMes + ", dataAtual=" + dataAtual + "]";
    }

}
