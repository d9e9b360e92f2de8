/*
 * Declares Marker2 without adding any fields or methods of its own.
 */
package com.alvotia.core;

public class NoopTracker implements Marker2 {
}
