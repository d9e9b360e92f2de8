/*
 * Declares a lookup that turns coordinates into an AddressInfo or null, two submissions that
 * report through AsyncResultCallback<Void>, and clear.
 */
package com.alvotia.core;

import androidx.annotation.Nullable;

public interface GeoResolver {
    @Nullable
    AddressInfo resolveCoordinates(double latitude, double longitude);
    void submitRequest(ObjectSetPair objectSetPair,
                       AsyncResultCallback<Void> voidResultCallback);
    void submitBatch(CacheEntry activity2, AsyncResultCallback<Void> callback);
    void clear();
}
