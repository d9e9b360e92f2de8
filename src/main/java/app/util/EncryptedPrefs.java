package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * Wraps a single EncryptedSharedPreferences file named "secure_prefs", with keys encrypted by
 * AES256_SIV and values by AES256_GCM.
 */
public class EncryptedPrefs {
    private SharedPreferences prefs;

    private static EncryptedPrefs instance;

    private EncryptedPrefs(Context context) {

        try {
            String masterKey = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);

            prefs = EncryptedSharedPreferences.create(
                    "secure_prefs",
                    masterKey,
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );

        } catch (GeneralSecurityException | IOException e) {
            // If key or file creation fails, the error is rethrown and getInstance returns null.
            throw new IllegalStateException("Could not create encrypted preferences", e);
        }
    }

    /**
     * Synchronized, so concurrent first calls create only one instance. Returns null when the
     * encrypted preferences cannot be created.
     */
    public static synchronized EncryptedPrefs getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton never holds an activity.
            try {
                instance = new EncryptedPrefs(context.getApplicationContext());
            } catch (IllegalStateException e) {
                // Callers skip their work on null; a later call tries again.
                e.printStackTrace();
            }
        }
        return instance;
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
