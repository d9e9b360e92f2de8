/*
 * A callback interface whose onResult delivers an email, a token and a BasicLifecycle.
 */
package com.alvotia.core;



public interface ResultCallback2 {
    void onResult(final String email, final String token, final BasicLifecycle lifecycleCallback);
}
