package com.jalvolia.sdk;

/**
 * Listener told about connection events; the default ignores them.
 */
public class kh {
}
