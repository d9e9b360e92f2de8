package com.alvotia.core;

/**
 * Event asking the components to stop.
 */
public class NoOpCollector implements Marker2 {
}
