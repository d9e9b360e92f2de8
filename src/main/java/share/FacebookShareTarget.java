/*
 * Share target bound to one fixed app package. It has no store URL (null) and uses the same web
 * share template as FacebookPagesShareTarget. share passes the extras to the parent, then calls
 * launchShare.
 */
package share;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

public class FacebookShareTarget extends PackageShareTarget {

    public FacebookShareTarget(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    protected String getAppPackage() {
        return "com.facebook.katana";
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
