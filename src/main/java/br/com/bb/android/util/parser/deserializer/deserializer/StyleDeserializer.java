/*
 * Turns a JSON token into a StyleType. Text matching the CARD label in any letter case gives CARD,
 * and any other text, or null, gives NONE.
 */
package br.com.bb.android.util.parser.deserializer.deserializer;

import java.io.IOException;

import br.com.bb.android.util.parser.StyleType;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

public class StyleDeserializer extends JsonDeserializer<StyleType> {

    @Override
    public StyleType deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        StyleType style = StyleType.NONE;

        if (StyleType.matchesCard(jp.getText())) {
            style = StyleType.CARD;
        }

        return style;
    }
}
