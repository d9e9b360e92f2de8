/*
 * Rate-limits an action by keeping a colon-separated list of recent millisecond timestamps under
 * one key in a private SharedPreferences file. isAllowed checks the limit and records the current
 * time whenever it grants. While fewer than retry timestamps are held, it appends the new one.
 * Once the list is full, it checks the oldest entry against the timeout and then rotates it out.
 */
package br.com.calretec.bootstrap;

import android.content.Context;
import android.content.SharedPreferences;

public class Throttle {

    private final Context context;
    private final String prefsName;
    private final String key;
    private SharedPreferences prefs;

    /**
     * Opens the preferences file on first use and reuses the cached instance after that, so the
     * Context is only touched when a check actually runs.
     */
    private SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        }
        return prefs;
    }

    /**
     * Drops index 0 (the oldest entry) and appends the new tick, so the list keeps its length;
     * e.g. ["100","200","300"] with tick 400 gives "200:300:400".
     */
    private String buildValue(String[] waitTicks, long tick) {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < waitTicks.length; i++) {
            sb.append(waitTicks[i]).append(":");
        }
        sb.append(tick);
        return sb.toString();
    }

    private void saveValue(String value) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putString(key, value);
        edit.apply();
    }

    private void saveWithPrefix(String oldValue, String[] waitTicks, long tick) {
        // An empty stored value splits into [""], which has length 1, so the check on oldValue
        // keeps a leading colon out of the first saved value, which is just the tick.
        String value = !oldValue.equals("") && waitTicks.length > 0 ? oldValue + ":" : "";
        value += tick;
        saveValue(value);
    }

    // Keeps up to "retry" timestamps; once full, allows only when the oldest one is older than "timeout".
    private boolean checkThrottle(int retry, long timeout) {
        String value = getPrefs().getString(key, "");
        String[] waitTicks = value.split(":");
        long tick = System.currentTimeMillis();
        if (waitTicks.length < retry) {
            saveWithPrefix(value, waitTicks, tick);
        } else {
            try {
                // Denies, and stores nothing, while the oldest timestamp plus timeout is still
                // ahead; e.g. oldest 1000, timeout 500, now 1400 gives false, and now 1600 allows
                // and rotates.
                if (tick < Long.parseLong(waitTicks[0]) + timeout) {
                    return false;
                }
            } catch (Exception e) {
                value = "" + tick;
                saveValue(value);
                return true;
            }
            value = buildValue(waitTicks, tick);
            saveValue(value);
        }
        return true;
    }

    public Throttle(Context context, String prefsName, String key) {
        this.context = context;
        this.prefsName = prefsName;
        this.key = key;
    }

    public boolean isAllowed(int retry, long timeout) {
        // A retry of 0 turns throttling off entirely and writes nothing to preferences.
        if (retry == 0){
            return true;
        }

        return checkThrottle(retry, timeout);
    }

}
