/*
 * Reads JSON from a String or an InputStream into PushStatus using the inherited OBJECT_MAPPER.
 * Both overloads map the same way, and Jackson parse, mapping and I/O errors go to the caller.
 */
package br.com.bb.android.notifications;

import br.com.bb.android.api.parser.RootUnwrappedParser;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.io.InputStream;

public class PushStatusParser extends RootUnwrappedParser<PushStatus> {
	
	@Override
	public PushStatus parse(String jsonContent) throws JsonParseException, JsonMappingException, IOException {
		return OBJECT_MAPPER.readValue(jsonContent, PushStatus.class);
	}

	@Override
	public PushStatus parse(InputStream jsonContent) throws JsonParseException,	JsonMappingException, IOException {
		return OBJECT_MAPPER.readValue(jsonContent, PushStatus.class);
	}
}
