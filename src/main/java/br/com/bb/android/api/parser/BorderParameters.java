package br.com.bb.android.api.parser;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Border of a component ("parametrosBorda"): the sides it is drawn on, its color (as text, or as
 * a color int when set in code) and its alpha (0 means opaque).
 */
public class BorderParameters implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("posicao")
	private List<Position> mPosition;

	@JsonProperty("cor")
	private String mColor;

	@JsonIgnore
	private int mColorInt;

	@JsonProperty("transparencia")
	private int mAlpha;

	public List<Position> getPosition() {
		return mPosition;
	}

	public void setPosition(List<Position> position) {
		mPosition = position;
	}

	public String getColor() {
		return mColor;
	}

	public void setColor(String color) {
		mColor = color;
	}

	public int getColorInt() {
		return mColorInt;
	}

	public void setColorInt(int colorInt) {
		mColorInt = colorInt;
	}

	public int getAlpha() {
		return mAlpha;
	}

	public void setAlpha(int alpha) {
		mAlpha = alpha;
	}
}
