// Stand-in for the React Native host (not served by any registry): called members only.
package com.facebook.react;

import com.facebook.react.bridge.ReactContext;

public interface ReactInstanceEventListener {
    /** Called on the main thread once the instance's React context is set up. */
    void onReactContextInitialized(ReactContext context);
}
