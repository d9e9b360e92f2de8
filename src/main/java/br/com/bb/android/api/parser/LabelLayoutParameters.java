/*
 * Holds text layout settings for a label read from JSON: a size, a color string, a list of text
 * styles and a list of positions. Each sits under a Portuguese key with a plain getter and setter.
 */
package br.com.bb.android.api.parser;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class LabelLayoutParameters
implements Serializable {

	/**
	 * Stays 0 when the key is absent, since an int cannot be null.
	 */
	@JsonProperty(value = "tamanho")
	private int size;

	@JsonProperty(value = "cor")
	private String color;

	/**
	 * The style and position lists stay null when their keys are absent, so callers must check for
	 * null before iterating.
	 */
	@JsonProperty(value = "estilo")
	private List<TextStyle> style;

	@JsonProperty(value = "posicao")
	private List<Position> position;

	public String getColor() {
		return color;
	}

	public List<Position> getPosition() {
		return position;
	}

	public int getSize() {
		return size;
	}

	public List<TextStyle> getStyle() {
		return style;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setPosition(List<Position> position) {
		this.position = position;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setStyle(List<TextStyle> style) {
		this.style = style;
	}

}
