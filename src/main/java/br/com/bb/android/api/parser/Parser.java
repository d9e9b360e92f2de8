/*
 * Contract for turning JSON, given as a stream or as text, into a single T. The implementations
 * shown hand both forms to Jackson, whose errors surface as the declared exceptions.
 */
package br.com.bb.android.api.parser;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.io.InputStream;

public interface Parser<T> {
    T parse(InputStream jsonContent) throws JsonParseException, JsonMappingException, IOException;

    T parse(String jsonContent) throws JsonParseException, JsonMappingException, IOException;
}
