/*
 * Turns layout JSON into a BBLayout in two steps: the inherited OBJECT_MAPPER reads it as a
 * JsonLayout, and getBBLayout then takes the layout out of that wrapper. The stream and string
 * overloads follow the same steps.
 */
package br.com.bb.android.api.config;

import br.com.bb.android.api.parser.layout.BBLayout;
import br.com.bb.android.api.parser.layout.JsonLayout;
import br.com.bb.android.util.parser.AbstractJsonParser;

import java.io.IOException;
import java.io.InputStream;

public class BBLayoutParser extends AbstractJsonParser<BBLayout> {

    @Override
    public BBLayout parse(InputStream inputStream) throws IOException {

        JsonLayout jsonLayout = OBJECT_MAPPER.readValue(inputStream, JsonLayout.class);
        BBLayout bbLayout = jsonLayout.getBBLayout();

        return bbLayout;
    }

    @Override
    public BBLayout parse(String json) {

        JsonLayout jsonLayout = OBJECT_MAPPER.readValue(json, JsonLayout.class);
        BBLayout bbLayout = jsonLayout.getBBLayout();

        return bbLayout;
    }

}
