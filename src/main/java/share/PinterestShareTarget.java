/*
 * Share target bound to one fixed app package. It returns a market: scheme store link and a web
 * share template carrying {url} and {message} placeholders. share passes the extras to the parent
 * and then calls launchShare.
 */
package share;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

public class PinterestShareTarget extends PackageShareTarget {

    public PinterestShareTarget(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    protected String getAppPackage() {
        return "com.pinterest";
    }

    @Override
    protected String getStoreUrl() {
        return "market://details?id=com.pinterest";
    }

    @Override
    protected String getWebShareUrl() {
        return "https://pinterest.com/pin/create/button/?url={url}&media=$media&description={message}";
    }

    @Override
    public void share(ReadableMap extras) {
        super.share(extras);
        launchShare();
    }
}
