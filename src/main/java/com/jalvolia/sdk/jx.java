package com.jalvolia.sdk;

/**
 * The call a route selection is made for.
 */
public final class jx {
}
