package br.com.bb.android.bbcode.model;

/**
 * Dados lidos de um BB Code: a mensagem da transação e o token decifrado.
 */
public class DadosBBCode {

	private String mensagem;

	private String token;

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
