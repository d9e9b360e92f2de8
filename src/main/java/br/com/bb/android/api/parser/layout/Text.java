/*
 * Holds text style values read from JSON: a drawable background color, font size, style and type,
 * and four paddings. Each key maps to a field and a matching @JsonSetter, and getters return what
 * was stored with no conversion. There is no font color here, unlike SessionHeader and TextField,
 * so a "fontColor" key has no property on this class to land in. getType reports TEXT.
 */
package br.com.bb.android.api.parser.layout;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

public class Text implements UIStyle {

    /**
     * Font and background values stay null when absent from the JSON.
     */
    @JsonProperty("backgroundDrawableColor")
    private String mBackgroundDrawableColor;

    @JsonProperty("fontSize")
    private String mFontSize;

    @JsonProperty("fontStyle")
    private String mFontStyle;

    @JsonProperty("fontType")
    private String mFontType;

    /**
     * Each padding keeps "0dp" unless the JSON names it; for example {"paddingTop":"8dp"} leaves
     * top at "8dp" and the other three at "0dp".
     */
    @JsonProperty(value = "paddingTop")
    private String mPaddingTop = "0dp";

    @JsonProperty(value = "paddingBottom")
    private String mPaddingBottom = "0dp";

    @JsonProperty(value = "paddingRight")
    private String mPaddingRight = "0dp";

    @JsonProperty(value = "paddingLeft")
    private String mPaddingLeft = "0dp";

    public String getBackgroundDrawableColor() {
        return mBackgroundDrawableColor;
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

    @Override
    public UIStyleTypes getType() {
        return UIStyleTypes.TEXT;
    }

    @JsonSetter("backgroundDrawableColor")
    public void setBackgroundDrawableColor(String mBackgroundDrawableColor) {
        this.mBackgroundDrawableColor = mBackgroundDrawableColor;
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

    /**
     * Setters overwrite without checks, so calling one again replaces the earlier value, including
     * any "0dp" default.
     */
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
