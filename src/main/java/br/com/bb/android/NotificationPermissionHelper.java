package br.com.bb.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import notifications.PushRegistrationState;

/**
 * Push notification permission: whether the user lets the app show notifications, and the message
 * shown when push registration could not be completed.
 */
public final class NotificationPermissionHelper {

    private NotificationPermissionHelper() {
    }

    /**
     * Whether the system lets this app show notifications.
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Tells the user why push could not be turned on. When the user blocked the app's
     * notifications, the dialog offers the app's notification settings.
     */
    public static void showPermissionError(final Context context, PushRegistrationState state) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.app_permission_dialog_title)
                .setNegativeButton(android.R.string.cancel, null);
        if (state == PushRegistrationState.USER_DISABLED_PUSH) {
            builder.setMessage(R.string.app_push_permission_disabled)
                    .setPositiveButton(R.string.app_push_open_settings, (dialog, which) -> {
                        Intent settings = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                        if (settings.resolveActivity(context.getPackageManager()) == null) {
                            settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", context.getPackageName(), null));
                        }
                        context.startActivity(settings);
                    });
        } else {
            builder.setMessage(R.string.app_push_registration_error);
        }
        builder.show();
    }
}
