/*
 * Holds the header style of a section as JSON-bound strings: a drawable background color, font
 * color, size, style and type, and four paddings. Jackson fills each key through its @JsonSetter
 * method, and the getters return the stored strings unchanged. getType reports SESSION_HEADER,
 * whose enum text is "sessioheader", so that is the string retrieveUIStyleFrom must receive to map
 * back to this type.
 */
package br.com.bb.android.api.parser.layout;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

public class SessionHeader implements UIStyle {

    /**
     * Stays null when the JSON omits "backgroundDrawableColor"; no color format is checked here.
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
     * Paddings default to "0dp" when their keys are absent; an explicit null overwrites the
     * default.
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
     * Session returns this same constant, so getType alone does not tell the two classes apart.
     */
    @Override
    public UIStyleTypes getType() {
        return UIStyleTypes.SESSION_HEADER;
    }

    /**
     * Setters assign the raw string, so values like "#FFFFFF" or "12sp" pass through untouched for
     * the view code to interpret.
     */
    @JsonSetter("backgroundDrawableColor")
    public void setBackgroundDrawableColor(String mBackgroundDrawableColor) {
        this.mBackgroundDrawableColor = mBackgroundDrawableColor;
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
