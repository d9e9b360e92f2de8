package com.jalvolia.sdk;

import java.net.Proxy;
import java.net.ProxySelector;

/**
 * Where connections go: the target, an explicit proxy (or null) and the proxy selector.
 */
public final class jw {

    private final km target;
    final Proxy c;
    private final ProxySelector selector;

    public jw(km target, Proxy proxy, ProxySelector selector) {
        this.target = target;
        this.c = proxy;
        this.selector = selector;
    }

    km c() {
        return target;
    }

    ProxySelector b() {
        return selector;
    }
}
