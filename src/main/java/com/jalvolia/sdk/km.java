package com.jalvolia.sdk;

import java.net.URI;

/**
 * An HTTP request target.
 */
public final class km {

    private final URI uri;

    public km(URI uri) {
        this.uri = uri;
    }

    /** The target as a URI, as a ProxySelector wants it. */
    public URI b() {
        return uri;
    }
}
