package br.com.bb.android.api.parser;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Base of the parsers that read the JSON as it is, root name included (a wrapper class maps the
 * root): the shared {@link #OBJECT_MAPPER} does not unwrap roots.
 */
public abstract class RootWrappedParser<T> implements Parser<T> {

	protected static final ObjectMapper OBJECT_MAPPER = new ObjectMapper()
			.configure(DeserializationFeature.UNWRAP_ROOT_VALUE, false)
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	/**
	 * Reads the whole stream as UTF-8 text and parses it with {@link #parse(String)}.
	 */
	@Override
	public T parse(InputStream jsonContent) throws IOException {
		return parse(RootUnwrappedParser.readAll(jsonContent));
	}
}
