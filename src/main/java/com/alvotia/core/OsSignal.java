package com.alvotia.core;

/**
 * Event telling that the location service is ready.
 */
public class OsSignal implements Marker2 {
}
