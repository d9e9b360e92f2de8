/*
 * Turns a JSON string into a BBServerError with the shared OBJECT_MAPPER; malformed or mismatched
 * input surfaces as the declared Jackson or IO exceptions.
 */
package br.com.bb.android.parser.facebank;

import br.com.bb.android.api.parser.RootUnwrappedParser;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

public class BBServerErrorParser extends RootUnwrappedParser<BBServerError> {

	@Override
	public BBServerError parse(String jsonContent) throws JsonParseException, JsonMappingException, IOException {
		return OBJECT_MAPPER.readValue(jsonContent, BBServerError.class);
	}
}
