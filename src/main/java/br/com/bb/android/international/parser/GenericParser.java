/*
 * Parses a JSON string into an instance of the class given at construction, using the
 * OBJECT_MAPPER inherited from its parent.
 */
package br.com.bb.android.international.parser;

import br.com.bb.android.api.parser.RootUnwrappedParser;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

public class GenericParser<T> extends RootUnwrappedParser<T> {

	/**
	 * Kept because generic types are erased at run time, and the mapper needs the concrete class.
	 */
	private Class<T> mParserTo;

    public GenericParser(Class<T> parserTo){
        mParserTo = parserTo;
    }

	@Override
	public T parse(String jsonContent) throws JsonParseException,
			JsonMappingException, IOException {
		return OBJECT_MAPPER.readValue(jsonContent, mParserTo);
	}

}
