/*
 * Adds or removes a test location provider by name in response to a string callback. Failure adds
 * the provider and success removes it.
 */
package com.alvotia.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationManager;

public class TestLocationProvider implements ValueCallback {
    private final LocationManager locationManager;

    public TestLocationProvider(Context context) {
        // "location" is the value of Context.LOCATION_SERVICE. The service can be null, which both
        // callbacks check before using it.
        this.locationManager = (LocationManager) context.getSystemService("location");
    }

    @Override // com.alvotia.core.ValueCallback
    public void onSuccess(String providerName) {
        LocationManager locationManager = this.locationManager;
        if (locationManager != null) {
            locationManager.removeTestProvider(providerName);
        }
    }

    @Override // com.alvotia.core.ValueCallback
    @SuppressLint({"WrongConstant"})
    public void onFailure(String providerName) {
        LocationManager locationManager = this.locationManager;
        if (locationManager != null) {
            // The arguments declare no network, satellite, cell or cost requirement; support for
            // altitude, speed and bearing; and power 1 and accuracy 1. The platform throws
            // SecurityException unless the app is allowed to mock locations.
            locationManager.addTestProvider(providerName, false, false, false, false, true, true, true, 1, 1);
        }
    }
}
