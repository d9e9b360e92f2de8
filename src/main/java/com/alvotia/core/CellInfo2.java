/*
 * Holds a verdict snapshot and a cell tower snapshot in one set of public fields. These can be
 * filled from a Verdict, a CellTower or JSON, and turned back into either object, a flat map or
 * JSON. toMap and toJson write both groups of fields whichever constructor was used, so unset
 * fields appear with their defaults. fromJson runs PayloadSerializer before CellInfoJson. toJson
 * merges the cell JSON into the payload JSON, so cell keys overwrite payload keys of the same
 * name.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable form of a verdict (location record, address, flags and timestamp) and of a cell
 * tower (radio type, codes and signal strength). Each constructor fills its own part.
 */
public class CellInfo2 implements JsonSerializable {

    public TelemetryRecord info;
    public boolean enabled;
    public long timestamp;
    public Boolean flag;
    public DeviceProfile network;
    public String radioType;
    public int cid;
    public int lac;
    public int mcc;
    public int signalStrength;
    public int mnc;

    /**
     * Location and address are copied only when present. The timestamp is taken from the location,
     * so it stays 0 when there is none.
     */
    public CellInfo2(@NonNull Verdict state) {
        DeviceLocation evaluation = state.getLocation();
        if (evaluation != null) {
            this.info = new TelemetryRecord(evaluation);
            this.timestamp = evaluation.getTime();
        }
        if (state.getAddress() != null) {
            this.network = new DeviceProfile(state.getAddress());
        }
        this.enabled = state.isFlag();
        this.flag = state.getOptionalFlag();
    }

    public Verdict build() {
        Verdict.Builder builder = new Verdict.Builder().setFlag(enabled).setOptionalFlag(flag);
        // A location is always set. Without a stored record, a new one carrying only the timestamp
        // is built; for example, timestamp 0 yields a location with time 0.
        builder.setLocation(info != null ? info.toBuilder().setTime(timestamp).build() : new DeviceLocation.DeviceLocationBuilder().setTime(timestamp).build());
        if (network != null) {
            builder.setAddress(network.toBuilder());
        }
        return builder.build();
    }

    /**
     * Runs the no-argument constructor first so fields start at their defaults, then overwrites
     * those present in the JSON.
     */
    public CellInfo2(@NonNull JSONObject json) throws SerializationException {
        this();
        fromJson(json);
    }

    public CellInfo2() {
    }

    public CellInfo2(@NonNull CellTower info) {
        // Types other than 1, 2 and 3 leave radioType null, which toMap then omits.
        switch (info.getType()) {
            case 1:
                radioType = RadioTypes.PRIMARY_PARAM;
                break;
            case 2:
                radioType = RadioTypes.SECONDARY_PARAM;
                break;
            case 3:
                radioType = RadioTypes.TERTIARY_PARAM;
                break;
        }
        cid = info.getCid();
        lac = info.getAreaCode();
        signalStrength = info.getSignalDbm();
        mcc = info.getMcc();
        mnc = info.getMnc();
    }

    public CellTower toProto() {
        CellTower info = new CellTower();

        // A null or unrecognised radio string leaves the tower type unset; the numeric fields are
        // copied regardless.
        if (radioType != null) {
            switch (radioType) {
                case "gsm":
                    info.setType(1);
                    break;
                case "lte":
                    info.setType(2);
                    break;
                case "wcdma":
                    info.setType(3);
                    break;
            }
        }

        info.setCid(cid);
        info.setAreaCode(lac);
        info.setSignalDbm(signalStrength);
        info.setMcc(mcc);
        info.setMnc(mnc);

        return info;
    }

    @NonNull
    public Map<String, Serializable> toMap() {
        Map<String, Serializable> map = new HashMap<>();
        map.put(StringKeys2.CONSTANT_05, timestamp);
        map.put(StringKeys2.CONSTANT_13, enabled);
        if (info != null) {
            // Nested maps are copied into a HashMap, which is Serializable, to fit the map's value
            // type.
            map.put(StringKeys2.CONSTANT_01, new HashMap<String, Serializable>(info.toMap()));
        }
        if (network != null) {
            map.put(StringKeys2.CONSTANT_06, new HashMap<String, Serializable>(network.toMap()));
        }
        // flag and radioType are the only optional entries; the int cell fields are always written
        // and are zero when unset.
        MapUtils.putIfNotNull(map, StringKeys2.CONSTANT_15, flag);

        MapUtils.putIfNotNull(map, CellMapKeys.RADIO_TYPE, radioType);
        map.put(CellMapKeys.CID, cid);
        map.put(CellMapKeys.LAC, lac);
        map.put(CellMapKeys.SIGNAL_STRENGTH, signalStrength);
        map.put(CellMapKeys.MCC, mcc);
        map.put(CellMapKeys.MNC, mnc);
        return map;
    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        PayloadSerializer.fromJson(this, json);
        CellInfoJson.fromJson(this, json);
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        JSONObject json = PayloadSerializer.toJson(this);
        JSONObject cell = CellInfoJson.toJson(this);
        try {
            for (Iterator<String> keys = cell.keys(); keys.hasNext(); ) {
                String key = keys.next();
                json.put(key, cell.get(key));
            }
        } catch (JSONException exception) {
            // JSON errors during merging are wrapped, so callers handle a single exception type.
            throw new SerializationException("Failed to parse json: " + exception.getMessage(), exception);
        }
        return json;
    }
}
