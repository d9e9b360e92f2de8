// Stand-in for the React Native bridge (not served by any registry): called members only.
package com.facebook.react.bridge;

public interface NativeModule {
    /** The name JavaScript knows the module by. */
    String getName();

    void initialize();

    void invalidate();
}
