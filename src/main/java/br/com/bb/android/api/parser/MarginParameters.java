package br.com.bb.android.api.parser;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Margins of a cell ("parametrosMargem"), in dip.
 */
public class MarginParameters implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("esquerda")
	private float mLeft;

	@JsonProperty("acima")
	private float mTop;

	@JsonProperty("direita")
	private float mRight;

	@JsonProperty("abaixo")
	private float mBottom;

	public float getLeft() {
		return mLeft;
	}

	public float getTop() {
		return mTop;
	}

	public float getRight() {
		return mRight;
	}

	public float getBottom() {
		return mBottom;
	}
}
