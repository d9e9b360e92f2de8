/*
 * Turns a JSON token into a ComponentSize. The SMALL label gives SMALL and the LARGE label gives
 * LARGE. Every other text, even the VERY_SMALL or VERY_LARGE label, falls back to NORMAL.
 */
package br.com.bb.android.util.parser.deserializer.deserializer;

import java.io.IOException;

import br.com.bb.android.util.parser.ComponentSize;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

public class SizeDeserializer extends JsonDeserializer<ComponentSize> {

    @Override
    public ComponentSize deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        ComponentSize size = ComponentSize.NORMAL;

        if (ComponentSize.isSmall(jp.getText())) {
            size = ComponentSize.SMALL;
        } else if (ComponentSize.isLarge(jp.getText())) {
            size = ComponentSize.LARGE;
        }

        return size;
    }
}
