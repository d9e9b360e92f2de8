/*
 * Jackson deserializer that turns the current token's text into an OrientationDisplay, falling
 * back to ALL.
 */
package br.com.bb.android.api.parser;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class OrientationDisplayDeserializer extends JsonDeserializer<OrientationDisplay> {

    @Override
    public OrientationDisplay deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        String value = jp.getText();
        // Any text other than exactly "LANDSCAPE" or "PORTRAIT" falls through to ALL, including
        // "landscape" or an unknown word. Unrecognised text therefore gives ALL instead of an
        // error.
        OrientationDisplay enumParam = OrientationDisplay.ALL;
        if (OrientationDisplay.isLandscape(value)) {
            enumParam = OrientationDisplay.LANDSCAPE;
        } else if (OrientationDisplay.isPortrait(value)) {
            enumParam = OrientationDisplay.PORTRAIT;
        }
        return enumParam;
    }

}
