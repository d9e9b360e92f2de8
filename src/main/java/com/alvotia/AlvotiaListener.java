package com.alvotia;

import androidx.annotation.Keep;

/**
 * Receives the result of an asynchronous SDK call, on the main thread.
 */
@Keep
public interface AlvotiaListener<T> {
    void onResult(Result<T> result);
}
