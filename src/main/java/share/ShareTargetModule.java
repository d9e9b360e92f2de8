package share;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

/**
 * Base of the share targets. share fills a text send intent from the extras ("subject",
 * "message" and "url"); launchShare starts whatever intent the target left in place.
 */
public abstract class ShareTargetModule {

    protected final ReactApplicationContext reactContext;
    protected Intent intent;

    public ShareTargetModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    protected static String getExtra(ReadableMap extras, String key) {
        if (extras == null || !extras.hasKey(key) || extras.isNull(key)) {
            return null;
        }
        return extras.getString(key);
    }

    public void share(ReadableMap extras) {
        intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        String subject = getExtra(extras, "subject");
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }

        // The message and the url go together in the text, separated by a space.
        String message = getExtra(extras, "message");
        String url = getExtra(extras, "url");
        StringBuilder text = new StringBuilder();
        if (message != null) {
            text.append(message);
        }
        if (url != null) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(url);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
    }

    protected void launchShare() {
        Activity activity = reactContext.getCurrentActivity();
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            reactContext.startActivity(intent);
        }
    }
}
