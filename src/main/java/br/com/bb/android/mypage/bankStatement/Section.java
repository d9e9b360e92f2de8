package br.com.bb.android.mypage.bankStatement;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Seção da tabela do BankStatement: um cabeçalho e as linhas do corpo.
 */
public class Section implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty(value = "header")
	private Header header;

	@JsonProperty(value = "body")
	private Body body;

	public Header getHeader() {
		return header;
	}

	public void setHeader(Header header) {
		this.header = header;
	}

	public Body getBody() {
		return body;
	}

	public void setBody(Body body) {
		this.body = body;
	}
}
