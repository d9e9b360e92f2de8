/*
 * An empty class whose only role is to implement Marker2.
 */
package com.alvotia.core;

public class DefaultSettings implements Marker2 {}
