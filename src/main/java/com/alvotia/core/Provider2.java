/*
 * Maps a cached response to an ApiError that carries a fixed endpoint and header map.
 */
package com.alvotia.core;

import androidx.annotation.VisibleForTesting;

import java.util.Map;

public class Provider2 implements ResponseMapper {
    @VisibleForTesting
    public final String endpoint;
    @VisibleForTesting
    public final Map<String, String> headers;

    public Provider2(String endpoint, Map<String, String> headers) {
        this.endpoint = endpoint;
        this.headers = headers;
    }

    @Override
    public Marker2 convert(CacheEntry response) {
        // A null response still yields an ApiError, just with a null label.
        return new ApiError(
                endpoint,
                headers,
                response != null ? response.getLabel() : null);
    }
}
