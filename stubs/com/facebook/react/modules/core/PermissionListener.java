// Stand-in for the React Native host (not served by any registry): called members only.
package com.facebook.react.modules.core;

public interface PermissionListener {
    /** Returns true when the listener is done and may be dropped. */
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
