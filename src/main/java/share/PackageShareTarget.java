package share;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A share target bound to one app. When the app is installed the send intent goes to it; otherwise
 * the web share URL is opened (its "{url}" and "{message}" tokens filled in), else the store URL;
 * with neither, the send intent is left for any app.
 */
public abstract class PackageShareTarget extends ShareTargetModule {

    public PackageShareTarget(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    protected abstract String getAppPackage();

    protected abstract String getStoreUrl();

    protected abstract String getWebShareUrl();

    private boolean isAppInstalled(String appPackage) {
        try {
            reactContext.getPackageManager().getPackageInfo(appPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    public void share(ReadableMap extras) {
        super.share(extras);
        String appPackage = getAppPackage();
        if (appPackage != null && isAppInstalled(appPackage)) {
            intent.setPackage(appPackage);
            return;
        }
        String webShareUrl = getWebShareUrl();
        if (webShareUrl != null) {
            String url = webShareUrl.replace("{url}", encode(getExtra(extras, "url")))
                    .replace("{message}", encode(getExtra(extras, "message")));
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            return;
        }
        String storeUrl = getStoreUrl();
        if (storeUrl != null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));
        }
    }
}
