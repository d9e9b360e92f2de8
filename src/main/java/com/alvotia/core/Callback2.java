/*
 * Declares a single callback that receives a Marker2-bounded result.
 */
package com.alvotia.core;

public interface Callback2<T extends Marker2> {
    void onResult(T result);
}
