package br.com.bb.android;

import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.reflect.Field;
import java.security.SecureRandom;

/**
 * The host's part that a device does, for Robolectric (robolectric.properties names this class): a
 * device has its ANDROID_ID before any app starts, Robolectric leaves it unset. This sets one for the
 * installation, then runs the program's own application start unchanged. A device's new process also
 * starts with no local broadcast manager: Robolectric's JVM keeps its singleton, with the receivers of
 * the last test's application, so it is dropped here.
 */
public class DeviceApplication extends ResponsiveApplication {

    @Override
    public void onCreate() {
        try {
            Field manager = LocalBroadcastManager.class.getDeclaredField("mInstance");
            manager.setAccessible(true);
            manager.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID,
                Long.toHexString(new SecureRandom().nextLong()));
        super.onCreate();
    }
}
