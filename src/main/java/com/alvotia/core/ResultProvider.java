/*
 * Supplies a DeviceSignals2, either by default or for a given boolean.
 */
package com.alvotia.core;

public interface ResultProvider
{
    DeviceSignals2 getResult();
    DeviceSignals2 getResultFor(boolean flag);
}
