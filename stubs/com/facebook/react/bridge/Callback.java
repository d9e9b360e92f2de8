// Stand-in for the React Native bridge (not served by any registry): called members only.
package com.facebook.react.bridge;

/** A JavaScript function handed to a native method; it may be invoked once. */
public interface Callback {
    void invoke(Object... args);
}
