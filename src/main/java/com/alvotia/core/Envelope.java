/*
 * Converts a PolicyConfig to a flat object with public fields and back, and reads or writes that
 * object as JSON through EnvelopeJson. The PolicyConfig constructor copies the category id and
 * version plus both bounds. toPolicyConfig rebuilds a config from those fields. The JSON
 * constructor starts from the empty state and then fills it from the given object.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * JSON form of a PolicyConfig.
 */
public class Envelope implements JsonSerializable {
    public String id;
    public String version;
    public int minValue;
    public int maxValue;

    public Envelope() {
    }

    /**
     * id and version are copied only when the config has a category; without one they stay null.
     */
    public Envelope(@NonNull PolicyConfig policyConfig) {
        EntryKey category = policyConfig.getCategory();
        if (category != null) {
            this.id = category.getId();
            this.version = category.getVersion();
        }
        this.minValue = policyConfig.getMinValue();
        this.maxValue = policyConfig.getMaxValue();
    }

    public PolicyConfig toPolicyConfig() {
        // A new EntryKey is built even when id and version are null, so a missing category comes
        // back as a key holding nulls.
        PolicyConfig.PolicyConfigBuilder builder = new PolicyConfig.PolicyConfigBuilder()
                .setCategory(new EntryKey(this.id, this.version))
                .setMaxValue(this.maxValue)
                .setMinValue(this.minValue);
        return builder.build();
    }

    public Envelope(@NonNull JSONObject json) throws SerializationException {
        // The empty constructor runs first, so any field the JSON leaves unset keeps its default:
        // null, or 0 for the bounds.
        this();
        fromJson(json);
    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        EnvelopeJson.fromJson(this, json);
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return EnvelopeJson.toJson(this);
    }
}
