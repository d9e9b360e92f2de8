/*
 * Holds a JSON-serializable copy of the AlvotiaOptions settings in public fields. It can be filled
 * from an AlvotiaOptions object, from a string-keyed map, or from JSON through PayloadJson4, which
 * does the mapping both ways. toOptions rebuilds an AlvotiaOptions from the fields through its
 * builder.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

import com.alvotia.AlvotiaOptions;

import java.util.Map;

import org.json.JSONObject;

public class SerializableOptions implements JsonSerializable {
    public String appId;
    public Boolean backgroundWakeupEnabled;
    public Boolean installedAppsCollectionEnabled;
    public Boolean logEnabled;
    public Boolean privacyConsentRequired;
    public Boolean screenTrackingEnabled;
    public Boolean visitsEnabledByDefault;

    public SerializableOptions(@NonNull AlvotiaOptions opts) {
        this.appId = opts.getAppId();
        this.visitsEnabledByDefault = opts.isVisitsEnabledByDefault();
        this.screenTrackingEnabled = opts.isScreenTrackingEnabled();
        this.privacyConsentRequired = opts.isPrivacyConsentRequired();
        this.logEnabled = opts.isLogEnabled();
        this.backgroundWakeupEnabled = opts.isBackgroundWakeupEnabled();
        this.installedAppsCollectionEnabled = opts.isInstalledAppsCollectionEnabled();
    }

    /**
     * Passes every field to the builder as it stands, including null Boolean values.
     */
    public AlvotiaOptions toOptions() {
        return new AlvotiaOptions.Builder().appId(this.appId).visitsEnabledByDefault(this.visitsEnabledByDefault).screenTrackingEnabled(this.screenTrackingEnabled).privacyConsentRequired(this.privacyConsentRequired).logEnabled(this.logEnabled).backgroundWakeupEnabled(this.backgroundWakeupEnabled).installedAppsCollectionEnabled(this.installedAppsCollectionEnabled).build();
    }

    /**
     * The flag selects the key prefix: "inloco_" when true and "alvotia_" otherwise, so with true
     * the app id is read from "inloco_app_id". The installed-apps key always uses the "alvotia_"
     * prefix, whatever the flag.
     */
    public SerializableOptions(@NonNull Map<String, Object> options, boolean isPlugingPresent) {
        this.appId = MapUtils.getString(options, isPlugingPresent ? "inloco_app_id" : "alvotia_app_id");
        this.visitsEnabledByDefault = MapUtils.getBoolean(options, isPlugingPresent ? "inloco_visits_enabled_by_default" : "alvotia_visits_enabled_by_default");
        this.screenTrackingEnabled = MapUtils.getBoolean(options, isPlugingPresent ? "inloco_screen_tracking_enabled" : "alvotia_screen_tracking_enabled");
        this.privacyConsentRequired = MapUtils.getBoolean(options, isPlugingPresent ? "inloco_privacy_consent_required" : "alvotia_privacy_consent_required");
        this.logEnabled = MapUtils.getBoolean(options, isPlugingPresent ? "inloco_log_enabled" : "alvotia_log_enabled");
        this.backgroundWakeupEnabled = MapUtils.getBoolean(options, isPlugingPresent ? "inloco_background_wakeup_enabled" : "alvotia_background_wakeup_enabled");
        this.installedAppsCollectionEnabled = MapUtils.getBoolean(options, "alvotia_installed_apps_collection_enabled");
    }

    /**
     * Runs the empty constructor first and then lets PayloadJson4 fill the fields; a
     * SerializationException from that step reaches the caller.
     */
    public SerializableOptions(@NonNull JSONObject json) throws SerializationException {
        this();
        fromJson(json);
    }

    public SerializableOptions() {
    }

    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        PayloadJson4.fromJson(this, json);
    }

    @Override
    public JSONObject toJson() throws SerializationException {
        return PayloadJson4.toJson(this);
    }
}
