// Stand-in for the React Native bridge (not served by any registry): called members only.
package com.facebook.react.bridge;

import android.content.Context;

/** Says where an instance's script comes from and hands it to the instance. */
public abstract class JSBundleLoader {

    /** A script file on the device. */
    public static JSBundleLoader createFileLoader(final String fileName) {
        return new JSBundleLoader() {
            @Override
            public String loadScript(CatalystInstance instance) {
                instance.loadScript(fileName);
                return fileName;
            }
        };
    }

    /** A script packaged in the app's assets ("assets://" URL). */
    public static JSBundleLoader createAssetLoader(final Context context, final String assetUrl, final boolean loadSynchronously) {
        return new JSBundleLoader() {
            @Override
            public String loadScript(CatalystInstance instance) {
                instance.loadScript(assetUrl);
                return assetUrl;
            }
        };
    }

    /** Loads the script into the instance and returns its source URL. */
    public abstract String loadScript(CatalystInstance instance);
}
