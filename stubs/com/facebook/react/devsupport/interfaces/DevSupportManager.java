// Stand-in for the React Native host (not served by any registry): called members only.
package com.facebook.react.devsupport.interfaces;

public interface DevSupportManager {
    boolean getDevSupportEnabled();

    void showDevOptionsDialog();
}
