/*
 * Turns a JSON string into an ActiveInstance using the Jackson mapper inherited from
 * RootUnwrappedParser.
 */
package br.com.bb.android.login;

import br.com.bb.android.api.parser.RootUnwrappedParser;
import br.com.bb.android.api.serverlogger.ActiveInstance;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

public class ActiveInstanceParser extends RootUnwrappedParser<ActiveInstance> {

	@Override
	public ActiveInstance parse(String jsonContent) throws JsonParseException,
			JsonMappingException, IOException {
		// Jackson parse and mapping errors propagate to the caller; no fallback value is returned.
		return OBJECT_MAPPER.readValue(jsonContent, ActiveInstance.class);
	}
}
