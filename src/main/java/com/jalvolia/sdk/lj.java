package com.jalvolia.sdk;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Routes that failed recently, to be tried last.
 */
public final class lj {

    private final Set<ku> failed = new LinkedHashSet<>();

    public synchronized void a(ku route) {
        failed.add(route);
    }
}
