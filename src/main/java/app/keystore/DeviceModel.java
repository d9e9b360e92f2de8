package app.keystore;

import android.os.Build;

/**
 * The model of the running device, as "manufacturer model".
 */
public final class DeviceModel {

    private DeviceModel() {
    }

    public static String current() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
