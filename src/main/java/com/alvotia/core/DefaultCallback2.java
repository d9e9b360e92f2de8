/*
 * Supplies a Marker2 implementation that declares no members of its own.
 */
package com.alvotia.core;

public class DefaultCallback2 implements Marker2 {
}
