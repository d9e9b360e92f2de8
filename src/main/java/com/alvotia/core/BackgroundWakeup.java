package com.alvotia.core;

import androidx.annotation.NonNull;

import com.alvotia.AlvotiaOptions;

public class BackgroundWakeup {
    private static final boolean enabled = true;

    public static void scheduleLocationReceiver(DeviceInfoProvider deviceInfo, AlvotiaOptions options, @NonNull SettingsProvider settingsProvider) {
        deviceInfo
                .setComponentEnabled(isWakeupAllowed(options, settingsProvider), LocationReceiver.class);
    }

    public static boolean isWakeupAllowed(AlvotiaOptions options, SettingsProvider settingsProvider) {
        return enabled
                && options.isBackgroundWakeupEnabled()
                && settingsProvider.getSetting(StringConstants3.stringConstant025, true);
    }
}
