package com.alvotia.core;

import android.location.Location;

public interface LocationFallback {
    TimedValue evaluate(Location location, boolean cachePassedLocation);

    TimedValue evaluate(boolean cachedPassedLocation);

    Long getRiskBits();

    Long getRiskBits(Location location);
}
