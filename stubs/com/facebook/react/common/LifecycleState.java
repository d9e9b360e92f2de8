// Stand-in for the React Native host (not served by any registry): called members only.
package com.facebook.react.common;

/** Where an instance's host activity is in its life. */
public enum LifecycleState {
    BEFORE_CREATE,
    BEFORE_RESUME,
    RESUMED,
}
