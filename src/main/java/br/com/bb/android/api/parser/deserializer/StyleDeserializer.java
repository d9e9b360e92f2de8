/*
 * Jackson deserializer that maps the current token's text to a Style, defaulting to NONE instead
 * of raising an error.
 */
package br.com.bb.android.api.parser.deserializer;

import br.com.bb.android.api.parser.Style;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class StyleDeserializer extends JsonDeserializer<Style> {

    @Override
    public Style deserialize(JsonParser jsonParser, DeserializationContext deserializationContext)
            throws IOException, JsonProcessingException {
        Style style = Style.NONE;

        // Style.isCard ignores case, so "card", "Card" and "CARD" all give CARD, while any other
        // text gives NONE.
        if (Style.isCard(jsonParser.getText())) {
            style = Style.CARD;
        }

        return style;
    }
}
