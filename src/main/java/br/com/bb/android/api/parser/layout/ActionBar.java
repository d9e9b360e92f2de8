package br.com.bb.android.api.parser.layout;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * POJO da ActionBar.
 * 
 *
 */
public class ActionBar implements UIStyle {

	@JsonProperty("style")
	private String mStyle;

	/**
	 * @return the style
	 */
	public String getStyle() {

		return mStyle;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.bb.android.api.parser.layout.UIStyle#getType()
	 */
	@Override
	public UIStyleTypes getType() {
		// Tags this node as ACTIONBAR for code that switches on UIStyleTypes.
		return UIStyleTypes.ACTIONBAR;
	}

	/**
	 * @param style
	 *            the style to set
	 */
	public void setStyle(String style) {

		mStyle = style;

	}

}
