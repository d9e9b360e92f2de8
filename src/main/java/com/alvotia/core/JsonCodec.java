package com.alvotia.core;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonCodec {

    private static final String idKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String typeKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String sourceKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String versionKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String deviceKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String signalsKey = StringCrypto.decryptDefault(new byte[]{});
    private static final String attributesKey = StringCrypto.decryptDefault(new byte[]{});

    public static JSONObject toJson(
            final TransactionInfoPayload eventPayload
    ) throws SerializationException {
        try {
            final JSONObject json = new JSONObject();

            json.put(JsonCodec.idKey, eventPayload.id);
            json.put(JsonCodec.typeKey, eventPayload.type);
            json.put(JsonCodec.sourceKey, eventPayload.source);
            json.put(JsonCodec.versionKey, eventPayload.version);

            if (eventPayload.device != null) {
                json.put(JsonCodec.deviceKey, eventPayload.device.toJson());
            }

            if (eventPayload.signals != null) {
                final JSONArray signalsJson = new JSONArray();

                for (AddressModel signal : eventPayload.signals) {
                    if (signal != null) {
                        signalsJson.put(signal.toJson());
                    }
                }

                json.put(JsonCodec.signalsKey, signalsJson);
            }

            if (eventPayload.attributes != null) {
                final JSONObject attributesJson = new JSONObject();

                for (Map.Entry<String, String> entry : eventPayload.attributes.entrySet()) {
                    if (entry.getValue() != null) {
                        attributesJson.put(entry.getKey(), entry.getValue());
                    }
                }

                json.put(JsonCodec.attributesKey, attributesJson);
            }

            return json;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fillFromJson(
            final TransactionInfoPayload eventPayload,
            final JSONObject json
    ) throws SerializationException {

        try {
            if (!json.isNull(JsonCodec.idKey)) {
                eventPayload.id = json.getString(JsonCodec.idKey);
            }

            if (!json.isNull(JsonCodec.typeKey)) {
                eventPayload.type = json.getString(JsonCodec.typeKey);
            }

            if (!json.isNull(JsonCodec.sourceKey)) {
                eventPayload.source = json.getString(JsonCodec.sourceKey);
            }

            if (!json.isNull(JsonCodec.versionKey)) {
                eventPayload.version = json.getString(JsonCodec.versionKey);
            }

            if (!json.isNull(JsonCodec.deviceKey)) {
                eventPayload.device = new AddressData();

                eventPayload.device.fromJson(json.getJSONObject(JsonCodec.deviceKey));
            }

            if (!json.isNull(JsonCodec.signalsKey)) {
                eventPayload.signals = new HashSet<>();
                final JSONArray signalsJson = json.optJSONArray(JsonCodec.signalsKey);

                if (signalsJson != null) {

                    for (int i = 0; i < signalsJson.length(); i++) {
                        final AddressModel signal = new AddressModel();
                        signal.fromJson(signalsJson.getJSONObject(i));
                        eventPayload.signals.add(signal);
                    }
                }
            }

            if (!json.isNull(JsonCodec.attributesKey)) {
                eventPayload.attributes = new HashMap<>();
                final JSONObject attributesJson = json.optJSONObject(JsonCodec.attributesKey);

                if (attributesJson != null) {
                    final Iterator<String> keyIter = attributesJson.keys();
                    String key = null;

                    while (keyIter.hasNext()) {
                        key = keyIter.next();
                        eventPayload.attributes.put(key, attributesJson.getString(key));
                    }
                }
            }
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    private static final String deviceIdKey = StringDecoder.decryptDefault(new byte[]{});
    private static final String sdkVersionKey = StringDecoder.decryptDefault(new byte[]{});
    private static final String platformKey = StringDecoder.decryptDefault(new byte[]{});
    private static final String locationKey = StringDecoder.decryptDefault(new byte[]{});

    public static JSONObject toJson(final DeviceStatePayload payload) throws SerializationException {
        try {
            final JSONObject json = new JSONObject();
            json.put(deviceIdKey, payload.deviceId);
            json.put(sdkVersionKey, payload.sdkVersion);
            json.put(platformKey, payload.platform);
            if (payload.location != null) {
                json.put(locationKey, payload.location.toJson());
            }
            return json;
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }

    public static void fromJson(final DeviceStatePayload payload, final JSONObject json) throws SerializationException {
        try {
            if (!json.isNull(deviceIdKey)) {
                payload.deviceId = json.getString(deviceIdKey);
            }
            if (!json.isNull(sdkVersionKey)) {
                payload.sdkVersion = json.getInt(sdkVersionKey);
            }
            if (!json.isNull(platformKey)) {
                payload.platform = json.getString(platformKey);
            }
            if (!json.isNull(locationKey)) {
                payload.location = new TransactionInfoPayload(json.getJSONObject(locationKey));
            }
        } catch (JSONException e) {
            throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
        }
    }
}
