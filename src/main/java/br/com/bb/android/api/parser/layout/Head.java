package br.com.bb.android.api.parser.layout;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * POJO de Head.
 * 
 *
 */
public class Head implements UIStyle {

	@JsonProperty("backgroundColor")
	private String mBackgroundColor;

	/**
	 * Nested borders; no default is created here, so getBorders returns null when absent, unlike
	 * the sides inside Borders.
	 */
	@JsonProperty("borders")
	private Borders mBorders;

	@JsonProperty("title")
	private Title mTitle;

	@JsonProperty("marginTop")
	private String mMarginTop;

	@JsonProperty("marginBottom")
	private String mMarginBottom;

	@JsonProperty("marginLeft")
	private String mMarginLeft;

	@JsonProperty("marginRight")
	private String mMarginRight;

	/**
	 * Margins default to "0dp"; backgroundColor, borders and title stay null when absent.
	 */
	public Head() {

		mMarginTop = "0dp";
		mMarginBottom = "0dp";
		mMarginLeft = "0dp";
		mMarginRight = "0dp";

	}

	/**
	 * @return the backgroundColor
	 */
	public String getBackgroundColor() {

		return mBackgroundColor;

	}

	/**
	 * @return the borders
	 */
	public Borders getBorders() {

		return mBorders;

	}

	/**
	 * @return the marginBottom
	 */
	public String getMarginBottom() {

		return mMarginBottom;

	}

	/**
	 * @return the marginLeft
	 */
	public String getMarginLeft() {

		return mMarginLeft;

	}

	/**
	 * @return the marginRight
	 */
	public String getMarginRight() {

		return mMarginRight;

	}

	/**
	 * @return the marginTop
	 */
	public String getMarginTop() {

		return mMarginTop;

	}

	/**
	 * @return the title
	 */
	public Title getTitle() {

		return mTitle;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.bb.android.api.parser.layout.UIStyle#getType()
	 */
	@Override
	public UIStyleTypes getType() {
		// Tags this node as HEAD for code that switches on UIStyleTypes.
		return UIStyleTypes.HEAD;
	}

	/**
	 * @param backgroundColor
	 *            the backgroundColor to set
	 */
	@JsonSetter("backgroundColor")
	public void setBackgroundColor(String backgroundColor) {

		mBackgroundColor = backgroundColor;

	}

	/**
	 * @param borders
	 *            the borders to set
	 */
	@JsonSetter("")
	public void setBorders(Borders borders) {

		mBorders = borders;

	}

	/**
	 * @param marginBottom
	 *            the marginBottom to set
	 */
	@JsonSetter("marginBottom")
	public void setMarginBottom(String marginBottom) {

		mMarginBottom = marginBottom;

	}

	/**
	 * @param marginLeft
	 *            the marginLeft to set
	 */
	@JsonSetter("marginLeft")
	public void setMarginLeft(String marginLeft) {

		mMarginLeft = marginLeft;

	}

	/**
	 * @param marginRight
	 *            the marginRight to set
	 */
	@JsonSetter("marginRight")
	public void setMarginRight(String marginRight) {

		mMarginRight = marginRight;

	}

	/**
	 * @param marginTop
	 *            the marginTop to set
	 */
	@JsonSetter("marginTop")
	public void setMarginTop(String marginTop) {

		mMarginTop = marginTop;

	}

	/**
	 * @param title
	 *            the title to set
	 */
	@JsonSetter("title")
	public void setTitle(Title title) {

		mTitle = title;

	}

}
