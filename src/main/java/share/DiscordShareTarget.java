/*
 * Share target bound to one fixed app package. It supplies an https store page URL and returns
 * null for the web share URL. share hands the extras to the parent class first, then calls
 * launchShare.
 */
package share;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

public class DiscordShareTarget extends PackageShareTarget {

    public DiscordShareTarget(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    protected String getAppPackage() {
        return "com.discord";
    }

    @Override
    protected String getStoreUrl() {
        return "https://play.google.com/store/apps/details?id=com.discord";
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
