/*
 * Empty target that lets Jackson accept the response to the change of balance start day; only its
 * root name matters.
 */
package br.com.bb.android.minhasfinancas.bean;

import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("br.com.bb.gfp.operacao.alterarDiaInicioCalculoBalancoGerenciadorFinanceiroPessoalV1.bean.resposta.DadosRespostaAlterarDiaInicioCalculoBalancoGerenciadorFinanceiroPessoal")
public class ClientUtilsAlterResponse {

    public ClientUtilsAlterResponse() {
        super();
    }

}
