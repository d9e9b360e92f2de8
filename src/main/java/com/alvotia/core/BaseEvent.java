/*
 * Base event type that only implements the Marker2 interface.
 */
package com.alvotia.core;

public class BaseEvent implements Marker2 {
}
