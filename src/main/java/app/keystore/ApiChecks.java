package app.keystore;

import android.annotation.TargetApi;
import android.os.Build;

public class ApiChecks {
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isApi(int apiLevel) {
        // True when the device's platform level is at least apiLevel.
        return Build.VERSION.SDK_INT >= apiLevel;
    }
}
