package br.com.bb.android.versioning;

import br.com.bb.android.api.parser.RootUnwrappedParser;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.util.Map;

/**
 * Classe responsaval para fazer o parse de informacoes recebidas do servidor sobre a versao de telas.
 *
 */
public class VersioningMapParser extends RootUnwrappedParser<Map<String, String>> {

	@Override
	public Map<String, String> parse(String responseBody) throws JsonParseException, JsonMappingException, IOException {
		// If the map key is absent, the parsed object keeps a null map and that null is returned
		// to the caller.
		return (OBJECT_MAPPER.readValue(responseBody, VersioningMap.class)).getMap();
	}

}
