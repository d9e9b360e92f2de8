package br.com.bb.android.mypage.bankStatement;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Célula de uma linha do BankStatement: o texto e a sua cor.
 */
public class Column implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty(value = "value")
	private String value;

	@JsonProperty(value = "color")
	private String color;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}
}
