package br.com.bb.android.api.parser;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Base of the parsers whose JSON has the object inside a single root name
 * (<code>{"conteiner": {...}}</code>): the shared {@link #OBJECT_MAPPER} unwraps that root, taken
 * from the target class's JsonRootName (or its simple name).
 */
public abstract class RootUnwrappedParser<T> implements Parser<T> {

	protected static final ObjectMapper OBJECT_MAPPER = new ObjectMapper()
			.configure(DeserializationFeature.UNWRAP_ROOT_VALUE, true)
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	/**
	 * Reads the whole stream as UTF-8 text and parses it with {@link #parse(String)}.
	 */
	@Override
	public T parse(InputStream jsonContent) throws IOException {
		return parse(readAll(jsonContent));
	}

	static String readAll(InputStream inputStream) {
		Scanner scanner = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
		return scanner.hasNext() ? scanner.next() : "";
	}
}
