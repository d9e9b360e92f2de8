/*
 * Translates a StatusFlag into three booleans and back, and writes those booleans either to JSON
 * through JsonMapper or to a plain map. Each static helper builds a short-lived instance.
 * encodeJson and toMap build it from a StatusFlag, while fromJson3 builds it from JSON and then
 * folds the booleans back into a StatusFlag. The fields are public, and JsonMapper reads and
 * writes them directly.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ToggleSettings implements JsonSerializable {
    public boolean enabled;
    public boolean verified;
    public boolean active;

    private ToggleSettings(@NonNull StatusFlag status) {
        this.enabled = status.isNotDisabled();
        this.verified = status.isEnabled();
        this.active = status.isFlag();
    }

    /**
     * When enabled is false the state is -1 whatever verified holds; otherwise verified picks 1 or
     * 0. For example, enabled true, verified false and active true yield StatusFlag(0, true).
     */
    private StatusFlag toStatus() {
        int state;
        if (this.enabled) {
            state = this.verified ? 1 : 0;
        } else {
            state = -1;
        }
        return new StatusFlag(Integer.valueOf(state), this.active);
    }

    /**
     * A disabled setting yields an empty map; only enabled settings report verified and active,
     * under KEY_BETA and KEY_GAMMA.
     */
    private Map<String, Serializable> buildMap() {
        HashMap<String, Serializable> result = new HashMap<>();
        if (this.enabled) {
            result.put(ConfigKeys.KEY_BETA, this.verified);
            result.put(ConfigKeys.KEY_GAMMA, this.active);
        }
        return result;
    }

    /**
     * The no-arg constructor leaves all fields false, so keys absent from the JSON read as false;
     * an empty object therefore gives state -1 in fromJson3.
     */
    private ToggleSettings(@NonNull JSONObject json) throws SerializationException {
        this();
        fromJson(json);
    }

    public static StatusFlag fromJson3(JSONObject json) throws SerializationException {
        return new ToggleSettings(json).toStatus();
    }

    public static JSONObject encodeJson(@NonNull StatusFlag status) throws SerializationException {
        return new ToggleSettings(status).toJson();
    }

    public static Map<String, Serializable> toMap(@NonNull StatusFlag status) {
        return new ToggleSettings(status).buildMap();
    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        JsonMapper.populate(this, json);
    }

    public ToggleSettings() {
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return JsonMapper.toJson(this);
    }
}
