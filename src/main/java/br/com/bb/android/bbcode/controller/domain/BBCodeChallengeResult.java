/*
 * Holds the outcome of a BBCode challenge check: a message read from JSON under the root name
 * resultadoDesafioBBCode, whether the HMAC matched, and the deciphered token.
 */
package br.com.bb.android.bbcode.controller.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName(value="resultadoDesafioBBCode")
public class BBCodeChallengeResult{
	/**
	 * The annotation lets Jackson fill this field directly, since mensagem has no setter.
	 */
	@JsonProperty("mensagem")
	private String mensagem;
	private Boolean hmacOk;
	private String tokenDecifrado;
	
	public BBCodeChallengeResult() {}
	
	public Boolean getHmacOk() {
		return hmacOk;
	}
	public String getMensagem() {
		return mensagem;
	}
	public String getTokenDecifrado() {
		return tokenDecifrado;
	}
	public void setHmacOk(Boolean hmacOk) {
		this.hmacOk = hmacOk;
	}
	public void setTokenDecifrado(String tokenDecifrado) {
		this.tokenDecifrado = tokenDecifrado;
	}
}
