package br.com.bb.android.api.parser.layout;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * POJO de Border.
 * 
 *
 */
public class Border implements UIStyle {

	@JsonProperty("color")
	private String mColor;

	@JsonProperty("density")
	private String mDensity;

	/**
	 * Defaults apply when a key is missing: white color and zero density, so a border is invisible
	 * unless configured.
	 */
	public Border() {
		
		mColor = "#ffffff";
		// Density is kept as a dimension string such as "0dp", not as a number.
		mDensity = "0dp";
		
	}

	/**
	 * @return the color
	 */
	public String getColor() {

		return mColor;

	}

	/**
	 * @return the density
	 */
	public String getDensity() {

		return mDensity;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.bb.android.api.parser.layout.UIStyle#getType()
	 */
	@Override
	public UIStyleTypes getType() {
		return UIStyleTypes.BORDER;
	}

	/**
	 * @param color
	 *            the color to set
	 */
	@JsonSetter("color")
	public void setColor(String color) {

		mColor = color;

	}

	/**
	 * @param density
	 *            the density to set
	 */
	@JsonSetter("density")
	public void setDensity(String density) {

		mDensity = density;

	}

}
