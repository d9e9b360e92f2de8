/*
 * Marker type with no members that implements Marker2.
 */
package com.alvotia.core;

public class EmptyResult implements Marker2 {
}
