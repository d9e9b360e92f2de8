/*
 * Carries the style of a section as strings read from JSON: background and font settings plus four
 * paddings and four margins, each with a Jackson setter bound to the same key as its field. Every
 * padding and margin starts at "0dp", so a key absent from the JSON keeps that value, while colors
 * and font values stay null. The class only stores and returns values; it does not check units or
 * formats, and getType is all that ties it to the UIStyle contract.
 */
package br.com.bb.android.api.parser.layout;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

public class Session implements UIStyle {

    /**
     * No default: null until the JSON supplies the key. Unlike SessionHeader and Text, this class
     * reads a plain "backgroundColor" key rather than "backgroundDrawableColor".
     */
    @JsonProperty(value = "backgroundColor")
    private String mBackgroundColor;

    @JsonProperty("fontColor")
    private String mFontColor;

    @JsonProperty("fontSize")
    private String mFontSize;

    @JsonProperty("fontStyle")
    private String mFontStyle;

    @JsonProperty("fontType")
    private String mFontType;

    /**
     * Padding and margin defaults hold only when the key is missing; a JSON null reaches the
     * setter and replaces "0dp" with null.
     */
    @JsonProperty(value = "paddingTop")
    private String mPaddingTop = "0dp";

    @JsonProperty(value = "paddingBottom")
    private String mPaddingBottom = "0dp";

    @JsonProperty(value = "paddingRight")
    private String mPaddingRight = "0dp";

    @JsonProperty(value = "paddingLeft")
    private String mPaddingLeft = "0dp";

    /**
     * Margins sit beside the paddings here, so this class has eight spacing values, while
     * SessionHeader has only the four paddings.
     */
    @JsonProperty(value = "marginTop")
    private String mMarginTop = "0dp";

    @JsonProperty(value = "marginBottom")
    private String mMarginBottom = "0dp";

    @JsonProperty(value = "marginLeft")
    private String mMarginLeft = "0dp";

    @JsonProperty(value = "marginRight")
    private String mMarginRight = "0dp";

    public String getBackgroundColor() {
        return mBackgroundColor;
    }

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

    public String getMarginBottom() {
        return mMarginBottom;
    }

    public String getMarginLeft() {
        return mMarginLeft;
    }

    public String getMarginRight() {
        return mMarginRight;
    }

    public String getMarginTop() {
        return mMarginTop;
    }

    public String getPaddingBottom() {
        return mPaddingBottom;
    }

    public String getPaddingLeft() {
        return mPaddingLeft;
    }

    public String getPaddingRight() {
        return mPaddingRight;
    }

    public String getPaddingTop() {
        return mPaddingTop;
    }

    /**
     * Reports SESSION_HEADER, the same constant SessionHeader returns, so code that switches on
     * getType reaches the same branch for both classes.
     */
    @Override
    public UIStyleTypes getType() {
        return UIStyleTypes.SESSION_HEADER;
    }

    /**
     * Each setter stores its argument as given, with no trimming or validation.
     */
    @JsonSetter("backgroundColor")
    public void setBackgroundColor(String mBackgroundColor) {
        this.mBackgroundColor = mBackgroundColor;
    }

    @JsonSetter("fontColor")
    public void setFontColor(String mFontColor) {
        this.mFontColor = mFontColor;
    }

    @JsonSetter("fontSize")
    public void setFontSize(String mFontSize) {
        this.mFontSize = mFontSize;
    }

    @JsonSetter("fontStyle")
    public void setFontStyle(String mFontStyle) {
        this.mFontStyle = mFontStyle;
    }

    @JsonSetter("fontType")
    public void setFontType(String mFontType) {
        this.mFontType = mFontType;
    }

    @JsonSetter("marginBottom")
    public void setMarginBottom(String mMarginBottom) {
        this.mMarginBottom = mMarginBottom;
    }

    @JsonSetter("marginLeft")
    public void setMarginLeft(String mMarginLeft) {
        this.mMarginLeft = mMarginLeft;
    }

    @JsonSetter("marginRight")
    public void setMarginRight(String mMarginRight) {
        this.mMarginRight = mMarginRight;
    }

    @JsonSetter("marginTop")
    public void setMarginTop(String mMarginTop) {
        this.mMarginTop = mMarginTop;
    }

    @JsonSetter("paddingBottom")
    public void setPaddingBottom(String mPaddingBottom) {
        this.mPaddingBottom = mPaddingBottom;
    }

    @JsonSetter("paddingLeft")
    public void setPaddingLeft(String mPaddingLeft) {
        this.mPaddingLeft = mPaddingLeft;
    }

    @JsonSetter("paddingRight")
    public void setPaddingRight(String mPaddingRight) {
        this.mPaddingRight = mPaddingRight;
    }

    @JsonSetter("paddingTop")
    public void setPaddingTop(String mPaddingTop) {
        this.mPaddingTop = mPaddingTop;
    }

}
