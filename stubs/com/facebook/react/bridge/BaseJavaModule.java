// Stand-in for the React Native bridge (not served by any registry): called members only.
package com.facebook.react.bridge;

import java.util.Map;

public abstract class BaseJavaModule implements NativeModule {

    /** Constants handed to JavaScript with the module; none by default. */
    public Map<String, Object> getConstants() {
        return null;
    }

    @Override
    public void initialize() {
    }

    @Override
    public void invalidate() {
        onCatalystInstanceDestroy();
    }

    /** Called when the instance holding the module is torn down. */
    public void onCatalystInstanceDestroy() {
    }
}
