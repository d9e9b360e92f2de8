package com.dalsalio.TrustDefender;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * What one profiling run carries besides the device data: custom attributes and a location.
 */
public class TMXProfilingOptions {

    final List<String> customAttributes = new ArrayList<>();
    Location location;

    public TMXProfilingOptions setCustomAttributes(List<String> attributes) {
        customAttributes.clear();
        if (attributes != null) {
            customAttributes.addAll(attributes);
        }
        return this;
    }

    public TMXProfilingOptions setLocation(Location location) {
        this.location = location;
        return this;
    }
}
