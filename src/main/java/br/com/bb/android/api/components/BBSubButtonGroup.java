/*
 * Jackson-mapped bean describing one sub-button: its text, text alignment, and the color, icon and
 * text color for its active and inactive states. Each field is bound to the same JSON key on the
 * field, its getter and its setter, with "subBotoes" as the root name when root wrapping is
 * enabled. All values are kept as raw strings, with no parsing or validation here.
 */
package br.com.bb.android.api.components;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

@JsonRootName("subBotoes")
public class BBSubButtonGroup implements Serializable {
    /**
     * Field, getter and setter must carry the same JSON name, so renaming a key means changing all
     * three annotations.
     */
    @JsonProperty("corAtivo")
    private String mActiveColor;
    @JsonProperty("iconeAtivo")
    private String mActiveIcon;
    @JsonProperty("corTextoAtivo")
    private String mActiveTextColor;
    @JsonProperty("corInativo")
    private String mInactiveColor;
    @JsonProperty("iconeInativo")
    private String mInactiveIcon;
    @JsonProperty("corTextoInativo")
    private String mInactiveTextColor;
    @JsonProperty("texto")
    private String mText;
    @JsonProperty("alinhamentoDoTexto")
    private String mTextAlign;

    @JsonGetter("corAtivo")
    public String getActiveColor() {
        return mActiveColor;
    }

    @JsonGetter("iconeAtivo")
    public String getActiveIcon() {
        return mActiveIcon;
    }

    @JsonGetter("corTextoAtivo")
    public String getActiveTextColor() {
        return mActiveTextColor;
    }

    @JsonGetter("corInativo")
    public String getInactiveColor() {
        return mInactiveColor;
    }

    @JsonGetter("iconeInativo")
    public String getInactiveIcon() {
        return mInactiveIcon;
    }

    @JsonGetter("corTextoInativo")
    public String getInactiveTextColor() {
        return mInactiveTextColor;
    }

    @JsonGetter("texto")
    public String getText() {
        return mText;
    }

    @JsonGetter("alinhamentoDoTexto")
    public String getTextAlign() {
        return mTextAlign;
    }

    @JsonSetter("corAtivo")
    public void setActiveColor(String activeColor) {
        mActiveColor = activeColor;
    }

    @JsonSetter("iconeAtivo")
    public void setActiveIcon(String activeIcon) {
        mActiveIcon = activeIcon;
    }

    @JsonSetter("corTextoAtivo")
    public void setActiveTextColor(String activeTextColor) {
        mActiveTextColor = activeTextColor;
    }

    @JsonSetter("corInativo")
    public void setInactiveColor(String inactiveColor) {
        mInactiveColor = inactiveColor;
    }

    @JsonSetter("iconeInativo")
    public void setInactiveIcon(String inactiveIcon) {
        mInactiveIcon = inactiveIcon;
    }

    @JsonSetter("corTextoInativo")
    public void setInactiveTextColor(String inactiveTextColor) {
        mInactiveTextColor = inactiveTextColor;
    }

    @JsonSetter("texto")
    public void setText(String text) {
        mText = text;
    }

    @JsonSetter("alinhamentoDoTexto")
    public void setTextAlign(String textAlign) {
        mTextAlign = textAlign;
    }
}
