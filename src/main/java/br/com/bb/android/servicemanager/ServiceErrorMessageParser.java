/*
 * Turns an error JSON string into an ErrorMessage using the inherited shared OBJECT_MAPPER.
 */
package br.com.bb.android.servicemanager;

import br.com.bb.android.api.parser.RootUnwrappedParser;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

/**
 * Parser para tratar do Json de erro {@link ErrorMessage}
 *
 *
 */
public class ServiceErrorMessageParser extends RootUnwrappedParser<ErrorMessage> {

	@Override
	public ErrorMessage parse(String toParse) throws JsonParseException,
			JsonMappingException, IOException {

		// Jackson parse and mapping failures propagate to the caller untouched.
		return OBJECT_MAPPER.readValue(toParse, ErrorMessage.class);
	}

}
