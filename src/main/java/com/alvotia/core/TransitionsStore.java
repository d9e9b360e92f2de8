/*
 * Persists a set of ConfigRule objects as a string set of JSON documents under one key, converting
 * each through LocationSnapshot. Saving and loading open the store on each call, and a
 * serialization or JSON error on either path deletes the stored key, so the data is dropped rather
 * than kept.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class TransitionsStore {
    private static final String TRANSITIONS_KEY = "transitions_set";
    private static final String logTag = Logger.tagFor(TransitionsStore.class);
    private final SdkErrorLogger logger;

    @NonNull
    private DatabaseFactory.DatabaseHandle openStore() {
        // If the first open throws IllegalArgumentException, the error is logged and the store is
        // reopened once; a second failure propagates.
        try {
            return DatabaseFactory.getInstance(ContextHolder.getAppContext()).open(AppSettings.ActivityNames.activityTransitionsDbClassName());
        } catch (IllegalArgumentException e) {
            this.logger.log(logTag, e, LocationSdkModules.ERROR, false);
            return DatabaseFactory.getInstance(ContextHolder.getAppContext()).open(AppSettings.ActivityNames.activityTransitionsDbClassName());
        }
    }

    public TransitionsStore(Context context) {
        ContextHolder.setAppContext(context);
        this.logger = ServiceLocator.getSessionModule();
    }

    public void saveTransitions(@NonNull Set<ConfigRule> transitions) {
        try {
            // All rules are serialized before anything is written, so one failing rule clears the
            // stored set instead of saving part of it.
            Set<String> rulesDataSet = new HashSet<>();
            for (ConfigRule ur : transitions) {
                rulesDataSet.add(new LocationSnapshot(ur).toJson().toString());
            }
            openStore().putSet(TRANSITIONS_KEY, rulesDataSet).save();
        } catch (SerializationException se) {
            openStore().remove3(TRANSITIONS_KEY).save();
        }
    }

    @NonNull
    public Set<ConfigRule> loadTransitions() {
        Set<ConfigRule> transitions = new HashSet<>();
        try {
            // A missing key reads as an empty set, while one unparsable entry discards the whole
            // stored set and returns an empty one.
            for (String rule : openStore().getSet(TRANSITIONS_KEY, new HashSet<>())) {
                transitions.add(new LocationSnapshot(new JSONObject(rule)).toSnapshot());
            }
            return transitions;
        } catch (SerializationException | JSONException e) {
            openStore().remove3(TRANSITIONS_KEY).save();
            return new HashSet<>();
        }
    }
}
