/*
 * Marker2 implementation that adds no fields or methods of its own.
 */
package com.alvotia.core;

public class DefaultTracker implements Marker2 {
}
