// Stand-in for the React Native bridge (not served by any registry): called members only.
package com.facebook.react.bridge;

/** Makes the JavaScript engine an instance runs on. */
public interface JavaScriptExecutorFactory {
}
