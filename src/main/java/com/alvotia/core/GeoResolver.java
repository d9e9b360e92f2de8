package com.alvotia.core;

import androidx.annotation.Nullable;

public interface GeoResolver {
    @Nullable
    AddressInfo resolveCoordinates(double latitude, double longitude);
    void submitRequest(ObjectSetPair objectSetPair,
                       ResultCallback4<Void> voidResultCallback);
    void submitBatch(CacheEntry activity2, ResultCallback4<Void> callback);
    void clear();
}
