package br.com.bb.android.mypage.investmentsGraphic;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;

@JsonRootName(value = "itens")
public class InvestmentsGraphicItem implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("name")
	private String name;

	private float value;

	@JsonProperty("color")
	private String color;

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param mName
	 *            the name to set
	 */
	public void setName(String mName) {
		this.name = mName;
	}

	/**
	 * @return the value
	 */
	public float getValue() {
		return value;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(float value) {
		this.value = value;
	}

	/**
	 * Parses a string that uses "." for thousands and "," for decimals, e.g. "1.234,56" becomes
	 * 1234.56; a null string throws.
	 */
	@JsonProperty("value")
	public void setValue(String valor) {
		this.value = Float.parseFloat(valor.replace(".", "").replace(",", "."));
	}

	/**
	 * @return the color
	 */
	public String getColor() {
		return color;
	}

	/**
	 * @param color
	 *            the color to set
	 */
	public void setColor(String color) {
		this.color = color;
	}

}
