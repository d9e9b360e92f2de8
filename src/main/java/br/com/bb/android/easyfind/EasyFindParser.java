/*
 * Parses a JSON response into the string map stored under its "map" property. It reads the
 * response into EasyFindDeserializerRoot with the OBJECT_MAPPER inherited from RootWrappedParser.
 * When that property is absent, the field stays unset and null is returned.
 */
package br.com.bb.android.easyfind;

import br.com.bb.android.api.parser.RootWrappedParser;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.util.Map;

public class EasyFindParser extends RootWrappedParser<Map<String,String>>{
	@Override
	public Map<String, String> parse(String jsonContent) throws JsonParseException, JsonMappingException, IOException {
		EasyFindDeserializerRoot easyFindWrapper = OBJECT_MAPPER.readValue(jsonContent, EasyFindDeserializerRoot.class);
		return easyFindWrapper.getEasyFindMap();
	}
}
