package br.com.bb.android.util.parser;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Jackson mapper shared by the parsers ({@link ResponseParser#OBJECT_MAPPER}). Unknown properties of
 * the server's JSON are ignored. Reading and writing report a malformed or unmappable JSON as an
 * {@link UncheckedIOException} wrapping Jackson's exception, so a parser can map JSON in one
 * expression.
 */
public class ParserObjectMapper extends ObjectMapper {

    private static final long serialVersionUID = 1L;

    public ParserObjectMapper() {
        super();
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    @Override
    public <T> T readValue(String content, Class<T> valueType) {
        try {
            // The server wraps a model in its root name (@JsonRootName): the model is read from inside.
            JsonRootName root = valueType.getAnnotation(JsonRootName.class);
            JsonNode tree = root != null ? readTree(content) : null;
            if (tree != null && tree.size() == 1 && tree.has(root.value())) {
                return treeToValue(tree.get(root.value()), valueType);
            }
            return super.readValue(content, valueType);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public <T> T readValue(String content, TypeReference valueTypeRef) {
        try {
            return super.readValue(content, valueTypeRef);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public <T> T readValue(String content, JavaType valueType) {
        try {
            return super.readValue(content, valueType);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public <T> T readValue(InputStream src, Class<T> valueType) {
        try {
            return super.readValue(src, valueType);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public <T> T readValue(InputStream src, TypeReference valueTypeRef) {
        try {
            return super.readValue(src, valueTypeRef);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public String writeValueAsString(Object value) {
        try {
            return super.writeValueAsString(value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
