/*
 * Keeps one session ID in the SDK's shared preferences. getSessionId returns the stored value and
 * creates one only on first use, while createSessionId always makes and stores a new one,
 * replacing the old.
 */
package app.keys;

import android.app.Application;

import java.util.UUID;

public class PrefsSessionProvider implements SessionProvider {
    private static final String TAG = PrefsSessionProvider.class.toString();
    private final Application application;

    PrefsSessionProvider(Application application) {
        this.application = application;
    }

    @Override
    public String createSessionId() {
        Long now = System.currentTimeMillis();
        // The ID is the MD5 of a random UUID, an underscore and the current time in milliseconds.
        String sessionId = SdkUtils.md5(UUID.randomUUID().toString() + "_" + now);
        SdkUtils.getPrefs(application).edit().putString(
                "GCS_SessionId", sessionId).apply();
        return sessionId;
    }

    @Override
    public String getSessionId() {
        String sessionId = SdkUtils.getPrefs(application).getString(
                "GCS_SessionId", null);
        if (sessionId == null) {
            sessionId = createSessionId();
        }
        return sessionId;
    }
}
