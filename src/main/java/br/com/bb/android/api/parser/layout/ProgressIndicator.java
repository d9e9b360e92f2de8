package br.com.bb.android.api.parser.layout;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * POJO de ProgressIndicator.
 * 
 *
 */
public class ProgressIndicator implements UIStyle {

	/**
	 * Height stays null unless the JSON supplies it.
	 */
	@JsonProperty("height")
	private String mHeight;

	/**
	 * @return the height
	 */
	public String getHeight() {

		return mHeight;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.bb.android.api.parser.layout.UIStyle#getType()
	 */
	@Override
	public UIStyleTypes getType() {
		// Tags this node as PROGRESS_INDICATOR for code that switches on UIStyleTypes.
		return UIStyleTypes.PROGRESS_INDICATOR;
	}

	/**
	 * @param height
	 *            the height to set
	 */
	@JsonSetter("height")
	public void setHeight(String height) {

		mHeight = height;

	}

}
