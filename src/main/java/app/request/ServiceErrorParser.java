/*
 * Parses a JSON string into ServiceError with the shared OBJECT_MAPPER, letting read errors
 * propagate as IOException.
 */
package app.request;

import br.com.bb.android.util.parser.ObjectMapperParser;

import java.io.IOException;

public class ServiceErrorParser extends ObjectMapperParser<ServiceError> {
	@Override
	public ServiceError parse(String json) throws IOException {
		return OBJECT_MAPPER.readValue(json, ServiceError.class);
	}
}
