/*
 * Declares no members; it only gives its instances the Marker2 type.
 */
package com.alvotia.core;

public class NoOpSignal implements Marker2 {
}
