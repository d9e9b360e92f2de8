/*
 * Share target bound to one fixed app package. It returns null for the store URL and a web share
 * template whose {url} placeholder is returned unfilled. share passes the extras to the parent,
 * then calls launchShare.
 */
package share;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

public class FacebookPagesShareTarget extends PackageShareTarget {

    public FacebookPagesShareTarget(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    protected String getAppPackage() {
        return "com.facebook.pages.app";
    }

    @Override
    protected String getStoreUrl() {
        return null;
    }

    @Override
    protected String getWebShareUrl() {
        return "https://www.facebook.com/sharer/sharer.php?u={url}";
    }

    @Override
    public void share(ReadableMap extras) {
        super.share(extras);
        launchShare();
    }

}
