/*
 * Jackson deserializer that maps a border label to BorderType and falls back to SQUARE.
 */
package br.com.bb.android.api.parser;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class BorderTypeDeserializer extends JsonDeserializer<BorderType> {

    @Override
    public BorderType deserialize(JsonParser parser,
                                  DeserializationContext context) throws IOException,
            JsonProcessingException {

        // Any text other than exactly ARREDONDADA becomes SQUARE, including QUADRADA, unknown text
        // and a different letter case.
        BorderType result = BorderType.SQUARE;

        if (BorderType.isRounded(parser.getText())) {
            result = BorderType.ROUNDED;
        }

        return result;
    }
}
