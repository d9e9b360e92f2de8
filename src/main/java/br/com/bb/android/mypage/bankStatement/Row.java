package br.com.bb.android.mypage.bankStatement;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Linha da tabela do BankStatement: as colunas e, se houver, a ação aberta ao tocá-la.
 */
public class Row implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty(value = "action")
	private String action;

	/**
	 * The JSON key is "itens", as in Header.
	 */
	@JsonProperty(value = "itens")
	private List<Column> itens;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public List<Column> getItens() {
		return itens;
	}

	public void setItens(List<Column> itens) {
		this.itens = itens;
	}
}
