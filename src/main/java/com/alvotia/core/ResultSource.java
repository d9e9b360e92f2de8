/*
 * Supplies a SessionMetrics value on demand through a single method.
 */
package com.alvotia.core;

public interface ResultSource {
    SessionMetrics result();
}
