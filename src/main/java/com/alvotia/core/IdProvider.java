/*
 * Source of a string identifier, returned by getId on demand.
 */
package com.alvotia.core;

public interface IdProvider {
    String getId();
}
