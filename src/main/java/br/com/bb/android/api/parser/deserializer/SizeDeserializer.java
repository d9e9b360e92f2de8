/*
 * Jackson deserializer that maps the current token's text to a Size, with NORMAL as the fallback
 * instead of an error for unknown text.
 */
package br.com.bb.android.api.parser.deserializer;

import br.com.bb.android.api.parser.Size;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class SizeDeserializer extends JsonDeserializer<Size> {

    @Override
    public Size deserialize(JsonParser jsonParser, DeserializationContext deserializationContext)
            throws IOException, JsonProcessingException {
        // Only two labels are recognized: "PEQUENO" gives SMALL and "GRANDE" gives LARGE.
        // Everything else falls back to NORMAL, including "MUITO_PEQUENO", "MUITO_GRANDE" and
        // "MEDIO".
        Size size = Size.NORMAL;

        if (Size.isSmall(jsonParser.getText())) {
            size = Size.SMALL;
        } else if (Size.isLarge(jsonParser.getText())) {
            size = Size.LARGE;
        }

        return size;
    }
}
