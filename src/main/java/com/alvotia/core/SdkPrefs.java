package com.alvotia.core;

import android.content.Context;

/**
 * Names of the SDK's preference stores and the SDK version last run.
 */
public final class SdkPrefs {
    private static final String NAME_PREFIX = StringDecoder.decryptDefault(new byte[]{});
    private static final String SDK_VERSION_KEY = StringDecoder.decryptDefault(new byte[]{});

    private SdkPrefs() {
    }

    public static String getPrefixedName(String name) {
        return NAME_PREFIX + name;
    }

    public static void saveSdkVersion(Context context, int sdkVersion) {
        DatabaseFactory.getInstance(context)
                .open(AppSettings.PreferencesNames.sharedPreferencesName())
                .putInt(SDK_VERSION_KEY, sdkVersion)
                .save();
    }
}
