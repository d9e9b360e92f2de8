/*
 * Carries the display settings of a progress step read from JSON: bar and text colors, progress
 * value, label text, text size and visibility. Colors and size are kept as the raw strings from
 * the JSON.
 */
package br.com.bb.android.api.parser;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * No explicit serialVersionUID is declared, so the serial warning is suppressed and the JVM
 * computes one from the class shape.
 */
@SuppressWarnings("serial")
public class Step implements Serializable {

	@JsonProperty("corDaBarra")
	private String mBarColor;

	@JsonProperty("cor")
	private String mColor;

	/**
	 * Mapped from the key "progessoDaEtapa" exactly as written; stays 0 when the key is absent.
	 */
	@JsonProperty("progessoDaEtapa")
	private int mStepProgress;

	@JsonProperty("texto")
	private String mText;

	@JsonProperty("corDoTexto")
	private String mTextColor;

	@JsonProperty("tamanhoDoTexto")
	private String mTextSize;

	/**
	 * Defaults to false, so a step without "visivel" is hidden.
	 */
	@JsonProperty("visivel")
	private boolean mVisible;

	public String getBarColor() {
		return mBarColor;
	}

	public String getColor() {
		return mColor;
	}

	public int getStepProgress() {
		return mStepProgress;
	}

	public String getText() {
		return mText;
	}

	public String getTextColor() {
		return mTextColor;
	}

	public String getTextSize() {
		return mTextSize;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setBarColor(String aBarColor) {
		mBarColor = aBarColor;
	}

	public void setColor(String aColor) {
		mColor = aColor;
	}

	public void setStepProgress(int aStepProgress) {
		mStepProgress = aStepProgress;
	}

	public void setText(String aText) {
		mText = aText;
	}

	public void setTextColor(String aTextColor) {
		mTextColor = aTextColor;
	}

	public void setTextSize(String aTextSize) {
		mTextSize = aTextSize;
	}

	public void setVisible(boolean isVisible) {
		mVisible = isVisible;
	}

}
