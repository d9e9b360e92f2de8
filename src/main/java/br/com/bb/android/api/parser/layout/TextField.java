/*
 * Carries the style of an input field as JSON-bound strings: a drawable background color, font
 * color, size, style and type, height and width, and four paddings. Each key pairs a field
 * annotation with a @JsonSetter of the same name, and Jackson writes through the setter. Only the
 * paddings have defaults; every other value is null until the JSON supplies it. getType reports
 * TEXT_FIELD, whose enum text is "textfield", the string retrieveUIStyleFrom maps back to this
 * type.
 */
package br.com.bb.android.api.parser.layout;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

public class TextField implements UIStyle {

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
     * Height and width are kept as raw strings; nothing here parses or checks them, and both are
     * null when absent.
     */
    @JsonProperty("height")
    private String mHeight;

    @JsonProperty("width")
    private String mWidth;


    /**
     * A missing padding key keeps "0dp"; for example JSON with only "paddingLeft":"4dp" gives left
     * "4dp" and the other three "0dp".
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

    public String getHeight() {
        return mHeight;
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
        return UIStyleTypes.TEXT_FIELD;
    }

    public String getWidth() {
        return mWidth;
    }

    /**
     * Each setter replaces the field outright, so an explicit JSON null clears a value, defaults
     * included.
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

    @JsonSetter("height")
    public void setHeight(String mHeight) {
        this.mHeight = mHeight;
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


    /**
     * The width setter comes last, but its place among the methods does not affect binding, which
     * goes by key name.
     */
    @JsonSetter("width")
    public void setWidth(String mWidth) {
        this.mWidth = mWidth;
    }


}
