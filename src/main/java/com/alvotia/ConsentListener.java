package com.alvotia;

import androidx.annotation.Keep;

/**
 * Receives the outcome of a consent request or check, on the main thread.
 */
@Keep
public interface ConsentListener {
    void onConsentResult(ConsentResult result);
}
