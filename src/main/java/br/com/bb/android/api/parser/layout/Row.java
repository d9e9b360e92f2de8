/*
 * Holds the layout settings of a row, bound from JSON by Jackson: height and width, four margins
 * and a nested Borders object. It reports ROW as its style type through the UIStyle contract.
 * Jackson fills each property through the annotated setter, and the getters hand the values back
 * unchanged, as strings such as "0dp" that the class never parses.
 */
package br.com.bb.android.api.parser.layout;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

public class Row implements UIStyle {

    @JsonProperty("height")
    private String mHeight;

    @JsonProperty("width")
    private String mWidth;

    /**
     * A margin key missing from the JSON leaves "0dp"; an explicit JSON null still reaches the
     * setter and stores null.
     */
    @JsonProperty(value = "marginTop")
    private String mMarginTop = "0dp";

    @JsonProperty(value = "marginBottom")
    private String mMarginBottom = "0dp";

    @JsonProperty(value = "marginLeft")
    private String mMarginLeft = "0dp";

    @JsonProperty(value = "marginRight")
    private String mMarginRight = "0dp";


    /**
     * Starts as an empty Borders, so getBorders returns a non-null object when the JSON has no
     * "borders" key.
     */
    @JsonProperty("borders")
    private Borders mBorders = new Borders();

    public Borders getBorders() {
        return mBorders;
    }

    public String getHeight() {
        return mHeight;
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

    @Override
    public UIStyleTypes getType() {
        return UIStyleTypes.ROW;
    }

    public String getWidth() {
        return mWidth;
    }

    /**
     * The empty name makes Jackson derive the property name from the method, so this setter binds
     * "borders" like the field does.
     */
    @JsonSetter("")
    public void setBorders(Borders mBorders) {
        this.mBorders = mBorders;
    }

    @JsonSetter("height")
    public void setHeight(String mHeight) {
        this.mHeight = mHeight;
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

    @JsonSetter("width")
    public void setWidth(String mWidth) {
        this.mWidth = mWidth;
    }

}
