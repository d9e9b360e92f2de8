/*
 * Parses JSON into whichever class was passed to the constructor and returns it as a GenericBean.
 */
package br.com.bb.android.parser.facebank;

import br.com.bb.android.api.parser.RootUnwrappedParser;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

public class GenericParser extends RootUnwrappedParser<GenericBean> {

	private Class<?> mParserTo;

	public GenericParser(Class<?> parseToClass) {
		mParserTo = parseToClass;
	}

	@Override
	public GenericBean parse(String jsonContent) throws JsonParseException, JsonMappingException, IOException {

		// The cast throws ClassCastException if the target class is not a GenericBean subtype.
		return (GenericBean) OBJECT_MAPPER.readValue(jsonContent, mParserTo);
	}
}
