/*
 * Share target bound to one fixed app package. It returns null for both the store URL and the web
 * share URL. share passes the extras to the parent and then calls launchShare.
 */
package share;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

public class GmailShareTarget extends PackageShareTarget {

    public GmailShareTarget(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    protected String getAppPackage() {
        return "com.google.android.gm";
    }

    @Override
    protected String getStoreUrl() {
        return null;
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
