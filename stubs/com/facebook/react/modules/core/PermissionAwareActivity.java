// Stand-in for the React Native host (not served by any registry): called members only.
package com.facebook.react.modules.core;

/** An activity that asks for permissions on behalf of native modules. */
public interface PermissionAwareActivity {
    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
