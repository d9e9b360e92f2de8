/*
 * Jackson deserializer that maps the token text to a PreviewType, with SQUARE as the fallback.
 */
package br.com.bb.android.api.parser;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class PreviewTypeDeserializer extends JsonDeserializer<PreviewType> {

    @Override
    public PreviewType deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        String value = jsonParser.getText();
        // Only the exact description "REDONDO" gives ROUNDED. "QUADRADO" and any other text give
        // SQUARE.
        PreviewType enumParam = PreviewType.SQUARE;
        if (PreviewType.isRounded(value)) {
            enumParam = PreviewType.ROUNDED;
        }
        return enumParam;
    }

}
