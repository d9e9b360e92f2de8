/*
 * Empty Marker2 implementation with no fields or methods of its own.
 */
package com.alvotia.core;

public class DefaultTag implements Marker2 {
}
