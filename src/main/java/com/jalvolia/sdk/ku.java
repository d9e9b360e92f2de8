package com.jalvolia.sdk;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * One way to reach a target: the proxy and the socket address used.
 */
public final class ku {

    final Proxy proxy;
    final InetSocketAddress address;

    public ku(Proxy proxy, InetSocketAddress address) {
        this.proxy = proxy;
        this.address = address;
    }
}
