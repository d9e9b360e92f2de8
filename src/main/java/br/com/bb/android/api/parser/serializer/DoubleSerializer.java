/*
 * Jackson serializer that writes a Double as a JSON string with two decimals, a dot separator and
 * no grouping; a null value is written as "0.00".
 */
package br.com.bb.android.api.parser.serializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Locale;

public class DoubleSerializer extends JsonSerializer<Double> {

	private static final String ZERO_DECIMAL = "0.00";

    @Override
    public void serialize(Double value, JsonGenerator gen, SerializerProvider provider) throws IOException {

        if (value == null) {
            gen.writeString(ZERO_DECIMAL);
            return;
        }
        
        // For example, 1234567.891 formats as "1,234,567.89", and removing the commas gives
        // "1234567.89".
        String formatado = String.format(Locale.ENGLISH, "%1$,.2f", value).replace(",", "");

        gen.writeString(formatado);

    }
}
