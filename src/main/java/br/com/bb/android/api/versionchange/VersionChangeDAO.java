/*
 * Stores the last recorded app version string under one key in a private SharedPreferences file.
 */
package br.com.bb.android.api.versionchange;

import android.content.Context;
import android.content.SharedPreferences;

public class VersionChangeDAO {
    public static final String SHARED_PREFERENCES_NAME = "AppPreviousVersionPreference";
    public static final String PREVIOUS_VERSION_FIELD_NAME = "PreviousVersion";

    private final SharedPreferences sharedPreferences;

    public VersionChangeDAO(Context context) {
        sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public String readPreviousVersion() {
        // With nothing stored, "0.0.0" is returned, so a first run reports a change unless the
        // current version is also "0.0.0".
        return sharedPreferences.getString(PREVIOUS_VERSION_FIELD_NAME,"0.0.0");
    }
    public void updatePreviousVersion(String currentVersion) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(PREVIOUS_VERSION_FIELD_NAME, currentVersion);
        // apply() writes to disk in the background; the new value can be read back at once.
        editor.apply();
    }
}
