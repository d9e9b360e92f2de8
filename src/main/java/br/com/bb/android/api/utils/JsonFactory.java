package br.com.bb.android.api.utils;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * Writes an object as JSON with Jackson, following the object's Jackson annotations.
 */
public class JsonFactory<T> {

	private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

	public String objectToJson(T object) throws IOException {
		return OBJECT_MAPPER.writeValueAsString(object);
	}
}
