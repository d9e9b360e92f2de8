/*
 * Concrete share target base whose three lookup methods throw AbstractMethodError unless a
 * subclass overrides them. share forwards the extras to ShareTargetModule, then calls launchShare.
 */
package share;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

public class ShareTargetBase extends ShareTargetModule {

    public ShareTargetBase(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void share(ReadableMap extras) {
        super.share(extras);
        launchShare();
    }

    /**
     * The class is not abstract, so these need bodies; calling one unoverridden fails at run time.
     */
    protected String getAppPackage() {
        throw new AbstractMethodError();
    }

    protected String getStoreUrl() {
        throw new AbstractMethodError();
    }

    protected String getWebShareUrl() {
        throw new AbstractMethodError();
    }
}
