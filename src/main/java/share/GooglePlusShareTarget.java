/*
 * Share target bound to one fixed app package. It returns a market: scheme store link and a web
 * share template with a {url} placeholder. share passes the extras to the parent and then calls
 * launchShare.
 */
package share;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

public class GooglePlusShareTarget extends PackageShareTarget {

    public GooglePlusShareTarget(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    protected String getAppPackage() {
        return "com.google.android.apps.plus";
    }

    @Override
    protected String getStoreUrl() {
        return "market://details?id=com.google.android.apps.plus";
    }

    @Override
    protected String getWebShareUrl() {
        return "https://plus.google.com/share?url={url}";
    }

    @Override
    public void share(ReadableMap extras) {
        super.share(extras);
        launchShare();
    }
}
