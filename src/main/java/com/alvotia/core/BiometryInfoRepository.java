/*
 * Keeps one biometry record as a JSON string under a single key in a store opened through
 * DatabaseFactory. Saving converts the record through SampleRecord and writes it; reading parses
 * it back and returns null when nothing is stored. A conversion failure on either side removes the
 * stored entry. Each call opens the store again through getDatabase, which reads the context the
 * constructor put in ContextHolder.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import org.json.JSONException;
import org.json.JSONObject;

public class BiometryInfoRepository {
    @VisibleForTesting
    public static final String BIOMETRY_DB_CLASS = "com.alvotia.core.core.device.biometry.BiometryInfoDb";
    private static final String CURRENT_KEY = "curr_bm_info";
    private static final String TAG = Logger.tagFor(BiometryInfoRepository.class);

    public void saveBiometryInfo(@NonNull IdTimestampPair info) {
        try {
            String json = new SampleRecord(info).toJson().toString();

            getDatabase()
                    .putString(CURRENT_KEY, json)
                    .save();
        } catch (SerializationException e) {
            // When the record can't be serialized the old entry is removed, so a later read
            // returns null instead of the previous record.
            getDatabase()
                    .remove3(CURRENT_KEY)
                    .save();
        }
    }

    @Nullable
    public IdTimestampPair getBiometryInfo() {

        try {
            final String json = getDatabase()
                    .getString(CURRENT_KEY);

            if (json != null) {
                final SampleRecord bmRecord = new SampleRecord(new JSONObject(json));
                return bmRecord.toSample();

            }
        } catch (SerializationException | JSONException e) {
            // Malformed JSON or a record that can't be converted is deleted, and the method falls
            // through to return null.
            getDatabase()
                    .remove3(CURRENT_KEY)
                    .save();
        }

        return null;
    }

    // Opening the store is retried once when it fails with an IllegalArgumentException.
    private DatabaseFactory.DatabaseHandle getDatabase() {
        try {
            return DatabaseFactory.getInstance(ContextHolder.getAppContext()).open(BIOMETRY_DB_CLASS);
        } catch (IllegalArgumentException e) {
            return DatabaseFactory.getInstance(ContextHolder.getAppContext()).open(BIOMETRY_DB_CLASS);
        }
    }

    /**
     * getDatabase reads the context stored here, so every save and read depends on it.
     */
    public BiometryInfoRepository(Context context) {
        ContextHolder.setAppContext(context);
    }
}
