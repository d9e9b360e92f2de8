/*
 * Binds JSON to a class fixed at construction, so one parser type serves any target class. Both
 * parse overloads use the shared OBJECT_MAPPER from RootUnwrappedParser. serialize writes through
 * the same mapper, turning on WRAP_ROOT_VALUE for that one writer only.
 */
package br.com.bb.android.api.parser;

import java.io.IOException;
import java.io.InputStream;

public class GenericUnwrappedParser<T> extends RootUnwrappedParser<T> {

    /**
     * Target class passed to every readValue call; it stays the same for the parser's lifetime.
     */
    private Class<T> mParseType;

    public GenericUnwrappedParser(Class<T> parseType) {
        mParseType = parseType;
    }

    @Override
    public T parse(String jsonContent) throws IOException {
        return OBJECT_MAPPER.readValue(jsonContent, mParseType);
    }

    @Override
    public T parse(InputStream jsonContent) throws IOException {
        return OBJECT_MAPPER.readValue(jsonContent, mParseType);
    }

    /**
     * Writes with the same shared mapper, wrapped in the root name that parse unwraps.
     */
    public String serialize(T classToSerialize) throws IOException {
        return OBJECT_MAPPER.writer().with(com.fasterxml.jackson.databind.SerializationFeature.WRAP_ROOT_VALUE).writeValueAsString(classToSerialize);
    }
}
