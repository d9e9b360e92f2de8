/*
 * Writes BigDecimal values to JSON as strings rounded to two decimals, and writes null as JSON
 * null.
 */
package br.com.bb.android.util.parser.deserializer.deserializer;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.math.BigDecimal;

public class BigDecimalSerializer extends JsonSerializer<BigDecimal> {

    @Override
    public void serialize(BigDecimal value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        if (value == null) {
            jgen.writeNull();
        } else {
            // Half-up rounding to scale 2 turns 1.005 into "1.01", 1.004 into "1.00" and 7 into
            // "7.00".
            value = value.setScale(2, BigDecimal.ROUND_HALF_UP);

            jgen.writeString(value.toString());
        }
    }
}
