package br.com.bb.android.mypage.bankStatement;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Classe responsável por receber os dados do cartão Movimentação (extrato) da resposta do
 * serviço de Minha Página: o título e a tabela.
 */
public class BankStatement implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty(value = "title")
	private String title;

	@JsonProperty(value = "table")
	private Table table;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Table getTable() {
		return table;
	}

	public void setTable(Table table) {
		this.table = table;
	}
}
