package com.alvotia.core;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * Mutable, JSON-mapped mirror of a ScanConfig2. Fields are public and nullable so the mapper
 * can fill them directly and clear() can reset them.
 */
public class ScanResult2 implements JsonSerializable {
    public Long startTime;
    public Long endTime;
    public Set<ActivityTransition2> events;
    public Set<ActivityTransition2> metadata;

    public ScanResult2() {}

    /**
     * Despite their names, startTime holds the interval and endTime holds the max age. Each config
     * rule is wrapped so the sets can be serialized.
     */
    public ScanResult2(ScanConfig2 mode) {
        startTime = mode.getIntervalMillis();
        endTime = mode.getMaxAgeMillis();
        events = new HashSet<ActivityTransition2>();
        for (ConfigRule rule : mode.getPairs()) {
            events.add(new ActivityTransition2(rule));
        }
        metadata = new HashSet<ActivityTransition2>();
        for (ConfigRule rule : mode.getExtendedPairs()) {
            metadata.add(new ActivityTransition2(rule));
        }
    }

    /**
     * Each setting falls back to the ScanConfig2 default when the provider has no value for
     * that key.
     */
    public static ScanConfig2 fromSettings(SettingsProvider settings) {
        return new ScanConfig2.ConfigBuilder()
                .setIntervalMillis(settings.getSetting(StringConstants3.stringConstant134, ScanConfig2.DEFAULT_INTERVAL_MILLIS))
                .setMaxAgeMillis(settings.getSetting(StringConstants3.stringConstant135, ScanConfig2.DEFAULT_MAX_AGE_MILLIS))
                .setPairs(settings.getSettingSet(StringConstants3.stringConstant146, ScanConfig2.DEFAULT_PAIRS))
                .setExtendedPairs(settings.getSettingSet(StringConstants3.stringConstant147, ScanConfig2.EXTENDED_DEFAULT_PAIRS))
                .build();
    }

    /**
     * Runs the empty constructor so every field starts as null, then lets the mapper populate
     * them. A mapper failure propagates as SerializationException.
     */
    public ScanResult2(JSONObject object) throws SerializationException {
        this();
        fromJson(object);
    }

    @Override
    public void fromJson(JSONObject object) throws SerializationException {
        JsonMapper4.fromJson(this, object);
    }

    /**
     * A null set stays null in the result rather than becoming empty, so an absent set remains
     * distinguishable from one with zero rules.
     */
    public ScanConfig2 toReport() {
        Set<ConfigRule> pairs = null;
        if (events != null) {
            pairs = new HashSet<ConfigRule>();
            for (ActivityTransition2 activity : events) {
                pairs.add(activity.toActivityRecord());
            }
        }
        Set<ConfigRule> extendedPairs = null;
        if (metadata != null) {
            extendedPairs = new HashSet<ConfigRule>();
            for (ActivityTransition2 activity : metadata) {
                extendedPairs.add(activity.toActivityRecord());
            }
        }
        return new ScanConfig2.ConfigBuilder()
                .setIntervalMillis(startTime)
                .setMaxAgeMillis(endTime)
                .setPairs(pairs)
                .setExtendedPairs(extendedPairs)
                .build();
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return JsonMapper4.toJson(this);
    }

    /**
     * Resets the object to the state the no-argument constructor leaves it in.
     */
    public void clear() {
        startTime = null;
        endTime = null;
        events = null;
        metadata = null;
    }
}
