/*
 * Reads a JSON value into an insertion-ordered string map and accepts two shapes. In the first, an
 * object whose first field is named map, in any case, holds lists of key-value pairs. In the
 * second, an array holds inner arrays of alternating keys and values. Any other start token, or an
 * object with a different first field, throws a RuntimeException.
 */
package br.com.bb.android.util.parser.deserializer.deserializer;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Deserializador customizado para deserializar objetos em mapas
 */
public class MapDeserializer extends StdDeserializer<Map<String, String>> {

    private static final long serialVersionUID = 8181560972238497853L;

    /**
     * Construtor do MapDeserializer
     */
    public MapDeserializer() {
        this(Map.class);
    }

    /**
     * Construtor do MapDeserializer
     *
     * @param vc classe tratada pelo deserializador
     */
    protected MapDeserializer(Class<?> vc) {
        super(vc);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<String, String> deserialize(JsonParser jp, DeserializationContext ctx) throws IOException {
        // A repeated key takes the later value but keeps its first position.
        Map<String, String> map = new LinkedHashMap<>();
        if (jp.getCurrentToken() == JsonToken.START_OBJECT) {
            if (jp.nextToken() == JsonToken.FIELD_NAME && jp.getCurrentName().equalsIgnoreCase("map")) {
                // The tree is read from the current field name, so it holds the whole outer
                // object, and each field value is walked as a list of pairs. For example,
                // {"map":[["a","1"],["b","2"]]} gives a=1, b=2. A pair with fewer than two
                // elements makes next() throw.
                final Iterator<JsonNode> mapIterator = ((ObjectNode) jp.readValueAsTree()).elements();
                while (mapIterator.hasNext()) {
                    final Iterator<JsonNode> lista = mapIterator.next().elements();
                    while (lista.hasNext()) {
                        final Iterator<JsonNode> key_value = lista.next().elements();
                        map.put(key_value.next().asText(), key_value.next().asText());
                    }
                }
            } else {
                throw new RuntimeException("Property can not be used with this Deserializer.");
            }
        } else if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
            // Each inner array is read as key, value, key, value: [["a","1","b","2"],["c","3"]]
            // gives a=1, b=2, c=3. An empty outer array yields an empty map.
            while (jp.nextToken() != JsonToken.END_ARRAY) {
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    String key = jp.getValueAsString();
                    jp.nextToken();
                    String value = jp.getValueAsString();
                    map.put(key, value);
                }
            }
        } else {
            throw new RuntimeException("Property can not be used with this Deserializer.");
        }

        return map;
    }

    /** @return Retorna uma instancia deste deserializador */
    public static MapDeserializer instance() {
        return new MapDeserializer();
    }

}
