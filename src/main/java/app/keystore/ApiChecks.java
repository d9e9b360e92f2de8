package app.keystore;

import android.annotation.TargetApi;

public class ApiChecks {
    @TargetApi(21)
    public static boolean isApi(int apiLevel) {
        // True only when apiLevel is exactly 17.
        return apiLevel == 17;
    }
}
