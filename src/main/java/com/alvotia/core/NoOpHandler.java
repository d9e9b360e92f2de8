/*
 * Member-less Marker2 implementation; it adds no behaviour of any kind.
 */
package com.alvotia.core;

public class NoOpHandler implements Marker2 {
}
