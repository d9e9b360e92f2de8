/*
 * Declares an empty class that implements Marker2 and adds no members.
 */
package com.alvotia.core;

public class DefaultCallback implements Marker2 {
}
