/*
 * Holds a string-to-string map that Jackson binds from the "map" field of a JSON object.
 */
package br.com.bb.android.api.parser.deserializer;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

public class StringMapRootDeserializer {

    @JsonProperty("map")
    public Map<String, String> mMap;

    public Map<String, String> getMap() {
        return mMap;
    }
}
