/*
 * Share target bound to one fixed app package. It returns a market: scheme store link and null for
 * the web share URL. share passes the extras to the parent, then calls launchShare.
 */
package share;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

public class LinkedInShareTarget extends PackageShareTarget {

    public LinkedInShareTarget(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    protected String getAppPackage() {
        return "com.linkedin.android";
    }

    @Override
    protected String getStoreUrl() {
        return "market://details?id=com.linkedin.android";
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
