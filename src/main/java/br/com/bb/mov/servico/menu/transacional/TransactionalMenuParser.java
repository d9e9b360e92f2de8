/*
 * Turns a JSON string into an InfoMenuTransacional through the OBJECT_MAPPER inherited from
 * RootUnwrappedParser, and passes Jackson parse, mapping and I/O errors straight to the caller.
 */
package br.com.bb.mov.servico.menu.transacional;

import br.com.bb.android.api.parser.RootUnwrappedParser;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

/**
 * Parser para o item Menu Transacional do App.
 *
 *
 */
public class TransactionalMenuParser extends RootUnwrappedParser<InfoMenuTransacional> {

	@Override
	public InfoMenuTransacional parse(String jsonContent) throws JsonParseException, JsonMappingException, IOException {
		return OBJECT_MAPPER.readValue(jsonContent, InfoMenuTransacional.class);
	}

}
