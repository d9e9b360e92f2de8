/*
 * Binds JSON text to a class fixed at construction, or to a list of that class, using
 * RootWrappedParser's shared OBJECT_MAPPER.
 */
package br.com.bb.android.api.parser;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.util.List;

public class GenericWrappedParser<T> extends RootWrappedParser<T> {

    private Class<T> mParseType;

    public GenericWrappedParser(Class<T> parseType) {
        mParseType = parseType;
    }

    @Override
    public T parse(String jsonContent) throws IOException {
        return OBJECT_MAPPER.readValue(jsonContent, mParseType);
    }
    
    /**
     * The TypeReference keeps the element type that a plain Class cannot carry for List<T>: new
     * TypeReference<List<PilotRule>>(){} yields PilotRule items.
     */
    public List<T> parse(String jsonContent, TypeReference<List<T>> type) throws IOException {
        return (List<T>) OBJECT_MAPPER.readValue(jsonContent, type);
    }
}
