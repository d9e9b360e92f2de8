/*
 * Adjusts intent and PendingIntent flags: it adds immutability or mutability flags behind platform
 * checks, and adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
 */
package com.alvotia.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

public final class IntentFlags {

    private IntentFlags() {
    }

    public static int addImmutableFlag(int flags) {
        return Preconditions.isEnabledByDefault() ? flags | PendingIntent.FLAG_IMMUTABLE : flags;
    }

    public static Intent getIntentWithNewTask(Context context, final DeviceInfoProvider provider) {
        Intent resultIntent = provider.getIntent();
        // Starting an activity from a non-Activity context needs a new task; a null intent from
        // the provider is returned unchanged as null.
        if (resultIntent != null && !(context instanceof Activity)) {
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return resultIntent;
    }

    public static int addMutableFlag(int flags) {
        return Preconditions.isAndroid12OrLater() ? flags | PendingIntent.FLAG_MUTABLE : flags;
    }

    @NonNull
    public static Intent createViewIntent(Context context, final String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
