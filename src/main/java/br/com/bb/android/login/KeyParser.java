/*
 * Turns the server's JSON reply into a security Key through the inherited Jackson mapper, without
 * any fallback.
 */
package br.com.bb.android.login;

import br.com.bb.android.api.parser.RootUnwrappedParser;
import br.com.bb.android.api.security.Key;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

public class KeyParser extends RootUnwrappedParser<Key>{

    @Override
    public Key parse(String jsonContent) throws JsonParseException, JsonMappingException, IOException {

        return OBJECT_MAPPER.readValue(jsonContent, Key.class);
    }
}
