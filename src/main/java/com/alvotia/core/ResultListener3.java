/*
 * Callback receiving a ResponseMapper on success or a ResultListener on error.
 */
package com.alvotia.core;

public interface ResultListener3 {
    void onSuccess(ResponseMapper activity);

    void onError(ResultListener error);
}
