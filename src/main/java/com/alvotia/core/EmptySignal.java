/*
 * Marker2 implementation that adds no fields or methods of its own.
 */
package com.alvotia.core;

public class EmptySignal implements Marker2 {
}
