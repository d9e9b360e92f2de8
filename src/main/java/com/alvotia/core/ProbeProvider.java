/*
 * Supplies one TaggedMessage signal, which the collection pipeline reads when batching is enabled.
 */
package com.alvotia.core;

public interface ProbeProvider {
    TaggedMessage getProbe();
}
