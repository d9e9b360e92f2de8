package com.alvotia.core;

import android.content.Context;

/**
 * The identifier the location SDK was registered with, kept in the location storage.
 */
public class LocationIdentifier extends PersistedIdentifier {

    public LocationIdentifier(Context context) {
        super(context);
    }

    public LocationIdentifier(Context context, String identifier) {
        super(context, identifier);
    }

    @Override
    public String getStorageName() {
        return AppSettings.LocationNames.locationStorageClassName();
    }
}
