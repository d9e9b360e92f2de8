// Stand-in for the React Native host (not served by any registry): called members only.
package com.facebook.react.uimanager;

import android.view.View;

/** Makes the native views of one JavaScript component type. */
public abstract class ViewManager {

    /** The component name JavaScript uses. */
    public abstract String getName();

    protected abstract View createViewInstance(ThemedReactContext reactContext);
}
