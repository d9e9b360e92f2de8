package br.com.bb.android.mypage.financialSummary;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Item do resumo financeiro: nome, valor, cor (RED ou BLUE, de ColorEnum) e ícone em Base64.
 */
public class FinancialSummaryItem implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("name")
	private String name;

	private float value;

	@JsonProperty("color")
	private String color;

	@JsonProperty("iconImage")
	private String iconImage;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}

	/**
	 * The value arrives as localized text, "1.234,56" becoming 1234.56, as in
	 * InvestmentsGraphicItem.
	 */
	@JsonProperty("value")
	public void setValue(String valor) {
		this.value = Float.parseFloat(valor.replace(".", "").replace(",", "."));
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getIconImage() {
		return iconImage;
	}

	public void setIconImage(String iconImage) {
		this.iconImage = iconImage;
	}
}
