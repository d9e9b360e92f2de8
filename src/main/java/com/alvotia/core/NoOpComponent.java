/*
 * Marker2 implementation that holds no state and defines no behaviour of its own.
 */
package com.alvotia.core;

public class NoOpComponent implements Marker2 {
    public NoOpComponent() {
    }
}
