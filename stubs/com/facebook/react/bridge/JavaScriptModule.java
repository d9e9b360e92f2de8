// Stand-in for the React Native bridge (not served by any registry): called members only.
package com.facebook.react.bridge;

/** Marks an interface whose calls go to JavaScript. */
public interface JavaScriptModule {
}
