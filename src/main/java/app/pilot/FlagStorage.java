/*
 * Persists on/off feature flags, each in its own private SharedPreferences file whose name is also
 * the key. setFlag only ever writes true, and isEnabled reads by the feature's label.
 */
package app.pilot;

import android.content.Context;
import android.content.SharedPreferences;

import pilot.AppFeature;

public class FlagStorage {

    private boolean readFlag(Context context, String flag) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(flag, Context.MODE_PRIVATE);
        boolean result = false;
        try {
            // A value stored as a string makes getBoolean throw, which routes the read to the
            // string fallback below.
            result = sharedPreferences.getBoolean(flag, false);
        } catch (Exception e) {
            // Older versions stored the flag as a string equal to its own key
            result = flag.equals(sharedPreferences.getString(flag, ""));
        }

        return result;

    }

    public boolean isEnabled(Context context, AppFeature flag) {
        return readFlag(context, flag.getLabel());
    }

    public void setFlag(Context context, String name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(name, true);
        // commit writes synchronously, so the flag is stored before setFlag returns.
        editor.commit();
    }
}
