package br.com.bb.android.api.parser.layout;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * POJO de Buttom.
 * 
 *
 */
public class Buttom implements UIStyle {

	/**
	 * All dimensions and font values are strings as given in the JSON; no parsing or validation
	 * happens here.
	 */
	@JsonProperty("fontColor")
	private String mFontColor;

	@JsonProperty("fontSize")
	private String mFontSize;

	@JsonProperty("fontStyle")
	private String mFontStyle;

	@JsonProperty("fontType")
	private String mFontType;

	@JsonProperty("height")
	private String mHeight;

	@JsonProperty("paddingTop")
	private String mPaddingTop;

	@JsonProperty("paddingBottom")
	private String mPaddingBottom;

	@JsonProperty("paddingRight")
	private String mPaddingRight;

	@JsonProperty("paddingLeft")
	private String mPaddingLeft;

	@JsonProperty("weight")
	private String mWeight;

	@JsonProperty("width")
	private String mWidth;

	/**
	 * Padding and weight default to "0dp" when absent; font fields, height and width stay null.
	 */
	public Buttom() {

		mPaddingTop = "0dp";
		mPaddingBottom = "0dp";
		mPaddingRight = "0dp";
		mPaddingLeft = "0dp";
		// Weight defaults to a dp string like the paddings, even though it is read elsewhere as a
		// weight value.
		mWeight = "0dp";

	}

	/**
	 * @return the fontColor
	 */
	public String getFontColor() {

		return mFontColor;

	}

	/**
	 * @return the fontSize
	 */
	public String getFontSize() {

		return mFontSize;

	}

	/**
	 * @return the fontStyle
	 */
	public String getFontStyle() {

		return mFontStyle;

	}

	/**
	 * @return the fontType
	 */
	public String getFontType() {

		return mFontType;

	}

	/**
	 * @return the height
	 */
	public String getHeight() {

		return mHeight;

	}

	/**
	 * @return the paddingBottom
	 */
	public String getPaddingBottom() {

		return mPaddingBottom;

	}

	/**
	 * @return the paddingLeft
	 */
	public String getPaddingLeft() {

		return mPaddingLeft;

	}

	/**
	 * @return the paddingRight
	 */
	public String getPaddingRight() {

		return mPaddingRight;

	}

	/**
	 * @return the paddingTop
	 */
	public String getPaddingTop() {

		return mPaddingTop;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.bb.android.api.parser.layout.UIStyle#getType()
	 */
	@Override
	public UIStyleTypes getType() {
		// Returns BOTTOM, not a button type; code that switches on UIStyleTypes sees this class
		// under that constant.
		return UIStyleTypes.BOTTOM;
	}

	/**
	 * @return the weight
	 */
	public String getWeight() {

		return mWeight;

	}

	/**
	 * @return the width
	 */
	public String getWidth() {

		return mWidth;

	}

	/**
	 * @param fontColor
	 *            the fontColor to set
	 */
	@JsonSetter("fontColor")
	public void setFontColor(String fontColor) {

		mFontColor = fontColor;

	}

	/**
	 * @param fontSize
	 *            the fontSize to set
	 */
	@JsonSetter("fontSize")
	public void setFontSize(String fontSize) {

		mFontSize = fontSize;

	}

	/**
	 * @param fontStyle
	 *            the fontStyle to set
	 */
	@JsonSetter("fontStyle")
	public void setFontStyle(String fontStyle) {

		mFontStyle = fontStyle;

	}

	/**
	 * @param fontType
	 *            the fontType to set
	 */
	@JsonSetter("fontType")
	public void setFontType(String fontType) {

		mFontType = fontType;

	}

	/**
	 * @param height
	 *            the height to set
	 */
	@JsonSetter("height")
	public void setHeight(String height) {

		mHeight = height;

	}

	/**
	 * @param paddingBottom
	 *            the paddingBottom to set
	 */
	@JsonSetter("paddingBottom")
	public void setPaddingBottom(String paddingBottom) {

		mPaddingBottom = paddingBottom;

	}

	/**
	 * @param paddingLeft
	 *            the paddingLeft to set
	 */
	@JsonSetter("paddingLeft")
	public void setPaddingLeft(String paddingLeft) {

		mPaddingLeft = paddingLeft;

	}

	/**
	 * @param paddingRight
	 *            the paddingRight to set
	 */
	@JsonSetter("paddingRight")
	public void setPaddingRight(String paddingRight) {

		mPaddingRight = paddingRight;

	}

	/**
	 * @param paddingTop
	 *            the paddingTop to set
	 */
	@JsonSetter("paddingTop")
	public void setPaddingTop(String paddingTop) {

		mPaddingTop = paddingTop;

	}

	/**
	 * @param weight
	 *            the weight to set
	 */
	public void setWeight(String weight) {

		// setWeight has no @JsonSetter; "weight" is bound through the annotated field.
		mWeight = weight;

	}

	/**
	 * @param width
	 *            the width to set
	 */
	@JsonSetter("width")
	public void setWidth(String width) {

		mWidth = width;

	}

}
