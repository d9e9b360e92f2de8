/*
 * Holds title text style read from JSON: font color, size, style and type plus height and width,
 * each bound by Jackson to the key named in its annotation. No field has a default, so any key the
 * JSON omits leaves that getter returning null. getType reports TITLE.
 */
package br.com.bb.android.api.parser.layout;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

public class Title implements UIStyle {
	
	@JsonProperty("fontColor") private String mFontColor;
	@JsonProperty("fontSize") private String mFontSize;
	@JsonProperty("fontStyle") private String mFontStyle;
	@JsonProperty("fontType") private String mFontType;
	
	@JsonProperty("height") private String mHeight;
	@JsonProperty("width") private String mWidth;

	public String getFontColor() {
		return mFontColor;
	}

	public String getFontSize() {
		return mFontSize;
	}

	public String getFontStyle() {
		return mFontStyle;
	}

	public String getFontType() {
		return mFontType;
	}

	public String getHeight() {
		return mHeight;
	}

	@Override
	public UIStyleTypes getType() {
		return UIStyleTypes.TITLE;
	}

	public String getWidth() {
		return mWidth;
	}
	
	/**
	 * Setters store the given string unchanged, so an empty value stays empty rather than becoming
	 * null.
	 */
	@JsonSetter("fontColor") public void setFontColor(String fontColor) {
		mFontColor = fontColor;
	}

	@JsonSetter("fontSize") public void setFontSize(String fontSize) {
		mFontSize = fontSize;
	}

	@JsonSetter("fontStyle") public void setFontStyle(String fontStyle) {
		mFontStyle = fontStyle;
	}


	@JsonSetter("fontType") public void setFontType(String fontType) {
		mFontType = fontType;
	}

	@JsonSetter("height") public void setHeight(String height) {
		mHeight = height;
	}

	@JsonSetter("width") public void setWidth(String width) {
		mWidth = width;
	}

}
