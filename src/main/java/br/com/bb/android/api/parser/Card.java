/*
 * Holds one card as Jackson reads it from JSON: an HTML body, an action string, the button text,
 * the button's enabled and disabled colors, the text colors and text size, and a BBProtocol. Each
 * field is bound to a Portuguese JSON key through @JsonProperty. Plain getters and setters expose
 * the values, and the class does nothing beyond storing them.
 */
package br.com.bb.android.api.parser;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

public class Card implements Serializable {
	
	@JsonProperty("html")
	private String html;
	
	@JsonProperty("acao")
	private String action;
	
	/**
	 * Each color field starts with a hex default, so a JSON document that leaves out the key keeps
	 * that value. An explicit JSON null in the key replaces it with null.
	 */
	@JsonProperty("corDoBotaoHabilitado")
	private String buttonOnColor = "#FFFFFF";
	
	@JsonProperty("corDoBotaoDesabilitado")
	private String buttonOffColor = "#999999";
	
	@JsonProperty("textoDoBotao")
	private String buttonText;

	@JsonProperty("corDoTextoDoBotao")
	private String textButtonColor = "#FFFFFF";
	
	@JsonProperty("corDoTextoDoBotaoDesabilitado")
	private String textButtonOffColor = "#DDDDDD";
	
	/**
	 * Stays 14 when the key is absent. As a primitive int it can never be null, so callers need no
	 * null check.
	 */
	@JsonProperty("tamanhoDoTextoDoBotao")
	private int textButtonSize = 14;

	@JsonProperty("protocolo")
	private BBProtocol mProtocol;

	public String getAction() {
		return action;
	}

	public String getButtonOffColor() {
		return buttonOffColor;
	}

	public String getButtonOnColor() {
		return buttonOnColor;
	}

	public String getButtonText() {
		return buttonText;
	}

	public String getHtml() {
		return html;
	}

	public BBProtocol getProtocol() {
		return mProtocol;
	}

	public String getTextButtonColor() {
		return textButtonColor;
	}

	public String getTextButtonOffColor() {
		return textButtonOffColor;
	}

	public int getTextButtonSize() {
		return textButtonSize;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setButtonOffColor(String buttonOffColor) {
		this.buttonOffColor = buttonOffColor;
	}

	public void setButtonOnColor(String buttonOnColor) {
		this.buttonOnColor = buttonOnColor;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	/**
	 * The field and this setter are both bound to "protocolo", so Jackson passes that key's value
	 * through this setter.
	 */
	@JsonSetter("protocolo")
	public void setProtocol(BBProtocol bbProtocol) {
		mProtocol = bbProtocol;
	}

	public void setTextButtonColor(String textButtonColor) {
		this.textButtonColor = textButtonColor;
	}

	public void setTextButtonOffColor(String textButtonOffColor) {
		this.textButtonOffColor = textButtonOffColor;
	}

	public void setTextButtonSize(int textButtonSize) {
		this.textButtonSize = textButtonSize;
	}
}
