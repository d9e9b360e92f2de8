/*
 * Describes a switch control read from JSON: its size, the labels for its on and off states, and
 * four paddings. Fields carry no m prefix, unlike the sibling style classes, but binding works the
 * same way, with each @JsonSetter tied to its field's key. getType reports SWITCH.
 */
package br.com.bb.android.api.parser.layout;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

public class Switch implements UIStyle {

    /**
     * Height, width and both labels have no default and stay null unless the JSON provides them.
     */
    @JsonProperty(value = "height")
    private String height;

    @JsonProperty(value = "textOff")
    private String textOff;

    @JsonProperty(value = "textOn")
    private String textOn;

    @JsonProperty(value = "width")
    private String width;

    /**
     * Paddings start at "0dp", so switch JSON that only sets "textOn" and "textOff" still yields
     * four "0dp" paddings.
     */
    @JsonProperty(value = "paddingTop")
    private String paddingTop = "0dp";

    @JsonProperty(value = "paddingBottom")
    private String paddingBottom = "0dp";

    @JsonProperty(value = "paddingRight")
    private String paddingRight = "0dp";

    @JsonProperty(value = "paddingLeft")
    private String paddingLeft = "0dp";


    public String getHeight() {
        return height;
    }

    public String getPaddingBottom() {
        return paddingBottom;
    }

    public String getPaddingLeft() {
        return paddingLeft;
    }

    public String getPaddingRight() {
        return paddingRight;
    }

    public String getPaddingTop() {
        return paddingTop;
    }

    public String getTextOff() {
        return textOff;
    }

    public String getTextOn() {
        return textOn;
    }

    @Override
    public UIStyle.UIStyleTypes getType() {
        return UIStyleTypes.SWITCH;
    }

    public String getWidth() {
        return width;
    }

    @JsonSetter("height")
    public void setHeight(String height) {
        this.height = height;
    }

    @JsonSetter("paddingBottom")
    public void setPaddingBottom(String paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    @JsonSetter("paddingLeft")
    public void setPaddingLeft(String paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    @JsonSetter("paddingRight")
    public void setPaddingRight(String paddingRight) {
        this.paddingRight = paddingRight;
    }

    @JsonSetter("paddingTop")
    public void setPaddingTop(String paddingTop) {
        this.paddingTop = paddingTop;
    }

    /**
     * The labels are stored exactly as received; an empty string is kept as empty, not replaced by
     * null or a default.
     */
    @JsonSetter("textOff")
    public void setTextOff(String textOff) {
        this.textOff = textOff;
    }

    @JsonSetter("textOn")
    public void setTextOn(String textOn) {
        this.textOn = textOn;
    }

    @JsonSetter("width")
    public void setWidth(String width) {
        this.width = width;
    }

}
