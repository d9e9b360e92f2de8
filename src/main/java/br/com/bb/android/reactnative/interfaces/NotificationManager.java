package br.com.bb.android.reactnative.interfaces;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.notifications.Notification;

import com.facebook.react.bridge.Callback;

import app.notifications.NotificationStatus;

/**
 * Abstraction over the notification handling used by the React Native project.
 */

public interface NotificationManager {

    /**
     * Registers this device so it can receive notifications.
     */
    public void registerDeviceNotification(Context context);

    /**
     * Provide the implementation to save the notification accepted by the user
     * and return the result by the callback
     *
     * @param activity
     * @param enabled
     * @param callback
     */
    public void saveNotificationStatus(Activity activity, boolean enabled, Callback callback);

    /**
     * Saves whether notification previews are enabled and reports the result through the callback.
     */
    public void savePreviewStatus(Activity activity, boolean enabled, Callback callback);

    /**
     * Tells whether notifications are enabled for this device.
     */
    public boolean isDeviceEnabled(Activity activity);

    /**
     * Return the last saved preview preference through the callback
     *
     * @param activity
     * @param callback
     */
    public void loadPreviewStatus(Activity activity, Callback callback);

    /**
     * Requests the notification permission through the system settings
     * @param context
     * @param callback
     */
    public void requestNotificationPermissionOnSettings(Activity context, Callback callback);

    /**
     * Asks the user for the notification permission and reports the outcome to the listener.
     */
    public void requestNotificationPermission(Activity context, Callback listener);

    /**
     * Displays the given notification.
     */
    public void showNotification(Context context, Notification notification);

    /**
     * Removes the given notification from display.
     */
    public void clearDisplayerNotification(Context context, Notification notification);

    /**
     * Returns the notification identifier associated with this device.
     */
    public String getNotificationId(Context context);

    /**
     * Synchronizes all notifications and reports completion through the callback.
     */
    public void syncronizeAllNotification(Context context, Callback callback);

    /**
     * Records the given status for a single notification.
     */
    public void syncronizeStatus(Context context, Notification notification, NotificationStatus status);

}
