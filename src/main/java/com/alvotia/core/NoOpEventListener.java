/*
 * A Marker2 implementation with no members, usable wherever a Marker2 is required.
 */
package com.alvotia.core;

public class NoOpEventListener implements Marker2 {
}
