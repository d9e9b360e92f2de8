/*
 * Serializable holder for one client data bean from ClientUtilsResponse, with a plain getter and
 * setter and no other logic.
 */
package br.com.bb.android.minhasfinancas.modelo;

import java.io.Serializable;

public class LancamentoFinanceiroPessoal implements Serializable {

	private ClientUtilsResponse.ClientUtilsResponseBean response;

	public ClientUtilsResponse.ClientUtilsResponseBean getResponse() {
		return response;
	}

	public void setResponse(ClientUtilsResponse.ClientUtilsResponseBean response) {
		this.response = response;
	}

}
