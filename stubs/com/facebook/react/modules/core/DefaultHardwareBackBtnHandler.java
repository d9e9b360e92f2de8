// Stand-in for the React Native host (not served by any registry): called members only.
package com.facebook.react.modules.core;

/** The host's own back handling, run when JavaScript does not take a back press. */
public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
