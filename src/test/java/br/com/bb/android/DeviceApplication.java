package br.com.bb.android;

import android.provider.Settings;

import java.security.SecureRandom;

/**
 * The host's part that a device does, for Robolectric (robolectric.properties names this class): a
 * device has its ANDROID_ID before any app starts, Robolectric leaves it unset. This sets one for the
 * installation, then runs the program's own application start unchanged.
 */
public class DeviceApplication extends ResponsiveApplication {

    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID,
                Long.toHexString(new SecureRandom().nextLong()));
        super.onCreate();
    }
}
