/*
 * Throws NetworkUnavailableException from run when the device has no network, unless the
 * connectivity-check setting turned the check off when the object was built.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.NonNull;

public class ConnectivityCheck implements ThrowingAction {

    private static final boolean ENABLED = true;

    private final Context appContext;
    private final boolean enabled;

    public ConnectivityCheck(@NonNull final Context appContext, final SettingsProvider settingsProvider) {
        // The setting is read once here, with true as the default, so later changes to it do not
        // affect an existing instance.
        this.enabled = settingsProvider.getSetting(SettingsKeys.SETTINGS_KEY_CONNECTIVITY_CHECK, ENABLED);
        // Keeping the application context means an Activity passed in is not retained.
        this.appContext = appContext.getApplicationContext();
    }

    @Override
    public void run() throws NetworkUnavailableException {
        if (enabled) {
            NetworkUtils.checkConnected(appContext);
        }
    }
}
