package br.com.bb.android.minhasfinancas.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Resposta de confirmação dos serviços que só confirmam a operação (alteração do dia de início,
 * exclusão de categoria); nenhum campo é lido, então todo o conteúdo é aceito.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClientUtilsStringResponse {

    public ClientUtilsStringResponse() {
        super();
    }

}
