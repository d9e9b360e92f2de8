package com.alvotia.core;

public interface ServiceController
{
    boolean isEnabled();
    /**
     * Compares against the given expiry time.
     */
    boolean isExpired(long expireAt);
    StatusFlag getConfig();
    FlagPair getSnapshot();
}
