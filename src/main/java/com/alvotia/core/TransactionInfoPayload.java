package com.alvotia.core;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class TransactionInfoPayload implements JsonSerializable {
    public String id;
    public String type;
    public String source;
    public String version;
    public Map<String, String> attributes;
    public AddressData device;
    public Set<AddressModel> signals;

    public TransactionInfoPayload(@NonNull TransactionInfo info) {
        this.id = info.getAccountId();
        this.type = info.getUserId();
        this.source = info.getSignupId();
        this.version = info.getTransactionId();
        this.attributes = info.getProperties();

        if (info.getUserAddress() != null)
            this.device = new AddressData(info.getUserAddress());

        if (info.getTransactionAddresses() != null)
            this.signals = AddressModel.fromAddresses(info.getTransactionAddresses());
    }

    public Map<String, Serializable> toMap() {
        Map<String, Serializable> result = new HashMap<>();
        MapUtils.putIfNotNull(result, StringConstants14.ID, id);
        MapUtils.putIfNotNull(result, StringConstants14.TYPE, type);
        MapUtils.putIfNotNull(result, StringConstants14.SOURCE, source);
        MapUtils.putIfNotNull(result, StringConstants14.VERSION, version);
        MapUtils.putIfNotNull(result, StringConstants14.ATTRIBUTES, (Serializable) attributes);

        if (device != null)
            MapUtils.putIfNotNull(result, StringConstants14.DEVICE, device.toSerializableMap());

        if (signals != null) {
            HashSet<Object> signalsMap = new HashSet<>();

            for (AddressModel address: signals)
                signalsMap.add(address.toMap());

            result.put(StringConstants14.SIGNALS, signalsMap);
        }

        return result;
    }

    public TransactionInfoPayload(JSONObject jsonObject) throws SerializationException {
        fromJson(jsonObject);
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws SerializationException {
        JsonCodec
                .fillFromJson(this, jsonObject);
    }

    public TransactionInfoPayload() {}

    public TransactionInfo toTransactionInfo() {
        TransactionInfo.Builder2 builder = new TransactionInfo
                .Builder2()
                .setAccountId(id)
                .setUserId(type)
                .setSignupId(source)
                .setTransactionId(version)
                .setProperties(attributes);

        if (device != null) {
            builder = builder.setUserAddress(device.toAddressData());
        }

        if (signals != null) {
            builder = builder.setTransactionAddresses(AddressModel.toAddresses(signals));
        }

        return builder.build();
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return JsonCodec.toJson(this);
    }
}
