/*
 * Turns a JSON string into a String-to-String map by reading it as a StringMapRootDeserializer
 * with the inherited OBJECT_MAPPER and returning that object's map.
 */
package br.com.bb.android.api.parser;

import br.com.bb.android.util.parser.deserializer.deserializer.StringMapRootDeserializer;
import br.com.bb.android.util.parser.AccountRepository;

import java.util.Map;

/**
 * Parses JSONString as {@link Map}&lt;String, String&gt; implemention
 */
public class StringMapParser extends AccountRepository<Map<String, String>> {

	@Override
	public Map<String, String> parse(String json) {
		return OBJECT_MAPPER.readValue(json, StringMapRootDeserializer.class)
				.getMap();
	}

}
