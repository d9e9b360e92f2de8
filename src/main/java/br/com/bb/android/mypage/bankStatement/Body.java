package br.com.bb.android.mypage.bankStatement;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Corpo de uma seção do BankStatement: as linhas, com o alinhamento e a largura das colunas
 * herdados de ParamsBankStatement.
 */
public class Body extends ParamsBankStatement implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty(value = "rows")
	private List<Row> rows;

	public List<Row> getRows() {
		return rows;
	}

	public void setRows(List<Row> rows) {
		this.rows = rows;
	}
}
