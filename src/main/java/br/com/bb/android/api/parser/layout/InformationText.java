package br.com.bb.android.api.parser.layout;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * POJO de InformationText.
 * 
 *
 */
public class InformationText implements UIStyle {

	/**
	 * Color used as the background drawable; null when not supplied.
	 */
	@JsonProperty("backgroundDrawableColor")
	private String mBackgroundDrawableColor;
	
	@JsonProperty("fontColor")
	private String mFontColor;

	@JsonProperty("fontSize")
	private String mFontSize;

	@JsonProperty("fontStyle")
	private String mFontStyle;

	@JsonProperty("fontType")
	private String mFontType;

	/**
	 * Primitive boolean, so a missing "asHint" key reads as false.
	 */
	@JsonProperty("asHint")
	private boolean mHint;
	
	@JsonProperty("paddingTop")
	private String mPaddingTop;
	
	@JsonProperty("paddingBottom")
	private String mPaddingBottom;
	
	@JsonProperty("paddingRight")
	private String mPaddingRight;
	
	@JsonProperty("paddingLeft")
	private String mPaddingLeft;
	

	/**
	 * Paddings default to "0dp"; the color and font fields stay null when absent.
	 */
	public InformationText() {
		
		mPaddingTop = "0dp";
		mPaddingBottom = "0dp";
		mPaddingRight = "0dp";
		mPaddingLeft = "0dp";
		
	}
	
	
	public String getBackgroundDrawableColor() {
		
		return mBackgroundDrawableColor;
		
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
	 * @return the mPaddingTop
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
		// Tags this node as INFORMATION_TEXT for code that switches on UIStyleTypes.
		return UIStyleTypes.INFORMATION_TEXT;
	}

	
	/**
	 * @return the hint
	 */
	public boolean isHint() {
	
		return mHint;
	
	}
	
	/**
	 * @param backgroundDrawableColor
	 *            the backgroundDrawableColor to set
	 */
	@JsonSetter("backgroundDrawableColor")
	public void setBackgroundDrawableColor(String backgroundDrawableColor) {
		
		mBackgroundDrawableColor = backgroundDrawableColor;
		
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
	 * @param hint the hint to set
	 */
	@JsonSetter("asHint")
	public void setHint(boolean hint) {
	
		mHint = hint;
	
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
	
}
