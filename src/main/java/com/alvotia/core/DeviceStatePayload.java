/*
 * Converts a DeviceEvent to and from forms that can be stored or sent. The event constructor
 * copies the event's source, version and name, and wraps any details in a TransactionInfoPayload
 * kept as location. toMap and toRecord go back the other way, and JSON work is handed to JsonCodec
 * acting on the public fields.
 */
package com.alvotia.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DeviceStatePayload implements JsonSerializable {
    public String deviceId;
    public Integer sdkVersion;
    public String platform;
    public TransactionInfoPayload location;

    public DeviceStatePayload(DeviceEvent deviceEvent) {
        this.deviceId = deviceEvent.getSource();
        this.sdkVersion = deviceEvent.getVersion();
        this.platform = deviceEvent.getName();
        if (deviceEvent.getDetails() != null) {
            // location stays null when the event has no details, and both toMap and toRecord then
            // leave it out.
            this.location = new TransactionInfoPayload(deviceEvent.getDetails());
        }
    }

    public Map<String, Serializable> toMap() {
        Map<String, Serializable> map = new HashMap<>();
        // Null fields get no key at all, so a reader sees absent keys rather than null values.
        MapUtils.putIfNotNull(map, JsonKeys.DEVICE_ID, this.deviceId);
        MapUtils.putIfNotNull(map, JsonKeys.SDK_VERSION, this.sdkVersion);
        MapUtils.putIfNotNull(map, JsonKeys.PLATFORM, this.platform);
        TransactionInfoPayload transactionInfoPayload = this.location;
        if (transactionInfoPayload != null) {
            // The nested map is cast to Serializable, which succeeds only if the map returned by
            // TransactionInfoPayload.toMap implements it.
            MapUtils.putIfNotNull(map, JsonKeys.LOCATION, (Serializable) transactionInfoPayload.toMap());
        }
        return map;
    }

    public DeviceStatePayload(JSONObject json) throws SerializationException {
        // Runs the empty constructor, so every field starts null and JsonCodec fills only what the
        // JSON holds.
        this();
        fromJson(json);
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws SerializationException {
        JsonCodec.fromJson(this, jsonObject);
    }

    public DeviceStatePayload() {
    }

    public DeviceEvent toRecord() {
        DeviceEvent.Builder2 builder = new DeviceEvent.Builder2().withSource(this.deviceId).withVersion(this.sdkVersion).withName(this.platform);
        TransactionInfoPayload transactionInfoPayload = this.location;
        if (transactionInfoPayload != null) {
            builder = builder.withDetails(transactionInfoPayload.toTransactionInfo());
        }
        return builder.build();
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return JsonCodec.toJson(this);
    }
}
