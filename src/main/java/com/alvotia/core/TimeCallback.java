/*
 * Callback that receives either a long value or a Throwable.
 */
package com.alvotia.core;

public interface TimeCallback {

    void onTime(long value);

    void onError(Throwable err);
}
