/*
 * Reports whether mock locations are allowed for this app, and Preconditions.isEnabledByDefault()
 * chooses where that answer comes from.
 */
package com.alvotia.core;

import android.app.AppOpsManager;
import android.content.Context;
import android.provider.Settings;

public class MockLocationDetector implements Checkable2 {
    private final Context context;

    public MockLocationDetector(Context context) {
        this.context = context;
    }

    @Override
    public boolean isEnabled() {
        if(Preconditions.isEnabledByDefault()) {
            final AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            final int mode = manager.checkOpNoThrow(AppOpsManager.OPSTR_MOCK_LOCATION,
                    android.os.Process.myUid(), context.getPackageName());

            // Only MODE_ALLOWED counts; every other mode reports false.
            return mode == AppOpsManager.MODE_ALLOWED;
        } else {
            // This path reads the secure setting and treats every value other than "0" as enabled.
            return !Settings.Secure.getString(context.getContentResolver(), "mock_location").equals("0");
        }
    }
}
