/*
 * Holds four string and timestamp fields that move between RequestMetadata, JSON and a plain map.
 * The RequestMetadata constructor and toCachedLocation convert in opposite directions using the
 * same field pairing. JSON reading and writing are handed to SignalJsonMapper, and toMap builds a
 * serializable map that leaves out null fields.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsonRecord implements JsonSerializable {
    public String id;
    public String bssid;
    public Long timestamp;
    public String channelWidth;

    /**
     * Pairs the fields as follows: id takes the request id, bssid the token, timestamp the
     * timestamp and channelWidth the install id; toCachedLocation reverses exactly this pairing.
     */
    public JsonRecord(RequestMetadata cachedLocation) {
        this.id = cachedLocation.getRequestId();
        this.bssid = cachedLocation.getToken();
        this.timestamp = cachedLocation.getTimestamp();
        this.channelWidth = cachedLocation.getInstallId();
    }

    public JsonRecord() {}

    /**
     * Starts from the empty state and then fills it from the JSON, so any SerializationException
     * from the mapper reaches the caller and no object is returned.
     */
    public JsonRecord(JSONObject json) throws SerializationException {
        this();
        fromJson(json);
    }

    /**
     * Builds a new RequestMetadata on every call, so a record turned into metadata and back keeps
     * all four values.
     */
    public RequestMetadata toCachedLocation() {
        return new RequestMetadata.Builder()
                .withRequestId(this.id)
                .withToken(this.bssid)
                .withTimestamp(this.timestamp)
                .withInstallId(this.channelWidth)
                .build();
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return SignalJsonMapper.toJson(this);
    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        SignalJsonMapper.populateFromJson(this, json);
    }

    /**
     * Only non-null fields get a key, so a record built with the no-argument constructor yields an
     * empty map.
     */
    public Map<String, Serializable> toMap() {
        Map<String, Serializable> map = new HashMap<>();

        MapUtils.putIfNotNull(map, EncodedStrings5.ENCODED_10, this.id);
        MapUtils.putIfNotNull(map, EncodedStrings5.ENCODED_11, this.bssid);
        MapUtils.putIfNotNull(map, EncodedStrings5.ENCODED_12, this.timestamp);
        MapUtils.putIfNotNull(map, EncodedStrings5.ENCODED_13, this.channelWidth);

        return map;
    }
}
