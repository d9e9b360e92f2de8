/*
 * Interface for any source that supplies a DeviceSignals value.
 */
package com.alvotia.core;

public interface StepProvider {
    DeviceSignals getStep();
}
