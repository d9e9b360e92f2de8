package com.alvotia.core;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CellInfo2 implements JsonConvertible {

    public TelemetryRecord info;
    public boolean enabled;
    public long timestamp;
    public Boolean flag;
    public DeviceProfile network;

    public CellInfo2(@NonNull SlaState state) {
        DeviceLocation evaluation = state.getSlaResult();
        if (evaluation != null) {
            this.info = new TelemetryRecord(evaluation);
            this.timestamp = evaluation.getTime();
        }
        if (state.getSla() != null) {
            this.network = new DeviceProfile(state.getSla());
        }
        this.enabled = state.isFlag();
        this.flag = state.getOptionalFlag();
    }

    public SlaState build() {
        SlaState.Builder2 builder = new SlaState.Builder2().setFlag(enabled).setOptionalFlag(flag);
        builder.setSlaResult(info != null ? info.toBuilder().setTime(timestamp).build() : new DeviceLocation.DeviceLocationBuilder().setTime(timestamp).build());
        if (network != null) {
            builder.setSla(network.toBuilder());
        }
        return builder.build();
    }

    public CellInfo2(@NonNull JSONObject json) throws SdkException2 {
        this();
        fromJson(json);
    }

    public CellInfo2() {
    }

    @NonNull
    public Map<String, Serializable> toMap() {
        Map<String, Serializable> map = new HashMap<>();
        map.put(StringKeys2.CONSTANT_05, timestamp);
        map.put(StringKeys2.CONSTANT_13, enabled);
        if (info != null) {
            map.put(StringKeys2.CONSTANT_01, new HashMap<String, Serializable>(info.toMap()));
        }
        if (network != null) {
            map.put(StringKeys2.CONSTANT_06, new HashMap<String, Serializable>(network.toMap()));
        }
        MapUtils.putIfNotNull(map, StringKeys2.CONSTANT_15, flag);
        return map;
    }

    @Override
    public void fromJson(JSONObject json) throws SdkException2 {
        PayloadSerializer.fromJson(this, json);
    }

    @Override
    public JSONObject toJson() throws SdkException2 {
        return PayloadSerializer.toJson(this);
    }
}
