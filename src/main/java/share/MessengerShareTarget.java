/*
 * Share target bound to one fixed app package. It offers a market: scheme store link and returns
 * null for the web share URL. share forwards the extras to the parent, then calls launchShare.
 */
package share;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

public class MessengerShareTarget extends PackageShareTarget {

    public MessengerShareTarget(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    protected String getAppPackage() {
        return "com.facebook.orca";
    }

    @Override
    protected String getStoreUrl() {
        return "market://details?id=com.facebook.orca";
    }

    @Override
    protected String getWebShareUrl() {
        return null;
    }

    @Override
    public void share(ReadableMap extras) {
        super.share(extras);
        launchShare();
    }
}
