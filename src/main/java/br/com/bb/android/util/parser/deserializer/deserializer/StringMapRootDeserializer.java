/*
 * Holds a JSON object's map field as a string map, which getMap returns.
 */
package br.com.bb.android.util.parser.deserializer.deserializer;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * Mapeia o "Map" como root.
 */
public class StringMapRootDeserializer {

    @JsonProperty("map")
    public Map<String, String> mMap;

    public Map<String, String> getMap() { return mMap; }
}
