/*
 * Lazily created singleton around a process-wide switch. The state is a static AtomicBoolean that
 * starts false, so every Flags instance reads and writes the same value.
 */
package com.alvotia.core;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class Flags {
    public static AtomicReference<Flags> instance = new AtomicReference<>();
    public static AtomicBoolean enabled = new AtomicBoolean(false);

    public static Flags getInstance() {
        Flags inst = instance.get();
        if (inst == null) {
            // If two threads race here, compareAndSet lets only one new Flags in, and both threads
            // return that winner.
            instance.compareAndSet(null, new Flags());
            inst = instance.get();
        }

        return inst;
    }

    public void setEnabled(boolean flag) {
        enabled.set(flag);
    }

    public boolean isEnabled() {
        return enabled.get();
    }
}
